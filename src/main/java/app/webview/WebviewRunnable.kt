package app.webview

import app.channel.ActionContext

/** Kind 18 answers the delayed route when it runs. */
class WebviewRunnable(val route: ActionContext, val kind: Int) : Runnable {
    override fun run() {
        route.connect()
    }
}
