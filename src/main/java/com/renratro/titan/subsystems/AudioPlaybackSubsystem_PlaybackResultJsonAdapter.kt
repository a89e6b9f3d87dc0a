/*
 * Converts PlaybackResult to and from a JSON object with a single outcome key, handing the value
 * itself to whatever adapter Moshi supplies for PlaybackServiceState. Reading walks the object's
 * names once, keeps the last outcome seen, skips unknown names and builds the result only after
 * the object is closed; writing emits the same single key.
 */
package com.renratro.titan.subsystems

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState
import com.renratro.titan.subsystems.AudioPlaybackSubsystem.PlaybackResult

public class AudioPlaybackSubsystem_PlaybackResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackResult>() {
  private val options: Options = Options.of("outcome")

  private val outcomeAdapter: JsonAdapter<PlaybackServiceState> =
      moshi.adapter(PlaybackServiceState::class.java, emptySet(), "outcome")

  public override fun fromJson(reader: JsonReader): PlaybackResult {
    var outcome: PlaybackServiceState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for outcome fails here at once, unlike an absent key, which fails
        // below.
        0 -> outcome = outcomeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("outcome", "outcome", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no outcome key, such as {}, throws missingProperty here.
    return PlaybackResult(
        outcome = outcome ?: throw Util.missingProperty("outcome", "outcome", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PlaybackResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("outcome")
    outcomeAdapter.toJson(writer, value.outcome)
    writer.endObject()
  }

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("AudioPlaybackSubsystem.PlaybackResult)") }
}
