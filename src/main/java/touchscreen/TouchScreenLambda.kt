package touchscreen

/** Kind 0 hands the test's outcome to the service's receiver; any other kind lets the test go. */
class TouchScreenLambda(val service: TouchScreenService, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> service.onOutcome?.invoke(p1)
            else -> {
                service.onOutcome = null
                service.controller = null
            }
        }
    }
}
