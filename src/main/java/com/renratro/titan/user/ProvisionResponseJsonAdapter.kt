/*
 * Maps ProvisionResponse to and from a JSON object holding four strings and a nested auth object.
 * The strings go through one shared String adapter, and auth goes through an AuthTokens adapter
 * taken from the same Moshi instance. fromJson collects each key into a nullable local, then
 * requires all five before constructing the result. toJson writes them in a fixed order, ending
 * with auth.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Moshi adapter for [ProvisionResponse].
 */
class ProvisionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProvisionResponse>() {

  /**
   * selectName returns the position in this list, and the when in fromJson relies on it, so auth
   * must stay at 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "contractId", "deviceId", "applicationId", "brand", "auth")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "contractId")
  /**
   * Parsing of the nested auth value is delegated wholly to the adapter Moshi supplies for
   * AuthTokens.
   */
  private val authTokensAdapter = moshi.adapter<AuthTokens>(AuthTokens::class.java, emptySet(), "auth")

  override fun fromJson(reader: JsonReader): ProvisionResponse {
    reader.beginObject()
    var contractId: String? = null
    var deviceId: String? = null
    var applicationId: String? = null
    var brand: String? = null
    var auth: AuthTokens? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contractId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("contractId", "contractId", reader)
        1 -> deviceId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
        2 -> applicationId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
        3 -> brand = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("brand", "brand", reader)
        // A value of "auth": null throws here, whereas a missing auth key is caught only by the
        // check after endObject.
        4 -> auth = authTokensAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("auth", "auth", reader)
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
    if (brand == null) throw Util.missingProperty("brand", "brand", reader)
    // All five locals are non-null past this point, so the constructor takes them without casts.
    if (auth == null) throw Util.missingProperty("auth", "auth", reader)

    return ProvisionResponse(contractId, deviceId, applicationId, brand, auth)
  }

  override fun toJson(writer: JsonWriter, value_: ProvisionResponse?) {
    // Throws for null input; wrap the adapter with nullSafe() to emit JSON null.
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
    writer.name("auth")
    authTokensAdapter.toJson(writer, value_.auth)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProvisionResponse)"
}
