/*
 * Runs a service request for a ServiceRouteHandler. Kind 0 sends the payload to the handler's
 * service with a callback that holds the handler and request, and routes any failure to kind 1.
 * Kind 1 fails the request with the inner cause of a WrappedServiceError, or else with the error
 * itself.
 */
package app.performance

import lambdas.PairLambda
import pairs.ObjectPair
import routing.Request
import routing.Requests
import services.ServiceError
import services.ServiceRequest
import services.WrappedServiceError

class EncoderCallback(val handler: ServiceRouteHandler, val request: Request, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val serviceRequest = p1 as ServiceRequest
                val service = handler.service
                val callback = PairLambda(ObjectPair(handler, request))
                service.execute(serviceRequest.payload, callback).onFailure(EncoderCallback(handler, request, 1))
                return Unit
            }
            else -> {
                val error = p1 as ServiceError
                if (error is WrappedServiceError) {
                    Requests.failWithCause(request, error.inner)
                } else {
                    Requests.fail(request, error)
                }
                return Unit
            }
        }
    }
}
