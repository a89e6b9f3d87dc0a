package testing

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView that also keeps every script the app evaluates (the page's replies). */
@Implements(WebView::class)
class PageWebView : ShadowWebView() {
    val evaluated = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        evaluated += script
        super.evaluateJavascript(script, callback)
    }
}
