package reports

/**
 * A telemetry report the page can ask for; value is its name in the page's JSON. Only ALL is
 * named in this tree; the other values take their names from ServiceRegistry's report fields
 * (this one enum is also called ReportId, InfoType and TelemetryRequest there).
 */
enum class TelemetryReportId(val value: String) {
    ALL("all"),
    SETTINGS("settings"),
    WIFI_SETTINGS("wifiSettings"),
    BLUETOOTH_STATUS("bluetoothStatus"),
    BATTERY_INFO("batteryInfo"),
    BRIGHTNESS_INFO("brightnessInfo"),
    TELEPHONY("telephony"),
    APPS_INFO("appsInfo"),
    STORAGE_INFO("storageInfo"),
    WIFI_NETWORKS("wifiNetworks"),
    DIRECTORIES_INFO("directoriesInfo"),
    STATIC_INFO_NO_PERMISSIONS("staticInfoNoPermissions")
}
