/*
 * Converts MessagingPushResponse to and from a JSON object keyed by its five property names.
 * Reading puts each recognised key into a local through the matching adapter, skips unknown keys,
 * and builds the object once the JSON object closes. Writing emits all five names in declaration
 * order. Only source is required, so a missing or null source stops reading with an exception,
 * while the other fields default to null.
 */
package com.renratro.titan.subsystems.messaging.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

internal class MessagingPushResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagingPushResponse>() {

  /**
   * The positions here are the indexes that the when branches below switch on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "source", "title", "body", "data", "image"
  )

  private val messageSourceAdapter = moshi.adapter<MessageSource>(
    /* type = */ MessageSource::class.java,
    /* annotations = */ emptySet(),
    /* fieldName = */ "source"
  )

  /**
   * Shared by title, body and image, which are all optional strings.
   */
  private val nullableStringAdapter = moshi.adapter<String>(
    /* type = */ String::class.java,
    /* annotations = */ emptySet(),
    /* fieldName = */ "title"
  )

  /**
   * Values typed Any decode through Moshi's object adapter, so a JSON number such as 3 comes back
   * as the Double 3.0.
   */
  private val nullableMapOfStringAnyAdapter = moshi.adapter<Map<String, Any>?>(
    /* type = */ Types.newParameterizedType(
      MutableMap::class.java,
      String::class.java,
      Any::class.java,
    ),
    /* annotations = */ emptySet(),
    /* fieldName = */ "data"
  )

  override fun fromJson(reader: JsonReader): MessagingPushResponse {
    var source: MessageSource? = null
    var title: String? = null
    var body: String? = null
    var data: Map<String, Any>? = null
    var image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Unlike the other fields, an explicit null source throws instead of being stored.
          source = messageSourceAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              /* subject = */ "source",
              /* fieldName = */ "source",
              /* reader = */ reader
            )
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          body = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          data = nullableMapOfStringAnyAdapter.fromJson(reader)
        }
        4 -> {
          image = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return MessagingPushResponse(
      source = source ?: throw Util.missingProperty(
          /* subject = */ "source",
          /* fieldName = */ "source",
          /* reader = */ reader
      ),
      title = title,
      body = body,
      data = data,
      image = image
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: MessagingPushResponse?) {
    // Null input is rejected; wrap this adapter with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    messageSourceAdapter.toJson(writer, value_.source)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.name("data")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.data)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagingPushResponse)"
}
