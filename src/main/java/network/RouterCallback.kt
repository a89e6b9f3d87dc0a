/*
 * Logs one request outcome for a target through the LoggingRouter, with type choosing how. Types 0
 * to 3 are the handlers that ResponseCallback attaches, and any other type sends the request
 * again.
 */
package network

import adapters.CallbackAdapter
import app.util2.LogFlows as Errors

internal class RouterCallback(private val router: LoggingRouter, private val target: TargetInfo, private val type: Int) :
  (Any?) -> Unit {
  override fun invoke(result: Any?) {
    when (type) {
      // Type 0 logs only a non-2xx HttpResponse.
      0 ->
        router.logIfFailed(target, (result as HttpResponse).statusCode)
      // Types 1 and 3 both log a failed request, using the exception's described text as the
      // message.
      1 ->
        router.logError(target, Errors.describe(result as Exception), null)
      // With ResponseLogType.All, status 200 logs info "Response" with "200", while 500 logs an
      // error "500". With Error, only the 500 is logged.
      2 ->
        when (router.responseLogType) {
          ResponseLogType.Error -> router.logIfFailed(target, (result as HttpResponse).statusCode)
          ResponseLogType.All ->
            if ((result as HttpResponse).statusCode in 200..299) {
              router.logInfo(
                target,
                "Response",
                result.statusCode.toString()
              )
            } else {
              router.logIfFailed(target, result.statusCode)
            }
        }
      3 ->
        router.logError(target, Errors.describe(result as Exception), null)
      else ->
        ((result as (Any?) -> Unit).let {
          router.request(target, CallbackAdapter(20, it))
        }).start()
    }
  }
}
