package app.performance;

import app.channel.ActionContext;
import app.channel.Navigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * CancellableAction's callbacks on the page's request: kinds 5 and 25 tell whether a cached entry
 * is this request, 23 answers it with an encoded response and completes it, 24 fails it with the
 * exception.
 */
@SuppressWarnings("rawtypes")
public final class ActionLambda implements Function1 {
    private final ActionContext callback;
    private final int kind;

    public ActionLambda(ActionContext callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 23:
                callback.setMethod((String) value);
                callback.connect();
                return Unit.INSTANCE;
            case 24:
                Navigator.failWithException(callback, (Exception) value);
                return Unit.INSTANCE;
            default:
                return value == callback;
        }
    }
}
