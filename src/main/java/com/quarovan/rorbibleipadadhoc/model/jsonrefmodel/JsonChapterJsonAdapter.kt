/*
 * Reads and writes JsonChapter objects for Moshi by streaming over one JSON object, handing the
 * chapter string and the verse list to adapters obtained from the supplied Moshi instance.
 * fromJson collects both fields into locals while looping over keys, then builds the chapter only
 * after endObject, so a missing or null field raises JsonDataException. toJson writes the same two
 * keys in a fixed order.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JsonChapterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonChapter>() {
  /**
   * Index order matters: selectName returns 0 for chapter and 1 for verses, matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chapter",
      "verses")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val listOfJsonVerseAdapter: JsonAdapter<List<JsonVerse>> = moshi.adapter<List<JsonVerse>>(Types.newParameterizedType(List::class.java,
      JsonVerse::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): JsonChapter {
    var chapter: String? = null
    var vers: List<JsonVerse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> chapter = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'chapter' was null at ${reader.path}")
        // Error messages name the Kotlin property vers rather than the JSON key verses.
        1 -> vers = listOfJsonVerseAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'vers' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JsonChapter(
        chapter = chapter ?: throw JsonDataException("Required property 'chapter' missing at ${reader.path}"),
        vers = vers ?: throw JsonDataException("Required property 'vers' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonChapter?) {
    // Null is rejected here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chapter")
    stringAdapter.toJson(writer, value.chapter)
    writer.name("verses")
    listOfJsonVerseAdapter.toJson(writer, value.vers)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(JsonChapter)"
}
