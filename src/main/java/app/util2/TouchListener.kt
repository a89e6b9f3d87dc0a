package app.util2

/** Told how a touch-screen test ended: every cell touched, or the time ran out. */
interface TouchListener {
    fun onFinished()

    fun onTimeout()
}
