package testing

import android.app.NotificationManager
import android.content.Context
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

/**
 * The start (README): launches the app as Android does (TitanApp from the manifest, then the
 * launcher activity) and prints the loaded URL. With `-Dstart.page=FILE` it then plays the web
 * page's part: each line of FILE is one `JsBridge.postMessage(type, identifier, url, parameters)`
 * call (tab-separated); it prints every reply the native side sends to the page and every
 * activity or notification that a job starts. `-Dstart.wait=MS` (default 2000) is how long it
 * waits after the last reply.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test fun start() {
        val activity = Robolectric.buildActivity(KDDIMainActivity::class.java).setup().get()
        println("loaded ${shadowOf(activity.findViewById<WebView>(R.id.wvWebapp)).lastLoadedUrl}")
        val page = System.getProperty("start.page")?.takeIf { it.isNotEmpty() } ?: return
        var last = System.currentTimeMillis()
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
        idleMainLooperUntil(60_000) { System.currentTimeMillis() - last > wait }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedActivity }.forEach { println("activity ${it.component?.className ?: it.action} ${it.dataString ?: ""}".trim()) }
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(notifications).allNotifications.forEach { println("notification ${it.extras.getCharSequence("android.title")} ${it.extras.getCharSequence("android.text")}") }
        sink.hashCode()
    }
}
