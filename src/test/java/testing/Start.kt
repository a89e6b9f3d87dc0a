package testing

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import bridge.BridgeResponse
import bridge.MessageSink
import com.renratro.titan.R
import com.renratro.titan.activity.KDDIMainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The start (README): launches the app as Android does (TitanApp from the manifest, then the
 * launcher activity) and prints the loaded URL. With `-Dstart.page=FILE` it then plays the web
 * page's part: each line of FILE is one `JsBridge.postMessage(type, identifier, url, parameters)`
 * call (tab-separated); it prints every reply the native side sends to the page and every
 * activity or notification that a job starts. `-Dstart.wait=MS` (default 2000) is how long it
 * waits after the last reply. It plays the device's part too: the device holds an external storage
 * volume, a battery status, a one-second default notification sound and a browser (all files access not given yet), and its clock
 * follows the real time that passes.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("external")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), ShadowMediaPlayer.MediaInfo(1000, 0))
        installBrowser()
        // All files access is not given yet, as on a new install.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        val activity = Robolectric.buildActivity(KDDIMainActivity::class.java).setup().get()
        println("loaded ${shadowOf(activity.findViewById<WebView>(R.id.wvWebapp)).lastLoadedUrl}")
        val page = System.getProperty("start.page")?.takeIf { it.isNotEmpty() } ?: return
        var last = System.currentTimeMillis()
        var clock = last
        // Sees each reply on its way to the page's WebView.
        val sink = object : MessageSink {
            override fun send(o: Any) {
                val reply = o as BridgeResponse
                println("reply ${reply.type} ${reply.identifier} ${reply.payload}")
                last = System.currentTimeMillis()
                activity.activityScope.sink.send(o)
            }
        }
        activity.sender.attach(sink)
        for (line in File(page).readLines().filter { it.isNotBlank() }) {
            val part = line.split('\t')
            activity.jsBridge.postMessage(part[0], part.getOrElse(1) { "" }, part.getOrElse(2) { "" }, part.getOrElse(3) { "{}" })
        }
        val wait = System.getProperty("start.wait")?.toLongOrNull() ?: 2000
        // The device clock follows the real time that passed while the main looper runs what is due.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() - last <= wait && System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
            Thread.sleep(10)
        }
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("activity ${it.component?.className ?: it.action} ${it.dataString ?: ""}".trim()) }
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(notifications).allNotifications.forEach { println("notification ${it.extras.getCharSequence("android.title")} ${it.extras.getCharSequence("android.text")}") }
    }
}
