package app.launch.errors

/** A launch the device cannot carry out (no activity for the URL, or a chat service not offered). */
data class LaunchFailure(val launchable: String) : Exception("Cannot launch $launchable")
