package screen

/** What the touch-screen test fragment shows: the grid while the test runs, nothing once it ended. */
sealed class TouchTestState

object TestReady : TouchTestState()

object TestFinished : TouchTestState()
