/*
 * Wraps another ErrorFactory with logging. A request may be logged before it is sent, and each
 * callback is wrapped in a ResponseCallback that logs the outcome before the caller sees it.
 * logInfo and logError build the same LogItem from the target's path and HTTP method and differ
 * only in level.
 */
package network

import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogParameters
import com.renratro.titan.subsystems.log.Source
import logging.LoggerImpl

class LoggingRouter(val networkRouter: ErrorFactory, val logRequests: Boolean, val responseLogType: ResponseLogType, val logger: LoggerImpl) :
  ErrorFactory {
  fun logInfo(target: TargetInfo, message: String?, exception: String?) = logger.info(
    LogItem("networkCall", "NetworkRouter", LogParameters(target.baseURL.path, message, exception, null, null, target.httpMethod.raw)),
    Source.Native
  )

  fun logError(target: TargetInfo, message: String?, exception: String?) = logger.error(
    LogItem("networkCall", "NetworkRouter", LogParameters(target.baseURL.path, message, exception, null, null, target.httpMethod.raw)),
    Source.Native
  )

  /**
   * A 2xx status logs nothing. A 404, say, logs an error whose exception text is "404".
   */
  fun logIfFailed(target: TargetInfo, statusCode: Int) =
    if (statusCode in 200..299) {
      Unit
    } else {
      logError(target, null, statusCode.toString())
    }

  /**
   * Never logs the request itself, and kind 1 makes ResponseCallback log only exceptions and
   * non-2xx statuses.
   */
  override fun requestQuietly(target: TargetInfo, callback: (Any?) -> Any?): CallTask =
    networkRouter.requestQuietly(target, ResponseCallback(callback, this, target, 1))

  /**
   * Kind 0 lets response logging follow responseLogType.
   */
  override fun request(route: TargetInfo, callback: (Any?) -> Any?): CallTask {
    if (logRequests) {
      logInfo(route, "Request", null)
    }
    return networkRouter.request(route, ResponseCallback(callback, this, route, 0))
  }
}
