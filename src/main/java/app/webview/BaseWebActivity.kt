package app.webview

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.performance.LifecycleRequestHandler
import app.performance.Visibility as LifecycleSignal
import app.provision.AuthenticationHolder
import app.retry.TraceMark
import bridge.BridgeResponse
import com.renratro.titan.R
import bridge.SerialDispatcher
import com.renratro.titan.subsystems.messaging.models.MessageSource
import com.renratro.titan.subsystems.messaging.models.MessagingNotificationBundle
import di.ActivityScope
import di.ModuleProvider
import io.reactivex.rxjava3.core.Scheduler
import org.json.JSONObject
import webloader.ContentLoader

abstract class BaseWebActivity : PermissionActivity(), BridgeHost {

    val logTag: String = BaseWebActivity::class.java.name

    var notificationSender: SerialDispatcher? = null

    /** The replies to the page; [activityScope]'s sink receives them while the activity is resumed. */
    lateinit var sender: SerialDispatcher
    fun handleIntent(intent: Intent): Boolean {
        // A tray notification intent is forwarded and counted as handled even when no sender is
        // set.
        if (intent.hasCategory("com.lanretix.newsupport.tray_push_notification") && intent.extras != null) {
            notificationSender?.run {
                send(
                    MessagingNotificationBundle(
                        MessageSource.SYSTEM_TRAY,
                        intent.extras!!
                    )
                )
            }
            return true
        }

        intent.data?.let {
            deepLinkHandler?.run {
                val pathSegments = it.pathSegments
                // Only deep links whose first path segment is "l" go to the navigator; other links
                // fall through and return false.
                if (pathSegments.isNotEmpty() && pathSegments[0] == "l") {
                    send(it.toString())
                    return true
                }
            }
        }

        return false
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** Hands a reply to the page's receiveNativeMessage(type, identifier, payload). */
    fun dispatchMessage(payload: BridgeResponse) = runOnUiThread {
        val args = listOf(payload.type, payload.identifier, payload.payload).joinToString(", ") { JSONObject.quote(it) }
        (binding.second as WebView).evaluateJavascript("window.receiveNativeMessage($args)", null)
    }

    companion object {
        const val defaultFlag = 0
    }

    var registered : Boolean = false

    lateinit var binding: AuthenticationHolder

    /** Takes the URLs the page navigates to that the app handles itself; answers whether it did. */
    var nativeURLHandler: ((String) -> Boolean)? = null

    /** Holds the deep links the app receives until the page asks for them. */
    var deepLinkHandler: SerialDispatcher? = null

    // Filled by the launcher activity from the app's component.
    lateinit var moduleProvider: ModuleProvider
    var settings: Any? = null
    var tracker: Any? = null
    lateinit var activityScope: ActivityScope
    lateinit var scheduler: Scheduler
    var accountService: Any? = null
    var environment: Any? = null
    var stateStore: Any? = null

    override val bridge: (Any?) -> Any? by lazy { moduleProvider.invoke() as (Any?) -> Any? }

    var windowInsets = Insets.NONE

    val jsBridge = JsBridge(this)

    override lateinit var messageOrigin: String

    lateinit var wwwSourceURL: String

    lateinit var webappUnpacker: ContentLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMark.end(TraceMark.gap_appOnCreateToMainActivityOnCreate)
        TraceMark.begin(TraceMark.mainActivityOnCreate)
        super.onCreate(savedInstanceState)
        TraceMark.mark("MainActivity Start")
        // both child views of the layout are required
        val view = layoutInflater.inflate(2131492895, null, false)
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, 2131296433) == null)
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296433))
        val layout = view as ConstraintLayout
        val webView = ViewBindings.findChildViewById<WebView>(view, 2131296625)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296625))
        binding = AuthenticationHolder(layout, webView, 29, false)
        setContentView(layout)
        val intent = intent
        // When the intent was handled and this is not the task root, the activity closes without
        // configuring or loading the WebView.
        if(handleIntent(intent)) {
            if(!isTaskRoot) {
                finish()
                Log.d(logTag, "Root Activity")
                return
            }
        }

        (binding.second as WebView).settings.javaScriptEnabled = true
        (binding.second as WebView).settings.domStorageEnabled = true
        (binding.second as WebView).addJavascriptInterface(jsBridge, messageOrigin)
        (binding.second as WebView).webChromeClient = FullscreenChromeClient(this)
        (binding.second as WebView).webViewClient = WebAppViewClient(this)

        // unpack, if this is a Debug APK
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            // Both outcomes load the same release domain; unpacking affects only what is served,
            // not which URL is loaded.
            webappUnpacker().recordOnSuccess {
                loadUrl2(getString(R.string.release_domain))
            }.onFailure {
                loadUrl2(getString(R.string.release_domain))
            }.source.subscribe { }
        else
            loadUrl2(wwwSourceURL)

        // Every inset change is pushed to the page as system-bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.second as WebView) { _, insets ->
            updateSafeArea(
                insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                )
            )

            insets
        }
    }

    override fun onBackPressed() {
        // a page that asked for the back signal takes the event; without it the default handling runs
        if (!LifecycleRequestHandler.signal(LifecycleSignal.back, true))
            super.onBackPressed()
    }


    fun loadUrl2(url: String) {
        (binding.second as WebView).loadUrl(url)
        // The onCreate trace ends when loading is requested, not when the page finishes.
        TraceMark.end(TraceMark.mainActivityOnCreate)
        TraceMark.begin(TraceMark.mainActivityOnCreateToOnResume)
    }

    override fun onStart() {
        super.onStart()
        // Tells a page that asked for the visible signal that the activity is now visible; onStop
        // sends the false state.
        LifecycleRequestHandler.signal(LifecycleSignal.visible, true)
    }

    override fun onResume() {
        super.onResume()
        // The page's sink is attached on every resume.
        sender.attach(activityScope.sink)
        TraceMark.end(TraceMark.mainActivityOnCreateToOnResume)
        TraceMark.begin(TraceMark.gap_mainActivityOnResumeToWebappStartLoad)
    }

    override fun onPause() {
        // Replies wait in the sender's queue until the next resume attaches the sink again.
        sender.executor.execute { sender.reference.clear() }
        super.onPause()
    }

    override fun onStop() {
        // The visibility signal is sent before super.onStop, so the page hears it while the
        // activity is still there.
        LifecycleRequestHandler.signal(LifecycleSignal.visible, false)
        super.onStop()
    }

    /**
     * Converts safe area insets to density-independent pixels
     * and calls a js function to update its state
     */
    fun updateSafeArea(insets: Insets) {
        val density = resources.displayMetrics.density
        // Pixel insets are divided by density and truncated; for example 126 px at density 2.75
        // gives 45 dp.
        val insetsDp = Insets.of(
            (insets.left / density).toInt(),
            (insets.top / density).toInt(),
            (insets.right / density).toInt(),
            (insets.bottom / density).toInt()
        )

        // All four values are whole dp numbers passed positionally as left, top, right, bottom.
        val js = "javascript:window.updateSafeAreaInsets(${insetsDp.left}, ${insetsDp.top}, ${insetsDp.right}, ${insetsDp.bottom})"
        (binding.second as WebView).evaluateJavascript(js, null)
    }
}
