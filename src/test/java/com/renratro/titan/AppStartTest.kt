package com.renratro.titan

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import bridge.Tracker
import com.renratro.titan.activity.KDDIMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleMainLooperUntil

/** The app as Android starts it: TitanApp, then the launcher activity hosting the bundled page. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun launch() = Robolectric.buildActivity(KDDIMainActivity::class.java).setup().get()

    private fun evaluated(activity: KDDIMainActivity) =
        shadowOf(activity.findViewById<WebView>(R.id.wvWebapp)).lastEvaluatedJavascript ?: ""

    @Test fun appStartsAndLoadsTheBundledPage() {
        val activity = launch()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertEquals("file:///android_asset/www/index.html", shadowOf(activity.findViewById<WebView>(R.id.wvWebapp)).lastLoadedUrl)
    }

    @Test fun pageThatAsksForBackTakesItAndHearsIt() {
        val activity = launch()
        activity.jsBridge.postMessage("start", "b1", "lifecycle://back", "{}")
        idleMainLooperUntil(5000) { (activity.tracker as Tracker).operations.containsKey("b1") }
        activity.onBackPressed()
        assertTrue(idleMainLooperUntil(5000) { evaluated(activity).startsWith("window.receiveNativeMessage(\"response\", \"b1\"") })
        assertFalse(activity.isFinishing)
    }
}
