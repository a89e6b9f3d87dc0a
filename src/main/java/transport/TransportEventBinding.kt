package transport

import format.StringFormatter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.diagnostics.SnapSession
import app.diagnostics.SensorEventStream
import app.json.decode.IndexedFunction
import app.json.decode.ResponseSerializer
import app.performance.ActionFactory
import app.retry.ExclusiveLock
import retry.RetryAction
import app.session.SessionHelper
import com.renratro.diag.execution.Interval
import com.renratro.diag.execution.Scheduler
import callback.CallbackHolder
import java.util.HashMap

class TransportEventBinding : ViewBinding {
    @JvmField
    var transportName: Any? = null

    @JvmField
    var logSource: Any? = null

    @JvmField
    var eventCode: Any? = null

    @JvmField
    var productId: Any? = null

    @JvmField
    var encodedPayload: Any? = null

    @JvmField
    var eventMillis: Any? = null

    @JvmField
    var uptimeMillis: Any? = null

    @JvmField
    var autoMetadata: Any? = null

    @JvmField
    var payloadBytes: Any? = null

    @JvmField
    var extraBytes: Any? = null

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

    // The root view is kept in the same slot as the transport name.
    override fun getRoot(): View {
        return transportName as ConstraintLayout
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

    /**
     * Reads the same slots as build() but as other types, as SpeedTestFactory does: eventMillis
     * must hold a Scheduler, productId an ExclusiveLock and eventCode a ResponseSerializer, or the
     * casts throw ClassCastException.
     */
    fun createSender(
        sessionRequestWithEvents: SnapSession,
        str: String
    ): ActionFactory {
        return ActionFactory(
            RetryAction(
                    CallbackHolder(
                        sessionRequestWithEvents,
                        SessionHelper(
                            eventMillis as Scheduler,
                            Interval.seconds(20L)
                        ),
                        SensorEventStream(
                            eventMillis as Scheduler,
                            IndexedFunction(10),
                            IndexedFunction(11),
                            IndexedFunction(2)
                        )
                    ), productId as ExclusiveLock, str,
                    IndexedFunction(3),
                    IndexedFunction(4)
                ), eventCode as ResponseSerializer
        )
    }
}
