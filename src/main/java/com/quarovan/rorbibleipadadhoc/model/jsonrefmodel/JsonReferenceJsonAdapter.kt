/*
 * Converts a JsonReference to and from a JSON object with the keys "book" and "chapters", using
 * String and List<JsonChapter> adapters from the given Moshi. Reading keeps each known field in a
 * nullable local and skips unknown keys. The object is built only after the closing brace, so a
 * missing or null field fails with JsonDataException.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JsonReferenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonReference>() {
  /**
   * The order of names here sets what selectName returns: 0 for "book", 1 for "chapters" and -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("book", "chapters")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val listOfJsonChapterAdapter: JsonAdapter<List<JsonChapter>> =
      moshi.adapter<List<JsonChapter>>(Types.newParameterizedType(List::class.java,
      JsonChapter::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(JsonReference)"

  override fun fromJson(reader: JsonReader): JsonReference {
    var book: String? = null
    var jsonChapters: List<JsonChapter>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins, because each match overwrites the local.
      when (reader.selectName(this.options)) {
        0 -> book = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'book' was null at ${reader.path}")
        1 -> jsonChapters = listOfJsonChapterAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'jsonChapters' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key, so an extra
          // field such as "id" is ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JsonReference(
        book = book ?: throw JsonDataException("Required property 'book' missing at ${reader.path}"),
        jsonChapters = jsonChapters ?: throw JsonDataException(
            "Required property 'jsonChapters' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonReference?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written in the same order, book then chapters, whatever order they were
    // read in.
    writer.beginObject()
    writer.name("book")
    stringAdapter.toJson(writer, value.book)
    writer.name("chapters")
    listOfJsonChapterAdapter.toJson(writer, value.jsonChapters)
    writer.endObject()
  }
}
