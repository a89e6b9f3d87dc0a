package logging

/**
 * The app's logger as the push service uses it (logError): AnalyticsManager kind 1.
 */
typealias ConnectOptions = app.analytics2.AnalyticsManager
