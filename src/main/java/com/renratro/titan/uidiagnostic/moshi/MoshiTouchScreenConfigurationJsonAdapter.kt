/*
 * Converts MoshiTouchScreenConfiguration to and from a JSON object. fromJson matches each key
 * against a fixed name table and reads its value into a nullable local through one of three
 * delegate adapters. Unknown keys are skipped, and the object is built only after the closing
 * brace. toJson writes all nine properties in a fixed order. The delegate adapters are looked up
 * once, when the adapter is constructed, and are reused for every call.
 */
package com.renratro.titan.uidiagnostic.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MoshiTouchScreenConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MoshiTouchScreenConfiguration>() {
  /**
   * selectName returns a key's position in this list, so this order must match the numbered
   * branches in fromJson; a key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("format", "cellFillColor",
      "cellHighlightColor", "cellBorderColor", "backgroundColor", "timeoutInSeconds",
      "userMessageText", "userMessageTextColor", "userMessageBGColor")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "format")

  /**
   * One String adapter serves all seven String properties; the trailing name only labels errors if
   * the lookup fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cellFillColor")

  /**
   * Looked up by the primitive float class; a JSON number such as 30 comes back as 30.0f.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "timeoutInSeconds")

  override fun fromJson(reader: JsonReader): MoshiTouchScreenConfiguration {
    // Null here means the key has not been seen yet, which is how the checks after the loop detect
    // missing keys.
    var format: List<String>? = null
    var cellFillColor: String? = null
    var cellHighlightColor: String? = null
    var cellBorderColor: String? = null
    var backgroundColor: String? = null
    var timeoutInSeconds: Float? = null
    var userMessageText: String? = null
    var userMessageTextColor: String? = null
    var userMessageBGColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value fails here with unexpectedNull, before the
        // missing-key checks are reached.
        0 -> format = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("format", "format", reader)
        1 -> cellFillColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cellFillColor", "cellFillColor", reader)
        2 -> cellHighlightColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cellHighlightColor", "cellHighlightColor", reader)
        3 -> cellBorderColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cellBorderColor", "cellBorderColor", reader)
        4 -> backgroundColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
        5 -> timeoutInSeconds = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeoutInSeconds", "timeoutInSeconds", reader)
        6 -> userMessageText = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userMessageText", "userMessageText", reader)
        7 -> userMessageTextColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userMessageTextColor", "userMessageTextColor", reader)
        8 -> userMessageBGColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userMessageBGColor", "userMessageBGColor", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, nested objects included, keeps the reader positioned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in constructor-argument order, so the first absent property is the one
    // reported; for example, {"format":[]} alone throws missingProperty for cellFillColor.
    return MoshiTouchScreenConfiguration(
        format = format ?: throw Util.missingProperty("format", "format", reader),
        cellFillColor = cellFillColor ?: throw Util.missingProperty("cellFillColor", "cellFillColor",
            reader),
        cellHighlightColor = cellHighlightColor ?: throw Util.missingProperty("cellHighlightColor",
            "cellHighlightColor", reader),
        cellBorderColor = cellBorderColor ?: throw Util.missingProperty("cellBorderColor",
            "cellBorderColor", reader),
        backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
            "backgroundColor", reader),
        timeoutInSeconds = timeoutInSeconds ?: throw Util.missingProperty("timeoutInSeconds",
            "timeoutInSeconds", reader),
        userMessageText = userMessageText ?: throw Util.missingProperty("userMessageText",
            "userMessageText", reader),
        userMessageTextColor = userMessageTextColor ?:
            throw Util.missingProperty("userMessageTextColor", "userMessageTextColor", reader),
        userMessageBGColor = userMessageBGColor ?:
            throw Util.missingProperty("userMessageBGColor", "userMessageBGColor", reader)
    )
  }

  /**
   * Null input throws; to write JSON null, wrap this adapter with nullSafe(), which handles null
   * without calling toJson.
   */
  override fun toJson(writer: JsonWriter, value_: MoshiTouchScreenConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are written in this order regardless of the order they were read in, and
    // unknown keys seen while reading are not kept.
    writer.beginObject()
    writer.name("format")
    listOfStringAdapter.toJson(writer, value_.format)
    writer.name("cellFillColor")
    stringAdapter.toJson(writer, value_.cellFillColor)
    writer.name("cellHighlightColor")
    stringAdapter.toJson(writer, value_.cellHighlightColor)
    writer.name("cellBorderColor")
    stringAdapter.toJson(writer, value_.cellBorderColor)
    writer.name("backgroundColor")
    stringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("timeoutInSeconds")
    floatAdapter.toJson(writer, value_.timeoutInSeconds)
    writer.name("userMessageText")
    stringAdapter.toJson(writer, value_.userMessageText)
    writer.name("userMessageTextColor")
    stringAdapter.toJson(writer, value_.userMessageTextColor)
    writer.name("userMessageBGColor")
    stringAdapter.toJson(writer, value_.userMessageBGColor)
    writer.endObject()
  }

  /**
   * The capacity 51 is the exact result length: 21 for GeneratedJsonAdapter( plus 29 for the class
   * name plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("MoshiTouchScreenConfiguration")
      append(')')
  }
}
