/*
 * Reads and writes ConnectivityResponseJsonAdapter.Inner as a JSON object with keys type and
 * radioTechnology. Reading collects both fields, requires type and tracks in a bit mask whether
 * radioTechnology appeared; when it did, the normal constructor is called, otherwise the Kotlin
 * default-argument constructor, found once by reflection and cached, fills radioTechnology with
 * its default null.
 */
package com.renratro.titan.subsystems

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ConnectivityResponseJsonAdapter_InnerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectivityResponseJsonAdapter.Inner>() {
  private val options: Options = Options.of("type", "radioTechnology")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Separate nullable adapter so an explicit JSON null for radioTechnology is accepted rather than
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "radioTechnology")

  // Cached synthetic constructor that fills in default parameter values.
  @Volatile
  private var constructorRef: Constructor<ConnectivityResponseJsonAdapter.Inner>? = null

  public override fun fromJson(reader: JsonReader): ConnectivityResponseJsonAdapter.Inner {
    var type: String? = null
    var radioTechnology: String? = null
    // Bit 1 stays set while radioTechnology is absent and must take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // type must be non-null: a JSON null throws unexpectedNull right away.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> {
          radioTechnology = nullableStringAdapter.fromJson(reader)
          // 0xfffffffd clears only bit 1, so an explicit null still counts as given.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {type: cellular, radioTechnology: LTE} leaves mask0 at -3 and takes this direct
    // path; {type: wifi} leaves -1 and falls through.
    if (mask0 == 0xfffffffd.toInt()) {
      return ConnectivityResponseJsonAdapter.Inner(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          radioTechnology = radioTechnology
          )
    }
    val localConstructor: Constructor<ConnectivityResponseJsonAdapter.Inner> =
        this.constructorRef ?: ConnectivityResponseJsonAdapter.Inner::class.java
            .getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The synthetic constructor takes the mask and a trailing marker argument; set bits select the
    // declared defaults.
    return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        radioTechnology,
        mask0,
        null
        )
  }

  public override fun toJson(writer: JsonWriter, value: ConnectivityResponseJsonAdapter.Inner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("radioTechnology")
    // With a null radioTechnology, whether the key appears depends on the writer's serializeNulls
    // setting.
    nullableStringAdapter.toJson(writer, value.radioTechnology)
    writer.endObject()
  }

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ConnectivityResponseJsonAdapter.Inner)") }
}
