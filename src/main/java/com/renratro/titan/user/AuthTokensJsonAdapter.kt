/*
 * Maps AuthTokens to and from a JSON object with four keys. fromJson reads each known key into a
 * nullable local, using a shared String adapter for the three tokens and an Int adapter for
 * expiresIn. It ignores unknown keys and throws if any key is absent or null. toJson writes the
 * four keys in declaration order.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthTokensJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthTokens>() {
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "idToken",
      "refreshToken", "expiresIn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  /**
   * Looked up by the primitive int class, so expiresIn must hold a whole value that fits in an
   * Int; a fraction such as 1.5 is rejected by the reader.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "expiresIn")

  override fun fromJson(reader: JsonReader): AuthTokens {
    var accessToken: String? = null
    var idToken: String? = null
    var refreshToken: String? = null
    var expiresIn: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accessToken", "accessToken", reader)
        1 -> idToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("idToken", "idToken", reader)
        2 -> refreshToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
        // expiresIn follows the same rule as the strings: an explicit JSON null throws
        // unexpectedNull.
        3 -> expiresIn = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("expiresIn", "expiresIn", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key left unset fails here; for example, a body with only accessToken throws
    // missingProperty for idToken, the next property checked.
    return AuthTokens(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader),
        idToken = idToken ?: throw Util.missingProperty("idToken", "idToken", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader)
    )
  }

  /**
   * Null input throws; wrap this adapter with nullSafe() to emit JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: AuthTokens?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("idToken")
    stringAdapter.toJson(writer, value_.idToken)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("expiresIn")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.endObject()
  }

  /**
   * 32 = 21 for GeneratedJsonAdapter( + 10 for AuthTokens + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AuthTokens")
      append(')')
  }
}
