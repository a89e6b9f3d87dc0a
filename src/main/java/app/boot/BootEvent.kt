package app.boot

/** A storage setup as the first StorageStep (BootProfileHandler kind 0) evaluates it. */
interface BootEvent {
    fun profile(): BootProfile
}
