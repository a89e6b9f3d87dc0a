package app.performance

/**
 * The connectivity source behind the `monitor` route: [subscribe] reports each change (a
 * ConnectivityInfo) to the listener until [stop].
 */
interface Storage {
    fun subscribe(listener: (Any?) -> Any?, input: Any?)

    fun stop()
}
