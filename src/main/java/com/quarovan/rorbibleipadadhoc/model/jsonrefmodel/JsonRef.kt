/*
 * Moshi model whose ref key maps strings to string lists, defaulting empty.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonRef(
    @Json(name = "ref")
    var x: Map<String, List<String>>? = emptyMap()
)
