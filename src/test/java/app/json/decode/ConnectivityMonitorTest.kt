package app.json.decode

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import bridge.BridgeResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.LaunchedApp

/**
 * The `connectivity` monitor over TitanApp's DiagnosticsComponent (ConnectivityMonitor, its
 * NetworkFactory kind 2 source): wifi, cellular with its radio technology, or none, as
 * ShadowConnectivityManager and ShadowTelephonyManager report them.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectivityMonitorTest {
  private val app = RuntimeEnvironment.getApplication()
  private val manager = app.getSystemService(ConnectivityManager::class.java)
  private val page = LaunchedApp()

  private fun useTransport(transport: Int) {
    val network = manager.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
    shadowOf(manager).setNetworkCapabilities(network, capabilities)
    shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(network, capabilities) }
  }

  private fun response(json: String) = BridgeResponse("response", "c1", json)

  @Test
  fun monitorAnswersWifiCellularAndNone() {
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
    shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
      setSimState(TelephonyManager.SIM_STATE_READY)
      setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
    }
    useTransport(NetworkCapabilities.TRANSPORT_WIFI)
    page.start("c1", "connectivity://monitor")
    assertEquals(listOf(response("""{"type":"wifi"}""")), page.awaitReplies(1))

    useTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    assertEquals(response("""{"type":"cellular","radioTechnology":"LTE"}"""), page.awaitReplies(2)[1])

    val network = manager.activeNetwork!!
    shadowOf(manager).setActiveNetworkInfo(null)
    shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
    assertEquals(response("""{"type":"none"}"""), page.awaitReplies(3)[2])
  }

  @Test
  fun withoutThePhonePermissionTheRadioTechnologyIsUnknown() {
    shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
    useTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    page.start("c1", "connectivity://monitor")
    assertEquals(listOf(response("""{"type":"cellular","radioTechnology":"UNKNOWN"}""")), page.awaitReplies(1))
  }
}
