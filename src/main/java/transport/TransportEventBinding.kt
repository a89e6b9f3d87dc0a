package transport

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.diagnostics.SnapSession
import app.diagnostics.SensorEventStream
import app.json.decode.IndexedFunction
import app.json.decode.ResponseSerializer
import app.performance.ActionFactory
import app.retry.ExclusiveLock
import app.tracking.SessionTracker
import retry.RetryAction
import com.renratro.diag.execution.Interval
import com.renratro.diag.execution.Scheduler
import callback.CallbackHolder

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

    // The root view is kept in the same slot as the transport name.
    override fun getRoot(): View {
        return transportName as ConstraintLayout
    }

    /**
     * Reads the same slots as build() (TransportEventBindingLibrary) but as other types, as SpeedTestFactory does: eventMillis
     * must hold a Scheduler, productId an ExclusiveLock and eventCode a ResponseSerializer, or the
     * casts throw ClassCastException. IndexedFunction kinds 10, 11 and 2 are the stream's mapper, skip
     * and aggregate, 3 and 4 the busy error and the last-update test.
     */
    internal fun createSender(
        sessionRequestWithEvents: SnapSession,
        str: String
    ): ActionFactory {
        return ActionFactory(
            RetryAction(
                    CallbackHolder(
                        sessionRequestWithEvents,
                        SessionTracker(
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
