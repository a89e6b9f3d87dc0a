package app.webview

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Web chrome client for dealing with a [WebView] that is in fullscreen.
 */
class FullscreenChromeClient(val activity: BaseWebActivity) : WebChromeClient() {

  var customView: View? = null
  var customViewCallback: CustomViewCallback? = null
  var originalOrientation = 0

  /**
   * Make the view fullscreen.
   */
  override fun onShowCustomView(fullscreenView: View, exitFullscreenCallback: CustomViewCallback) {
    /* If a view is already shown, hide it instead. */
    if (customView != null) {
      // A second show request exits fullscreen and drops the new view; its callback is never
      // stored.
      onHideCustomView()
      return
    }

    customView = fullscreenView
    customViewCallback = exitFullscreenCallback
    // Saved so onHideCustomView can restore it.
    originalOrientation = activity.requestedOrientation

    /* Add the fullscreen view to the decor view to display it over everything. */
    (activity.window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(-1, -1))

    FullscreenHelper.enterFullscreen(activity)
    activity.registered = true
  }

  /**
   * Exit fullscreen mode, and clear the custom view.
   */
  override fun onHideCustomView() {
    (activity.window.decorView as FrameLayout).removeView(customView)
    // Needs a prior onShowCustomView, because customViewCallback is read with !! below.
    customView = null
    FullscreenHelper.exitFullscreen(activity)
    activity.registered = false

    activity.requestedOrientation = originalOrientation

    /* Notify and clear the fullscreen callback. */
    customViewCallback!!.onCustomViewHidden()
    customViewCallback = null

    /* Clear focus on the web view. */
    (activity.binding.wvWebapp as WebView).clearFocus()
  }
}
