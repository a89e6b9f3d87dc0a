package com.renratro.titan

import android.webkit.WebView
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.renratro.titan.activity.KDDIMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    @Test fun deepLinkTheAppIsStartedWithReachesThePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/l/offer"))
        val activity = Robolectric.buildActivity(KDDIMainActivity::class.java, intent).setup().get()
        activity.jsBridge.postMessage("start", "links", "deeplinks://listen", "{}")
        assertTrue(idleMainLooperUntil(5000) {
            evaluated(activity) == """window.receiveNativeMessage("response", "links", "{\"url\":\"https:\/\/example.invalid\/l\/offer\"}")"""
        })
    }

    @Test fun anUnknownStorageVersionStillStarts() {
        val app = RuntimeEnvironment.getApplication() as TitanApp
        app.getSharedPreferences("com.lanretix.newsupport.boot.data", 0).edit().putString("storageVersion", "9").commit()
        app.onCreate()
        assertEquals(Lifecycle.State.RESUMED, launch().lifecycle.currentState)
    }

    @Test fun aRestoredInstallForgetsTheStoredIds() {
        val app = RuntimeEnvironment.getApplication() as TitanApp
        app.getSharedPreferences("UserDataStore", 0).edit().putString("applicationId", "app-1").putString("deviceId", "dev-1").commit()
        app.getSharedPreferences("com.lanretix.newsupport.boot.data", 0).edit().putString("storageVersion", "2").commit()
        app.onCreate()
        val stored = app.getSharedPreferences("UserDataStore", 0)
        assertEquals(null, stored.getString("applicationId", null))
        assertEquals(null, stored.getString("deviceId", null))
    }
}
