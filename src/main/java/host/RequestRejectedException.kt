package host

/**
 * The user turned down a system screen the page asked for: [request] 0 is clearing the app's
 * cache, 1 is turning Bluetooth on.
 */
class RequestRejectedException(val request: Int) :
    Exception(if (request == 0) "The user rejected clearing the cache." else "The user rejected turning Bluetooth on.")
