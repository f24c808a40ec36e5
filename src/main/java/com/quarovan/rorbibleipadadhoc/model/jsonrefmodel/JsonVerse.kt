/*
 * Holds one verse's text and its list of refs, read from the JSON keys "ref" and "verse".
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonVerse(
    @Json(name = "ref")
    val jsonRef: List<JsonRef>,
    @Json(name = "verse")
    val verse: String
)
