/*
 * Reads and writes LoginStatusInfo, where provisionIdentifiers is a constructor parameter with a
 * default. fromJson records in a bit mask which defaulted parameters appeared in the JSON. If all
 * of them did, it calls the ordinary constructor. Otherwise it calls the Kotlin defaults-aware
 * constructor through reflection; that constructor is looked up once and cached in constructorRef.
 */
package com.renratro.titan.subsystems.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renratro.titan.subsystems.user.LoginStatusJsonAdapter.LoginStatusInfo
import com.renratro.titan.user.ProvisionIdentifiers

import java.lang.reflect.Constructor

internal class LoginStatusJsonAdapter_LoginStatusInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginStatusJsonAdapter.LoginStatusInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("loginStatus",
      "provisionIdentifiers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginStatus")

  private val provisionIdentifiersAdapter: JsonAdapter<ProvisionIdentifiers?> =
      moshi.adapter(ProvisionIdentifiers::class.java, emptySet(), "provisionIdentifiers")

  /**
   * Volatile, so a constructor stored by one thread is visible to others; two threads may still
   * both do the first lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LoginStatusInfo>? = null

  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("LoginStatusJsonAdapter.LoginStatusInfo").append(')') }

  public override fun fromJson(reader: JsonReader): LoginStatusInfo {
    var loginStatus: String? = null
    var provisionIdentifiers: ProvisionIdentifiers? = null
    // All bits start set, meaning each defaulted parameter takes its default until its key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginStatus",
            "loginStatus", reader)

        1 -> {
          // An explicit null is accepted and still counts as present, giving the same null the
          // default would.
          provisionIdentifiers = provisionIdentifiersAdapter.fromJson(reader)
          // Mark provisionIdentifiers as present so its default value is not used
          mask0 = mask0 and -3
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // JSON that includes provisionIdentifiers clears bit 1, and -1 and -3 = -3, so no defaults are
    // needed.
    if (mask0 == -3) {
      return LoginStatusInfo(
          loginStatus = loginStatus ?: throw Util.missingProperty("loginStatus", "loginStatus", reader),
          provisionIdentifiers = provisionIdentifiers
      )
    }
    val localConstructor: Constructor<LoginStatusInfo> = this.constructorRef ?:
        LoginStatusInfo::class.java.getDeclaredConstructor(String::class.java,
        ProvisionIdentifiers::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For {"loginStatus":"userChanged"} the mask stays -1, so provisionIdentifiers gets its
    // default; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        loginStatus ?: throw Util.missingProperty("loginStatus", "loginStatus", reader),
        provisionIdentifiers,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: LoginStatusInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loginStatus")
    stringAdapter.toJson(writer, value.loginStatus)
    // The name is always written; when the value is null, the writer's serializeNulls setting
    // decides whether the pair appears.
    writer.name("provisionIdentifiers")
    provisionIdentifiersAdapter.toJson(writer, value.provisionIdentifiers)
    writer.endObject()
  }
}
