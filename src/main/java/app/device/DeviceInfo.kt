package app.device

/**
 * The app's configuration as its logger reads it; TitanApp fills it at start.
 */
class DeviceInfo(
    val manufacturer: String?,
    val model: String?,
    val osVersion: String?,
    val buildIdentifier: String?,
    val frontendVersion: String?
)
