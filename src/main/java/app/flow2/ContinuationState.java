/*
 * Continuation frame for SelectSession.select. invokeSuspend stores the resumed value and sets the
 * sign bit of label so select can tell a resumed call from a fresh one. It then calls select again
 * with this frame.
 */
package app.flow2;

import coroutines.BaseContinuation;

public final class ContinuationState extends BaseContinuation {
    public SelectSession owner;
    public Object result;
    public int label;
    public final SelectSession host;

    public ContinuationState(SelectSession selectSession, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.host = selectSession;
    }

    @Override // coroutines.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.select(this);
    }
}
