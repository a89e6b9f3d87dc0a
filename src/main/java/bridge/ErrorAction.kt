/*
 * Reports a failed operation. At construction, a shared polymorphic Moshi adapter serializes the
 * error to JSON; the result is made JSON-compatible and stored as the payload. complete sends an
 * error reply and then removes the operation from the tracker. As with every BridgeAction, nothing
 * is sent unless the name is still tracked when run is called.
 */
package bridge

import app.channel.BridgeError
import app.channel.BusyError
import app.channel.ErrorKind
import app.channel.NamedOption
import app.channel.OperationError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.renratro.titan.bridge.BusyErrorJsonAdapter
import com.renratro.titan.bridge.OperationErrorJsonAdapter
import com.renratro.titan.bridge.RequestErrorTypeJsonAdapter
import com.renratro.titan.subsystems.networking.models.jsonCompatible

class ErrorAction(
    @JvmField val sender: BridgeSender,
    @JvmField val tracker: Tracker,
    override val message: NamedOption,
    payload: BridgeError?
) : BridgeAction(
    tracker,
    message,
    errorAdapter.toJson(payload).jsonCompatible(),
    "error"
) {
    companion object {
        // Serializes errors by their "type" label: busy and operation subtypes
        @JvmField
        val errorAdapter: JsonAdapter<BridgeError>

        /**
         * Builds a polymorphic adapter keyed by the "type" field. The busy label maps to
         * BusyError and the operation label maps to OperationError.
         */
        init {
            // A null busy label throws here, during class initialization, so ErrorAction itself
            // fails to load.
            val rawValue = ErrorKind.busy.rawValue ?: throw NullPointerException("label == null")
            // For example, a BusyError is written with type set to the busy label, and JSON whose
            // type is the operation label reads back as an OperationError.
            val factory = PolymorphicJsonAdapterFactory.of(BridgeError::class.java, "type")
                .withSubtype(BusyError::class.java, rawValue)
                .withSubtype(OperationError::class.java, ErrorKind.operation.rawValue)
            val builder = Moshi.Builder()
            builder.add(factory)
            builder.add(RequestErrorTypeJsonAdapter())
            builder.add(BusyErrorJsonAdapter())
            builder.add(OperationErrorJsonAdapter())
            errorAdapter = builder.build().adapter(BridgeError::class.java)
        }
    }

    override fun complete() {
        val response = BridgeResponse(name, message.name, data)
        sender.send(response)
        val operations = tracker.operations
        if (operations[message.name] != null) {
            operations.remove(message.name)
        }
    }
}
