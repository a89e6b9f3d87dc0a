package testing

import android.webkit.WebView
import bridge.BridgeResponse
import com.renratro.titan.R
import com.renratro.titan.activity.KDDIMainActivity
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow

/**
 * The app as Android starts it (TitanApp, then KDDIMainActivity resumed) with the web page's part:
 * [post] is the page's JsBridge.postMessage; [replies] are the page's receiveNativeMessage calls
 * evaluated in the activity's WebView.
 */
internal class LaunchedApp {
    val controller = Robolectric.buildActivity(KDDIMainActivity::class.java).setup()
    val activity: KDDIMainActivity = controller.get()
    private val webView = Shadow.extract<PageWebView>(activity.findViewById<WebView>(R.id.wvWebapp))

    val replies: List<BridgeResponse>
        get() = webView.evaluated.filter { it.startsWith("window.receiveNativeMessage(") }.map {
            JSONArray("[" + it.removePrefix("window.receiveNativeMessage(").removeSuffix(")") + "]")
                .let { args -> BridgeResponse(args.getString(0), args.getString(1), args.getString(2)) }
        }

    fun post(type: String, identifier: String, url: String, parameters: String = "{}") =
        activity.jsBridge.postMessage(type, identifier, url, parameters)

    fun start(identifier: String, url: String, parameters: String = "{}") = post("start", identifier, url, parameters)

    /** Runs the main looper until [count] replies have reached the page (or [timeoutMillis] pass); answers them. */
    fun awaitReplies(count: Int, timeoutMillis: Long = 5000): List<BridgeResponse> {
        idleMainLooperUntil(timeoutMillis) { replies.size >= count }
        return replies
    }
}
