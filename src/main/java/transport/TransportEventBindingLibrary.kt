package transport

// The datatransport event builder (putAutoMetadata, build) that stood in TransportEventBinding, as
// its members; kept out of the build: Firebase's transport is not served, and nothing in the build
// logs through it.

import format.StringFormatter
import java.util.HashMap

class TransportEventBindingLibrary : TransportEventBinding() {
    fun putAutoMetadata(
        str: String,
        str2: String
    ) {
        // The map is not created on demand; autoMetadata must be set before the first put.
        @Suppress("UNCHECKED_CAST")
        val metadata = autoMetadata as HashMap<String, String>?
        if (metadata == null) {
            throw IllegalStateException("Property \"autoMetadata\" has not been set")
        }
        metadata.put(str, str2)
    }

    fun build(): LogEvent {
        // Collects the name of every missing required field, each with a leading space, so one
        // exception lists them all; with transportName and eventMillis null the message is
        // "Missing required properties: transportName eventMillis".
        var string = if ((transportName == null)) " transportName" else ""
        if ((encodedPayload == null)) {
            string += " encodedPayload"
        }
        if ((eventMillis == null)) {
            string = StringFormatter.concat(string, " eventMillis")
        }
        if ((uptimeMillis == null)) {
            string = StringFormatter.concat(string, " uptimeMillis")
        }
        if ((autoMetadata == null)) {
            string = StringFormatter.concat(string, " autoMetadata")
        }
        if (!string.isEmpty()) {
            throw IllegalStateException("Missing required properties:$string")
        } else {
            // eventCode, productId, logSource, payloadBytes and extraBytes may stay null; the
            // required casts never meet null here.
            return LogEvent(
                transportName as String,
                eventCode as Int?,
                encodedPayload as EncodedPayload,
                eventMillis as Long,
                uptimeMillis as Long,
                autoMetadata as HashMap<*, *>,
                productId as Int?,
                logSource as String?,
                payloadBytes as ByteArray?,
                extraBytes as ByteArray?
            )
        }
    }
}
