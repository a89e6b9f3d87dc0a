package app.boot

import app.json.decode.PermissionChecker

/**
 * What the second storage step (BootProfileHandler kind 1) hands on once the storage is set up:
 * the boot preferences and the device identifier provider (Logger2 kind 16's slots).
 */
class BootProfileReader(val storage: BootStorage, val deviceIdProvider: PermissionChecker)
