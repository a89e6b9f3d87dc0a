package app.logging

/**
 * The level of a log item; its name is the analytics event it is logged as.
 */
enum class LogLevel {
    LoggerDebug,
    LoggerError
}
