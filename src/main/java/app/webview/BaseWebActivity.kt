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
import app.flow.EventTask
import app.json.decode.DeferredAction
import app.json.decode.ResponseBody
import app.performance.LifecycleRequestHandler
import app.performance.LifecycleSignal
import app.provision.AuthenticationHolder
import app.retry.TraceMark
import com.renratro.titan.subsystems.messaging.models.MessageSource
import com.renratro.titan.subsystems.messaging.models.MessagingNotificationBundle
import actions.ActionContext
import dispatch.MessageRunnable
import links.DeepLinkHandler
import messaging.AppMessageSender
import messaging.MessageObserver
import messaging.MessagePayload
import messaging.MessageSender
import tracing.TaskUtils
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

abstract class BaseWebActivity : PermissionActivity(), MessageObserver<MessagePayload> {

    val logTag: String = BaseWebActivity::class.java.name

    var notificationSender: MessageSender? = null

    lateinit var sender: AppMessageSender
    fun handleIntent(intent: Intent): Boolean {
        // A tray notification intent is forwarded and counted as handled even when no sender is
        // set.
        if (intent.hasCategory("com.lanretix.newsupport.tray_push_notification") && intent.extras != null) {
            notificationSender?.run {
                post(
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
                    navigator.open(it.toString())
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

    final override fun dispatchMessage(payload: MessagePayload) = runOnUiThread(MessageRunnable(4, this, payload))

    companion object {
        const val defaultFlag = 0
    }

    var registered : Boolean = false

    lateinit var binding: AuthenticationHolder

    lateinit var nativeURLHandler: DeferredAction

    var deepLinkHandler: DeepLinkHandler? = null

    lateinit var config: ResponseBody

    var windowInsets = Insets.NONE

    val jsBridge = JsBridge(this)

    var lifecycleTracker: LifecycleRequestHandler? = null

    lateinit var messageOrigin: String

    lateinit var wwwSourceURL: String

    lateinit var webappUnpacker: EventTask

    override fun onCreate(savedInstanceState: Bundle?) {
        TaskUtils.stopTrace(TraceMark.gap_appOnCreateToMainActivityOnCreate)
        TaskUtils.startTrace(TraceMark.mainActivityOnCreate)
        super.onCreate(savedInstanceState)
        TaskUtils.log("MainActivity Start")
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
        (binding.second as WebView).webChromeClient = WebAppChromeClient(this)
        (binding.second as WebView).webViewClient = WebAppViewClient(this)

        // unpack, if this is a Debug APK
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            // Both outcomes load the same release domain; unpacking affects only what is served,
            // not which URL is loaded.
            webappUnpacker().onSuccess {
                loadUrl2(getString(R.string.release_domain))
            }.onError {
                loadUrl2(getString(R.string.release_domain))
            }.source.start.invoke { }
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
        // a registered back listener consumes the event; without one the default handling runs
        val handled = lifecycleTracker?.let { tracker ->
            val back = LifecycleSignal.back
            val state = LifecycleRequestHandler.flagValue(true)
            val registry = tracker.registry
            // The registry's listeners are read and sent to under its own lock so the map is not
            // changed mid-dispatch.
            val lock = registry.lock as ReentrantLock
            lock.lock()
            val listeners = registry.listeners as LinkedHashMap<*, *>
            try {
                val hasListener = listeners.containsKey(back)
                (listeners[back] as ActionContext?)?.send(state)
                // Reports whether a back listener existed, even if its stored value was null.
                hasListener
            } finally {
                lock.unlock()
            }
        }
        // Default back handling runs only when a tracker exists and has no back listener.
        if(handled != null && !handled)
            super.onBackPressed()
    }


    fun loadUrl2(url: String) {
        (binding.second as WebView).loadUrl(url)
        // The onCreate trace ends when loading is requested, not when the page finishes.
        TaskUtils.stopTrace(TraceMark.mainActivityOnCreate)
        TaskUtils.startTrace(TraceMark.mainActivityOnCreateToOnResume)
    }

    override fun onStart() {
        super.onStart()
        lifecycleTracker?.let { tracker ->
            val visible = LifecycleSignal.visible
            // Tells a registered visibility listener the activity is now visible; onStop sends the
            // false state.
            val state = LifecycleRequestHandler.flagValue(true)
            val registry = tracker.registry
            val lock = registry.lock as ReentrantLock
            lock.lock()
            val listeners = registry.listeners as LinkedHashMap<*, *>
            try {
                listeners.containsKey(visible)
                (listeners[visible] as ActionContext?)?.send(state)
            } finally {
                lock.unlock()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is added on every resume.
        sender.addObserver(this)
        TaskUtils.stopTrace(TraceMark.mainActivityOnCreateToOnResume)
        TaskUtils.startTrace(TraceMark.gap_mainActivityOnResumeToWebappStartLoad)
        // With registered starting false and set to false here, every resume takes the first
        // branch.
        if(!registered) {
            ResumeHandler.resumeFirst(this)
            registered = false
        } else {
            ResumeHandler.resumeAgain(this)
            registered = true
        }
    }

    override fun onPause() {
        // Sender work for pause is queued on the sender's executor rather than run on the main
        // thread.
        sender.executor.execute(SenderRunnable(sender, 1))
        super.onPause()
    }

    override fun onStop() {
        // The visibility signal is sent before super.onStop, so the tracker still has the
        // activity.
        lifecycleTracker?.let { tracker ->
            val visible = LifecycleSignal.visible
            val state = LifecycleRequestHandler.flagValue(false)
            val registry = tracker.registry
            val lock = registry.lock as ReentrantLock
            lock.lock()
            val listeners = registry.listeners as LinkedHashMap<*, *>
            try {
                listeners.containsKey(visible)
                (listeners[visible] as ActionContext?)?.send(state)
            } finally {
                lock.unlock()
            }
        }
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
        (binding.second as WebView).evaluateJavascript(js, EvalCallback())
    }
}
