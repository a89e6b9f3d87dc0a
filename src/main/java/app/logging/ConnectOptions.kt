package app.logging

/** The app logger as chat sees it: the log subsystem's logger (AnalyticsManager kind 1). */
typealias ConnectOptions = app.analytics2.AnalyticsManager
