/*
 * Handles user subsystem requests by reading an AppEvent name from the URI host and passing the
 * event to LoginStateHandler step 0, which returns a start-time task. The ResponseSerializers held
 * here are used by later LoginStateHandler steps. A host that is missing or names no AppEvent
 * becomes an UnknownRequestException, which is answered with Navigator.errorResponse.
 */
package tallazo

import app.json.decode.ModelJsonDecoder
import app.json.decode.ResponseSerializer

import provisioning.ProvisionWorkflow

import app.retry.Failure2
import app.retry.Success

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Navigator
import app.channel.NoOpCancellable
import app.channel.Outcome

class TallaZo(
        val userManager: ProvisionWorkflow,
        val carrierLoginStateMapper: ResponseSerializer,
        val loginStatusMapper: ResponseSerializer,
        val contractsMapper: ResponseSerializer,
        val settingsMapper: ResponseSerializer,
        val identifiersMapper: ResponseSerializer,
        val cachedLoginState: ModelJsonDecoder,
        val cachedProvisionState: ModelJsonDecoder,
        val provisionStatusMapper: ResponseSerializer) : Handler2 {

    override fun handle(context: ActionContext): Outcome {

        return context.uri.host
                .let { host ->

                    try {
                        // host!! throws for a null host, and valueOf throws for a name that
                        // matches no AppEvent; both are caught and become Failure2. For example, a
                        // URI whose host is not an AppEvent name is answered with an error
                        // response.
                        Success(AppEvent.valueOf(host!!))
                    } catch (exc: Exception) {
                        Failure2(UnknownRequestException(context.uri))
                    }
                }
                .map(LoginStateHandler(this, context, 0))
                .let {

                    when (it) {

                        is Success -> Success(it.value)

                        is Failure2 -> {
                            // The failure must be a TallaZoException; any other error type
                            // throws ClassCastException here.
                            Success(Navigator.errorResponse(context, it.error as TallaZoException))
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                .let { it.getOrDefault(NoOpCancellable()) }
                .let { it as Outcome }
    }
}
