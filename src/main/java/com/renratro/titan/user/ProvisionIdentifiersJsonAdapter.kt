/*
 * Reads and writes ProvisionIdentifiers as a JSON object of three required strings. fromJson keeps
 * one nullable local per key and skips keys outside options. After endObject it checks that all
 * three arrived. toJson writes the three keys in the order contractId, deviceId, applicationId.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Moshi adapter for [ProvisionIdentifiers].
 */
class ProvisionIdentifiersJsonAdapter(moshi: Moshi) : JsonAdapter<ProvisionIdentifiers>() {

  /**
   * Positions 0 to 2 select the when branches below, so adding a key needs a matching branch.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("contractId", "deviceId", "applicationId")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "contractId")

  override fun fromJson(reader: JsonReader): ProvisionIdentifiers {
    reader.beginObject()
    var contractId: String? = null
    var deviceId: String? = null
    var applicationId: String? = null
    while (reader.hasNext()) {
      // For {"deviceId":"d","x":1}, deviceId takes branch 1 and x takes -1 and is skipped.
      // contractId then fails the missing-property check.
      when (reader.selectName(options)) {
        0 -> contractId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("contractId", "contractId", reader)
        1 -> deviceId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
        2 -> applicationId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    if (contractId == null) throw Util.missingProperty("contractId", "contractId", reader)
    if (deviceId == null) throw Util.missingProperty("deviceId", "deviceId", reader)
    if (applicationId == null) {
      throw Util.missingProperty("applicationId", "applicationId", reader)
    }

    return ProvisionIdentifiers(contractId, deviceId, applicationId)
  }

  override fun toJson(writer: JsonWriter, value_: ProvisionIdentifiers?) {
    // A null value throws rather than writing JSON null, unless the adapter is wrapped with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contractId")
    stringAdapter.toJson(writer, value_.contractId)
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("applicationId")
    stringAdapter.toJson(writer, value_.applicationId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProvisionIdentifiers)"
}
