/*
 * Reads and writes ListOfPermissions as a JSON object whose only key, permissions, holds an array
 * of strings. fromJson loops over all keys, decodes the array with a delegate list adapter and
 * discards other keys with their values. It then throws if permissions was absent or null. toJson
 * writes the object back with just that key, through the same delegate.
 */
package com.renratro.titan.permissions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListOfPermissionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListOfPermissions>() {
    /**
     * Matching against a prebuilt options table gives index 0 for permissions and -1 for every
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("permissions")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "permissions")

    override fun fromJson(reader: JsonReader): ListOfPermissions {
        var permissions: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull at once; a key seen twice keeps only
                // its last array.
                0 -> permissions = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("permissions", "permissions", reader)
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key; a reader set to fail on unknown names throws here instead.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching endObject without a permissions key throws JsonDataException; for example, {}
        // fails while {"permissions":[]} gives an empty list.
        return ListOfPermissions(
            permissions = permissions ?: throw Util.missingProperty("permissions", "permissions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ListOfPermissions?) {
        if (value_ == null) {
            // Callers that may hold null must wrap this adapter with nullSafe, because null is
            // refused here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permissions")
        listOfStringAdapter.toJson(writer, value_.permissions)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ListOfPermissions").append(')')
    }
}
