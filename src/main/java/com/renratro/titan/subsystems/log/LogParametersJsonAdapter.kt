/*
 * Converts LogParameters to and from a JSON object whose keys match its six property names.
 * Reading matches each name against a fixed option list, keeps the values in locals and builds the
 * object at the end. Writing emits all six names in a fixed order.
 */
package com.renratro.titan.subsystems.log

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class LogParametersJsonAdapter(moshi: Moshi) : JsonAdapter<LogParameters>() {

  /**
   * The order here fixes the indexes that selectName returns, and the when branches below depend
   * on them; reordering one without the other puts values into the wrong fields.
   */
  val options: JsonReader.Options =
      JsonReader.Options.of(
          "param_url",
          "param_label",
          "param_value",
          "param_key",
          "param_contentId",
          "param_keyword"
      )

  /**
   * One String adapter serves all six fields, since each one is a plain optional string.
   */
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "param_url")

  override fun fromJson(reader: JsonReader): LogParameters {
    var param_url: String? = null
    var param_label: String? = null
    var param_value: String? = null
    var param_key: String? = null
    var param_contentId: String? = null
    var param_keyword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped along with their values. A repeated known key
      // overwrites the earlier value, and any absent key leaves its field null.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> param_url = stringAdapter.fromJson(reader)
        1 -> param_label = stringAdapter.fromJson(reader)
        2 -> param_value = stringAdapter.fromJson(reader)
        3 -> param_key = stringAdapter.fromJson(reader)
        4 -> param_contentId = stringAdapter.fromJson(reader)
        5 -> param_keyword = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return LogParameters(
        param_url = param_url,
        param_label = param_label,
        param_value = param_value,
        param_key = param_key,
        param_contentId = param_contentId,
        param_keyword = param_keyword
    )
  }

  override fun toJson(writer: JsonWriter, value_: LogParameters?) {
    // Null input is rejected here; callers that need null output must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("param_url")
    stringAdapter.toJson(writer, value_.param_url)
    writer.name("param_label")
    stringAdapter.toJson(writer, value_.param_label)
    writer.name("param_value")
    stringAdapter.toJson(writer, value_.param_value)
    writer.name("param_key")
    stringAdapter.toJson(writer, value_.param_key)
    writer.name("param_contentId")
    stringAdapter.toJson(writer, value_.param_contentId)
    writer.name("param_keyword")
    stringAdapter.toJson(writer, value_.param_keyword)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(")
      append("LogParameters")
      append(')')
    }
}
