package app.launch.errors

/** The page asked to launch something that cannot be launched (an unknown name or a bad URI). */
object InvalidLaunchError : Exception("Invalid launch request.") {
    private fun readResolve(): Any = InvalidLaunchError
}
