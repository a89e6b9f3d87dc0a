/*
 * Converts a JSON object with four string fields to and from ProvisionFrontendResponse. fromJson
 * matches each name against options and stores its value in one nullable local per field. It skips
 * names it does not know. Only after endObject does it check that every field was seen, then it
 * builds the instance. toJson writes the four fields in a fixed order.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Moshi adapter for [ProvisionFrontendResponse].
 */
class ProvisionFrontendResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProvisionFrontendResponse>() {

  /**
   * The index order here must match the when branches in fromJson: contractId is 0 and brand is 3.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("contractId", "deviceId", "applicationId", "brand")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "contractId")

  override fun fromJson(reader: JsonReader): ProvisionFrontendResponse {
    reader.beginObject()
    var contractId: String? = null
    var deviceId: String? = null
    var applicationId: String? = null
    var brand: String? = null
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, while an explicit JSON null throws instead of
      // being stored.
      when (reader.selectName(options)) {
        0 -> contractId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("contractId", "contractId", reader)
        1 -> deviceId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
        2 -> applicationId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
        3 -> brand = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("brand", "brand", reader)
        -1 -> {
          // selectName returned -1 without consuming the name, so both the name and its value are
          // skipped to reach the next entry.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Missing keys are reported only here, in field order, so an object lacking both contractId
    // and brand fails on contractId.
    if (contractId == null) throw Util.missingProperty("contractId", "contractId", reader)
    if (deviceId == null) throw Util.missingProperty("deviceId", "deviceId", reader)
    if (applicationId == null) {
      throw Util.missingProperty("applicationId", "applicationId", reader)
    }
    if (brand == null) throw Util.missingProperty("brand", "brand", reader)

    return ProvisionFrontendResponse(contractId, deviceId, applicationId, brand)
  }

  override fun toJson(writer: JsonWriter, value_: ProvisionFrontendResponse?) {
    // Null is rejected; callers that need null output wrap the adapter with nullSafe().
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
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProvisionFrontendResponse)"
}
