/*
 * Moshi model for a book name and its chapters, read from keys book and chapters.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonReference(
    @Json(name = "book")
    val book: String,
    @Json(name = "chapters")
    val jsonChapters: List<JsonChapter>
)
