/*
 * Moshi-mapped chapter model; the JSON key "verses" is bound to the vers property.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonChapter(
    @Json(name = "chapter")
    val chapter: String,
    @Json(name = "verses")
    val vers: List<JsonVerse>
)
