/*
 * Builds speed-test and discovery services from a TransportEventBinding, with kind choosing which
 * one. Kind 0 builds a cellular SpeedTestService and kind 1 a Wi-Fi one, each registered through
 * createSender under a fixed name. Any other kind builds a device discovery ActionFactory. Every
 * service gets a new AuthSession over the owner's transportName and logSource, cast to
 * UserDataStore and ResponseSerializer, so those fields must hold those types or the cast throws.
 */
package app.json.decode

import android.content.Context
import app.diagnostics.SensorEventStream
import app.retry.ExclusiveLock
import retry.RetryAction as NamedService
import app.performance.ActionFactory
import app.session.AuthSession
import app.speedtest.ConnectionType
import app.diagnostics.WixiSensorSource as DeviceDiscoverer
import app.speedtest.service.DiagnosticsSource
import app.diagnostics.SnapSession as SpeedTestService
import callback.CallbackHolder
import transport.TransportEventBinding
import com.renratro.diag.execution.Scheduler

internal class SpeedTestFactory(
    private val owner: TransportEventBinding,
    private val context: Context,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.createSender(
                SpeedTestService(
                    context,
                    AuthSession(
                        owner.transportName as UserDataStore,
                        owner.logSource as ResponseSerializer,
                    ),
                    ConnectionType.CELLULAR,
                ),
                "MobileSpeedTestService"
            )

            1 -> owner.createSender(
                SpeedTestService(
                    context,
                    AuthSession(
                        owner.transportName as UserDataStore,
                        owner.logSource as ResponseSerializer,
                    ),
                    ConnectionType.WIFI,
                ),
                "WifiSpeedTestService"
            )

            else -> {
                // The poller runs on the owner's Scheduler with IndexedFunction kinds 5, 6 and 7:
                // a response mapper, a check that always answers false, and a picker of the last
                // GoId in a list.
                val poller = SensorEventStream(
                    owner.eventMillis as Scheduler,
                    IndexedFunction(5),
                    IndexedFunction(6),
                    IndexedFunction(7),
                )
                // The discovery service is named DeviceDiscoveryService and guarded by the owner's
                // ExclusiveLock. It wraps errors in BusyError through IndexedFunction(8) and reads
                // terminal flags through kind 9.
                ActionFactory(
                    NamedService(
                        CallbackHolder(
                            DeviceDiscoverer(
                                context,
                                AuthSession(
                                    owner.transportName as UserDataStore,
                                    owner.logSource as ResponseSerializer,
                                )
                            ),
                            DiagnosticsSource,
                            poller
                        ),
                        owner.productId as ExclusiveLock,
                        "DeviceDiscoveryService",
                        IndexedFunction(8),
                        IndexedFunction(9),
                    ),
                    owner.encodedPayload as ResponseSerializer,
                )
            }
        }
    }
}
