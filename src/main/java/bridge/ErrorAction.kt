package bridge

import app.channel.BridgeError
import app.channel.BusyTaskSet
import app.channel.ErrorKind
import app.channel.NamedOption
import app.channel.OperationError
import app.json.builder.AdapterRegistryBuilder
import app.json.codec.AdapterRegistry
import app.json.codec.JsonCodec
import app.json.codec.adapters.SubtypeAdapterFactory
import com.renratro.titan.bridge.BusyErrorJsonAdapter
import com.renratro.titan.bridge.OperationErrorJsonAdapter
import com.renratro.titan.bridge.RequestErrorTypeJsonAdapter
import com.renratro.titan.subsystems.networking.models.jsonCompatible
import java.util.ArrayList
import java.util.Collections

/**
 * The error is serialized once, in the constructor, before run is called.
 */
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
        val errorAdapter: JsonCodec<BridgeError>

        /**
         * Builds a polymorphic adapter keyed by the "type" field. The busy label maps to
         * BusyTaskSet and the operation label maps to OperationError.
         */
        init {
            val noLabels: List<String> = Collections.emptyList()
            // A null busy label aborts this initializer, and the class then cannot be used.
            val rawValue = ErrorKind.busy.rawValue ?: throw NullPointerException("label == null")
            if (noLabels.contains(rawValue)) {
                throw IllegalArgumentException("Labels must be unique.")
            }
            val labels = ArrayList(noLabels)
            labels.add(rawValue)
            val subtypes = ArrayList<Class<*>>(Collections.emptyList())
            subtypes.add(BusyTaskSet::class.java)
            val factory = SubtypeAdapterFactory(BridgeError::class.java, "type", labels, subtypes)
                .withSubtype(OperationError::class.java, ErrorKind.operation.rawValue)
            // Registers the concrete adapters for the request error type, the busy error and the
            // operation error.
            val builder = AdapterRegistryBuilder(1)
            builder.addFactory(factory)
            builder.addAdapter(RequestErrorTypeJsonAdapter())
            builder.addAdapter(BusyErrorJsonAdapter())
            builder.addAdapter(OperationErrorJsonAdapter())
            // Resolved once and shared by every ErrorAction.
            errorAdapter = AdapterRegistry(builder).adapterFor(BridgeError::class.java)
        }
    }

    /**
     * The reply is sent before the operation is removed from the tracker.
     */
    override fun complete() {
        val response = BridgeResponse(name, message.name, data)
        sender.send(response)
        val operations = tracker.operations
        if (operations[message.name] != null) {
            operations.remove(message.name)
        }
    }
}
