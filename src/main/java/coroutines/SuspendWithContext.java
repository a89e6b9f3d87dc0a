/*
 * Continuation step built with an explicit coroutine context as well as a completion.
 * invokeSuspend rethrows a failed result through ErrorHandler and otherwise passes the result
 * straight through.
 */
package coroutines;

import continuations.ContinuationBase;

import coroutine.Continuation;
import coroutine.CoroutineContext;

import results.ErrorHandler;

public final class SuspendWithContext extends ContinuationBase {

    public SuspendWithContext(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ErrorHandler.throwOnFailure(result);
        return result;
    }
}
