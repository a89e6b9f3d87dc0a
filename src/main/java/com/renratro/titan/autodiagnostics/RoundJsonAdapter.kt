/*
 * Converts Round to and from a flat JSON object through Moshi. fromJson walks the properties in
 * whatever order they arrive, hands each value to the matching per-type adapter and keeps it in a
 * nullable local. It builds Round only after the object closes, so a property that is absent or
 * explicitly null makes it throw. toJson writes all five properties in a fixed order. The options
 * table and delegate adapters are fields, resolved once from the Moshi instance when the adapter
 * is built.
 */
package com.renratro.titan.autodiagnostics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoundJsonAdapter(moshi: Moshi) : JsonAdapter<Round>() {
    override fun fromJson(reader: JsonReader): Round {
        reader.beginObject()

        var name: AutoDiagnosticName? = null
        var id: String? = null
        var startTime: Long? = null
        var endTime: Long? = null
        var outcome: AttemptOutcome? = null

        while (reader.hasNext()) {
            // selectName gives the position of the key in options (0 for name through 4 for
            // outcome), or -1 for any other key, which picks the branch below.
            when (reader.selectName(options)) {
                0 -> name = autoDiagnosticNameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> startTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                3 -> endTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                4 -> outcome = attemptOutcomeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("outcome", "outcome", reader)
                -1 -> {
                    // unknown property
                    reader.skipName()
                    // Unknown keys are skipped together with their values, so extra properties in
                    // the input are ignored instead of rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Presence is checked only here, after the whole object is read. For example,
        // {"name":"gyroscope","id":"a","startTime":1,"endTime":2} has no outcome, so it throws
        // missingProperty for outcome.
        return Round(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                outcome = outcome ?: throw Util.missingProperty("outcome", "outcome", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Round?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        autoDiagnosticNameAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)
        writer.name("outcome")
        attemptOutcomeAdapter.toJson(writer, value_.outcome)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Round)"

    /**
     * The position of each name in this list is the index selectName returns, so reordering it
     * sends values into the wrong variables.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "id", "startTime", "endTime", "outcome")
    private val autoDiagnosticNameAdapter: JsonAdapter<AutoDiagnosticName> =
            moshi.adapter(AutoDiagnosticName::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * One Long adapter serves both startTime and endTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTime")
    private val attemptOutcomeAdapter: JsonAdapter<AttemptOutcome> =
            moshi.adapter(AttemptOutcome::class.java, emptySet(), "outcome")
}
