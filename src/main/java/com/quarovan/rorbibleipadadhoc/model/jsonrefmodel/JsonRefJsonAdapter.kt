/*
 * Moshi adapter for JsonRef that reads only the ref key and skips every other key together with
 * its value. It records whether ref appeared, so an absent key keeps the constructor default,
 * while an explicit JSON null yields a null map.
 */
package com.quarovan.rorbibleipadadhoc.model.jsonrefmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JsonRefJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsonRef>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ref")

  /**
   * nullSafe lets null pass through in both directions.
   */
  private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
      moshi.adapter<Map<String, List<String>>?>(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, String::class.java))).nullSafe()

  override fun fromJson(reader: JsonReader): JsonRef {
    var x: Map<String, List<String>>? = null
    // Separates an absent key from a key present with null, which x alone cannot tell apart.
    var seenx = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          x = nullableMapOfStringListOfStringAdapter.fromJson(reader)
          seenx = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {} gives an empty map, {"ref":null} gives null.
    return JsonRef().copy(
        x = if (seenx) x else JsonRef().x
    )
  }

  override fun toJson(writer: JsonWriter, value: JsonRef?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ref")
    nullableMapOfStringListOfStringAdapter.toJson(writer, value.x)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(JsonRef)"
}
