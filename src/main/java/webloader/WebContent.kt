package webloader

import android.content.Context

/**
 * Where the host finds the page: the copy bundled in the assets, else a blank page (the values of
 * app/net/probe/Logger2 kind 18, which TitanApp builds once Logger2 is in the build).
 */
class WebContent(val context: Context) {
    val bundledUrl = "file:///android_asset/www/index.html"
    val fallbackUrl = "about:blank"
}
