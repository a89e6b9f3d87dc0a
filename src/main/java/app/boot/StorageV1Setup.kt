package app.boot

/** Storage version 1 kept no boot marker, so it cannot tell a restored start from the same one. */
class StorageV1Setup : BootEvent {
    override fun profile() = BootProfile.unknown
}
