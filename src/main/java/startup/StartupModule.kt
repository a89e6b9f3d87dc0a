package startup

/**
 * The app's start holder (TitanApp's session holder): the application, the command handler's
 * holder, and the three lazies ActivityFactory builds (kinds 0, 1 and 2: the chat starter, the main
 * starter, and the session).
 */
class StartupModule(@JvmField val kind: Int) {
    @JvmField var app: Any? = null
    @JvmField var handlerHolder: Any? = null
    @JvmField var activityStarterLazy: Any? = null
    @JvmField var mainStarterLazy: Any? = null
    @JvmField var lazySession: Any? = null
}
