package transport

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.diagnostics.SnapSession
import app.diagnostics.SensorEventStream
import app.diagnostics.BusyError
import app.json.decode.ResponseSerializer
import app.performance.ActionFactory
import app.retry.ExclusiveLock
import app.retry.Subscriber
import app.speedtest.DownloadSpeed
import app.speedtest.DownloadSpeedProgress
import app.speedtest.GoId
import app.speedtest.Latency
import app.speedtest.NdsSpeedData
import app.speedtest.SpeedTestResponse
import app.speedtest.StatusValue
import app.speedtest.TestUpdate
import app.speedtest.UploadSpeed
import app.speedtest.UploadSpeedProgress
import app.tracking.SessionTracker
import app.util.RequestUtils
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
     * casts throw ClassCastException. IndexedFunction kinds 10, 11 and 2 (the stream's mapper, skip
     * and aggregate) and 3 and 4 (busy, last) are written out here until that file is in the build.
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
                            { RequestUtils.mapResponse(it as SpeedTestResponse) },
                            { (it as SpeedTestResponse) == StatusValue.fourth },
                            { speedData(it as List<*>) }
                        )
                    ), productId as ExclusiveLock, str,
                    { BusyError(it as Subscriber) },
                    { (it as TestUpdate).terminal }
                ), eventCode as ResponseSerializer
        )
    }

    /** For each metric the last entry in list order wins; a metric absent from the list stays null. */
    private fun speedData(events: List<*>) = NdsSpeedData(
        events.mapNotNull { (it as? UploadSpeed)?.dataRate ?: (it as? UploadSpeedProgress)?.dataRate }.lastOrNull(),
        events.mapNotNull { (it as? DownloadSpeed)?.dataRate ?: (it as? DownloadSpeedProgress)?.dataRate }.lastOrNull(),
        events.mapNotNull { (it as? Latency)?.icmpLatency }.lastOrNull(),
        events.mapNotNull { (it as? GoId)?.goId }.lastOrNull()
    )
}
