/*
 * Reads and writes JsonVerse as a JSON object with the keys "ref" and "verse", using non-null
 * List<JsonRef> and String adapters from the given Moshi. Fields may arrive in any order. Each is
 * kept in a nullable local until endObject, and then both are required, so an object without
 * "verse" fails with JsonDataException.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JsonVerseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonVerse>() {
  /**
   * selectName returns 0 for "ref", 1 for "verse" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ref", "verse")

  private val listOfJsonRefAdapter: JsonAdapter<List<JsonRef>> =
      moshi.adapter<List<JsonRef>>(Types.newParameterizedType(List::class.java,
      JsonRef::class.java)).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(JsonVerse)"

  override fun fromJson(reader: JsonReader): JsonVerse {
    var jsonRef: List<JsonRef>? = null
    var verse: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> jsonRef = listOfJsonRefAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'jsonRef' was null at ${reader.path}")
        1 -> verse = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'verse' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the required-field checks, so a missing-field error gives the path
    // after the whole object has been read.
    reader.endObject()
    return JsonVerse(
        jsonRef = jsonRef ?: throw JsonDataException(
            "Required property 'jsonRef' missing at ${reader.path}"),
        verse = verse ?: throw JsonDataException("Required property 'verse' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonVerse?) {
    // Null values are rejected here, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ref")
    listOfJsonRefAdapter.toJson(writer, value.jsonRef)
    writer.name("verse")
    stringAdapter.toJson(writer, value.verse)
    writer.endObject()
  }
}
