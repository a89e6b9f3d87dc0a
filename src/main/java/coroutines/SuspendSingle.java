/*
 * Continuation step whose invokeSuspend rethrows when the incoming result is a failure and
 * otherwise returns that result unchanged.
 */
package coroutines;

import continuations.RestrictedContinuationBase;

import coroutine.Continuation;

import results.ErrorHandler;

public final class SuspendSingle extends RestrictedContinuationBase {

    public SuspendSingle(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ErrorHandler.throwOnFailure(result);
        return result;
    }
}
