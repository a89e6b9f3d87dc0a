package core

/** One step of a route: the page's parameters to a Result2, or an outcome to the encoded response. */
typealias ServiceCall = (Any?) -> Any?

/** The telemetry module of LaunchHandlers kind 0 (joins with the telemetry issue). */
typealias TaskService = Any

typealias Failure = app.retry.Failure2
