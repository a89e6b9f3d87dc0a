package app.json.decode

/**
 * The app's own web domains, whose links stay in the app: a setting, the comma-separated system
 * property `titan.internal.domains` (none by default).
 */
object DomainConfig {
    val internalDomains: List<String?>
        get() = System.getProperty("titan.internal.domains", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
