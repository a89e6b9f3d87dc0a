/*
 * Reads and writes MessagingCheckPermissionsResponse as a JSON object with a single status key,
 * passing the value itself to the adapter Moshi supplies for MessagingSettingStatus. Unknown keys
 * are skipped while reading. A missing or null status ends reading with an exception instead of
 * building an object.
 */
package com.renratro.titan.subsystems.messaging.models

import settings.MessagingSettingStatus

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util

internal class MessagingCheckPermissionsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagingCheckPermissionsResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val messagingSettingStatusAdapter = moshi.adapter<MessagingSettingStatus>(
    /* type = */ MessagingSettingStatus::class.java,
    /* annotations = */ emptySet(),
    /* fieldName = */ "status"
  )

  override fun fromJson(reader: JsonReader): MessagingCheckPermissionsResponse {
    var status: MessagingSettingStatus? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for status throws here, because the property is non-null.
          status = messagingSettingStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              /* subject = */ "status",
              /* fieldName = */ "status",
              /* reader = */ reader
          )
        }
      }
    }
    reader.endObject()
    // Status can still be null here only when the key never appeared, and that case throws a
    // missing-property error.
    return MessagingCheckPermissionsResponse(
      status = status ?: throw Util.missingProperty(
          /* subject = */ "status",
          /* fieldName = */ "status",
          /* reader = */ reader
      )
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: MessagingCheckPermissionsResponse?) {
    // Null input is rejected; wrap this adapter with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    messagingSettingStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagingCheckPermissionsResponse)"
}
