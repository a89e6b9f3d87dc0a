/*
 * Links a NetworkingRequest to the logging HTTP path and back. Kind 0 sends the request through
 * the LoggingRouter held by the logger and gives a kind-1 TargetCallback as its handler. Kind 1
 * turns the Result2 into a networking response or a failure for the callback Router.
 */
package network

import com.renratro.titan.subsystems.networking.models.NetworkingRequest
import com.renratro.titan.subsystems.networking.models.toNetWorkingResponse
import app.performance.CleaningListener
import logging.LoggerImpl
import app.retry.Failure2 as Failure
import app.retry.Result2
import app.retry.Success
import task.Router

// Kind 0 sends a request for a target; any other kind maps the result of that request.
class TargetCallback(private val router: LoggerImpl, private val callback: Router, private val kind: Int) : (Any?) -> Any? {
  /**
   * Kind 1 expects a Result2. A Success holding an HttpResponse is converted with
   * toNetWorkingResponse and passed to the logger's httpClient, whose result must also be a
   * Result2. A Failure keeps its exception.
   */
  override fun invoke(result: Any?): Any? = when (kind) {
    // The CallTask returned by request is handed back without being started here.
    0 ->
      (router.router as LoggingRouter).request(result as NetworkingRequest, TargetCallback(router, callback, 1))
    else -> {
      (when (val response = result as Result2) {
        is Success ->
          router.httpClient(
            (response.value as HttpResponse).toNetWorkingResponse()
          )
        is Failure ->
          Failure(response.exception)
      } as Result2)
        .onSuccess(CleaningListener(callback, 26))
        .onFailure(CleaningListener(callback, 27))
      // Mapped results reach the Router only through CleaningListener types 26 and 27, and this
      // kind returns Unit.
      Unit
    }
  }
}
