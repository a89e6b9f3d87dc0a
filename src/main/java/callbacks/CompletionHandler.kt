package callbacks

/**
 * Receives the result of a telemetry task.
 */
interface CompletionHandler
