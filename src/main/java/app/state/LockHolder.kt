package app.state

/** Holds the app's activity observers that the proximity test locks on (SwitchTask2 kind 6). */
interface LockHolder {
    val stateLock: Any
}
