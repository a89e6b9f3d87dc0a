package com.renratro.titan.subsystems

import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import bridge.BridgeResponse
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import testing.LaunchedApp
import testing.idleMainLooperUntil

/** The page's `battery` and `bluetooth` starts through the bridge. */
@RunWith(RobolectricTestRunner::class)
class BatteryAndBluetoothRouteTest {
  private val app = RuntimeEnvironment.getApplication()
  private val page = LaunchedApp()

  @Test
  fun batteryOpensTheNamedScreen() {
    shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.example.battery", "com.example.battery.Usage"))
    page.start("b1", "battery://open", """{"packageName":"com.example.battery","className":"com.example.battery.Usage"}""")
    assertEquals(listOf(BridgeResponse("complete", "b1", "{}")), page.awaitReplies(1))
    assertEquals(ComponentName("com.example.battery", "com.example.battery.Usage"), shadowOf(app).nextStartedActivity.component)

    page.start("b2", "battery://open", """{"packageName":"com.example.none","className":"com.example.none.Usage"}""")
    val missing = page.awaitReplies(2)[1]
    assertEquals("error", missing.type)
    assertTrue(missing.payload, missing.payload.contains("No activity com.example.none"))
  }

  @Test
  fun isEnabledFollowsTheAdapter() {
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    page.start("t1", "bluetooth://isEnabled")
    assertEquals(listOf(BridgeResponse("response", "t1", """{"enabled":true}"""), BridgeResponse("complete", "t1", "{}")), page.awaitReplies(2))
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
    page.start("t2", "bluetooth://isEnabled")
    assertEquals(BridgeResponse("response", "t2", """{"enabled":false}"""), page.awaitReplies(4)[2])
  }

  @Test
  fun withoutBluetoothIsEnabledAnswersFalse() {
    ShadowBluetoothAdapter.setIsBluetoothSupported(false)
    page.start("t1", "bluetooth://isEnabled")
    assertEquals(BridgeResponse("response", "t1", """{"enabled":false}"""), page.awaitReplies(1)[0])
  }

  @Test
  fun askToEnableNeedsBluetoothConnectThenLaunches() {
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
    page.start("t1", "bluetooth://askToEnable")
    assertEquals("error", page.awaitReplies(1).single().type)
    assertNull(shadowOf(app).nextStartedActivity)

    shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
    page.start("t2", "bluetooth://askToEnable")
    idleMainLooperUntil(5000) { shadowOf(page.activity).peekNextStartedActivityForResult() != null }
    val asked = shadowOf(page.activity).nextStartedActivityForResult
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.action)
    shadowOf(page.activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
    assertEquals(BridgeResponse("complete", "t2", "{}"), page.awaitReplies(2)[1])
  }
}
