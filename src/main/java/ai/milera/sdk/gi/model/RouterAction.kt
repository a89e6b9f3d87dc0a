/*
 * Fixed set of lowercase, underscore-separated constants; name() returns each identifier exactly
 * as written here.
 */
package ai.milera.sdk.gi.model

/**
 * valueOf throws IllegalArgumentException for any text that doesn't match one of these spellings
 * exactly, case included.
 */
enum class RouterAction {
    login, logout, set_admin_password, config_started, config_finished, wifi_24g, set_wifi_24g,
    set_wifi_24g_auto, wifi_5g, set_wifi_5g, set_wifi_5g_auto, enable_wifi_5g, read_wifi_5g_ssid,
    get_wifi_5g_ssid, read_wifi_5g_passphrase, get_wifi_5g_passphrase, read_wifi_24g_ssid,
    get_wifi_24g_ssid, read_wifi_24g_passphrase, get_wifi_details_new, get_wifi_24g_passphrase,
    reboot, enable_wifi_24g, reboot_internal,
    set_wifi_24g_ssid,
    set_wifi_24g_passphrase,
    set_wifi_5g_passphrase, set_dns_resolver, before_login, login_post
}
