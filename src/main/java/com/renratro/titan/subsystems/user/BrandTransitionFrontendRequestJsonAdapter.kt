/*
 * Converts BrandTransitionFrontendRequest to and from a JSON object with one boolean key,
 * migrateContract. Reading walks the object's names and keeps the last migrateContract value it
 * sees. It skips every other key and builds the request only after the object closes. Writing
 * emits that single key.
 */
package com.renratro.titan.subsystems.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BrandTransitionFrontendRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandTransitionFrontendRequest>() {
  /**
   * selectName returns index 0 for migrateContract and -1 for any name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("migrateContract")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "migrateContract")

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("BrandTransitionFrontendRequest").append(')') }

  public override fun fromJson(reader: JsonReader): BrandTransitionFrontendRequest {
    var migrateContract: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here; it never leaves the field unset.
        0 -> migrateContract = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "migrateContract", "migrateContract", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here, so {} fails while {"migrateContract":false} gives false.
    return BrandTransitionFrontendRequest(
        migrateContract = migrateContract ?: throw Util.missingProperty("migrateContract",
            "migrateContract", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: BrandTransitionFrontendRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("migrateContract")
    booleanAdapter.toJson(writer, value.migrateContract)
    writer.endObject()
  }
}
