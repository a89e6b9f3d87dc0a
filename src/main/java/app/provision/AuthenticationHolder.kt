package app.provision

/**
 * Two values kept together under a kind; kind 29 is the web host's view binding (its layout root
 * and its WebView).
 */
class AuthenticationHolder(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int,
    @JvmField val flag: Boolean
) {
    /** The web host's WebView (kind 29). */
    val wvWebapp: Any? get() = second
}
