/*
 * Builds a cancellable outcome for each incoming action context. The work runs through a
 * RequestLambda bound to this factory and the context, and cancelling stops the retry-policy
 * client.
 */
package app.performance;

import app.channel.ActionContext;
import app.channel.CancellableTask;
import app.channel.Handler2;
import app.channel.Outcome;
import app.provision.RequestLambda;
import app.retry.RetryPolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionFactory implements Handler2 {
    public final RetryPolicy client;
    public final Function1 callback;

    public ActionFactory(RetryPolicy client, Function1 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final Outcome handle(ActionContext payload) {
        RequestLambda request = new RequestLambda(19, this, payload);
        // CleanupAction kind 0 (stop the client); that R8-merged file stays out (keep-out, Leftovers).
        Function0<Unit> cleanup = () -> {
            // Cleanup only stops the client and does not touch the request lambda; CancellableTask
            // receives it with kind 1.
            client.stop();
            return Unit.INSTANCE;
        };
        return new CancellableTask(1, request, cleanup);
    }
}
