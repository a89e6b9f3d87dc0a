package telemetry

import app.util2.LogFlows

/**
 * Wraps a serialization decoding failure as a TelemetryError, with its description in the message.
 */
data class DecoderError(val error: com.renratro.titan.serialization.DecoderError) : TelemetryError() {

    override val message: String =
            "Decoder error: ${LogFlows.describe(error)}"
}
