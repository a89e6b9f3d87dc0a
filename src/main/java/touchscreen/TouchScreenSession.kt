package touchscreen

/** One run of the touch-screen test: its [config] and the callbacks its outcome goes to, in order. */
class TouchScreenSession(
    val config: TouchScreenConfig,
    val onOutcome: (Any?) -> Unit,
    val onEnd: (Any?) -> Unit,
    val onReport: (Any?) -> Unit
) {
    fun report(outcome: Any?) {
        onOutcome(outcome)
        onEnd(outcome)
        onReport(outcome)
    }
}
