/*
 * Handler that turns an action context into an outcome according to kind. Kind 0, the shared
 * INSTANCE, answers every request with an UnrecognizedRequestUrlError carrying the context's URI.
 * Other kinds wrap a RequestLambda in an outcome that invokes it on start.
 */
package app.performance;

import app.channel.ActionContext;
import app.channel.Handler2;
import app.channel.InvokeOnStartCancellable;
import app.channel.Navigator;
import app.channel.Outcome;
import app.provision.RequestLambda;

public final class TaskFactory implements Handler2 {
    public static final TaskFactory INSTANCE = new TaskFactory(0);
    public final int kind;

    public TaskFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Outcome handle(ActionContext payload) {
        switch (kind) {
            case 0:
                return Navigator.errorResponse(payload, new UnrecognizedRequestUrlError(payload.getUri()));
            default:
                {
                    RequestLambda request = new RequestLambda(16, this, payload);
                    return new InvokeOnStartCancellable(request);
                }
        }
    }
}
