/*
 * Reads and writes MoshiRadioTech.Configuration as a JSON object with the keys timeoutInSeconds
 * and techs. The number goes through Moshi's Float adapter. The array goes through an adapter for
 * the parameterized type List<RadioTech>, which handles each element in turn. Both keys are
 * required and may not be null, and unknown keys are skipped.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import com.renratro.titan.autodiagnostics.RadioTech

public class MoshiRadioTech_ConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<MoshiRadioTech.Configuration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timeoutInSeconds", "techs")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "timeoutInSeconds")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi picks an adapter for RadioTech
   * elements and does not treat the list as raw.
   */
  private val listOfRadioTechAdapter: JsonAdapter<List<RadioTech>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RadioTech::class.java),
      emptySet(), "techs")

  public override fun fromJson(reader: JsonReader): MoshiRadioTech.Configuration {
    // The boxed Float? lets null mean "not seen yet"; a JSON 0 is a real value and is kept.
    var timeoutInSeconds: Float? = null
    var techs: List<RadioTech>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> timeoutInSeconds = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeoutInSeconds", "timeoutInSeconds", reader)
        // An empty JSON array is accepted and gives an empty list; only null or a missing key
        // fails.
        1 -> techs = listOfRadioTechAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("techs", "techs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This pairs with skipName so the loop resumes at a name token and not in the middle of
          // a value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoshiRadioTech.Configuration(
        timeoutInSeconds = timeoutInSeconds ?: throw Util.missingProperty("timeoutInSeconds",
            "timeoutInSeconds", reader),
        techs = techs ?: throw Util.missingProperty("techs", "techs", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MoshiRadioTech.Configuration?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeoutInSeconds")
    floatAdapter.toJson(writer, value_.timeoutInSeconds)
    writer.name("techs")
    listOfRadioTechAdapter.toJson(writer, value_.techs)
    writer.endObject()
  }

  /**
   * 50 is 21 characters for "GeneratedJsonAdapter(", 28 for "MoshiRadioTech.Configuration" and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString (50) {
      append("GeneratedJsonAdapter(").append("MoshiRadioTech.Configuration").append(')') }
}
