package telemetry

import app.util2.LogFlows

/**
 * Wraps a serialization encoding failure as a TelemetryError, with its description in the message.
 */
data class EncoderError(val error: com.renratro.titan.serialization.EncoderError) : TelemetryError() {

    override val message: String =
            "Encoder error: ${LogFlows.describe(error)}"
}
