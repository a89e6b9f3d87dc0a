/*
 * Closes and opens trace spans as the page loads, and lets the activity's URL handler take
 * navigations first. onPageStarted ends the gap span that BaseWebActivity.onResume begins and
 * starts the load span. onPageFinished ends that span and resends the activity's insets.
 */
package app.webview

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.retry.TraceMark

class WebAppViewClient(val activity: BaseWebActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        TraceMark.end(TraceMark.gap_mainActivityOnResumeToWebappStartLoad)
        TraceMark.begin(TraceMark.mainActivityWebappLoad)
        super.onPageStarted(view, url, favicon)
        TraceMark.mark("WebApp Started $url")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Only URLs containing "home" or "contracts" get a named mark; the load span below ends
        // for every URL.
        if (url != null &&
            (url.contains("home") || url.contains("contracts"))) {
            TraceMark.mark("WebApp Finished $url")
        }
        TraceMark.end(TraceMark.mainActivityWebappLoad)
        // Each finished load gets the stored windowInsets again, so a newly loaded page also
        // receives its safe area.
        activity.updateSafeArea(activity.windowInsets)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // The native handler is asked first; a null handler or a false answer falls through to the
        // default.
        return activity.nativeURLHandler?.invoke(request!!.url.toString()) == true || super.shouldOverrideUrlLoading(view, request)
    }
}
