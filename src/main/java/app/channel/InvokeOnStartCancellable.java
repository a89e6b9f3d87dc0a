/*
 * Outcome that runs its block when started; cancelling does nothing, so a started block is not
 * undone.
 */
package app.channel;

import kotlin.jvm.functions.Function0;

public final class InvokeOnStartCancellable implements Outcome {

    public final Function0 action;

    public InvokeOnStartCancellable(Function0 block) {
        this.action = block;
    }

    @Override
    public void start() {
        this.action.invoke();
    }

    @Override
    public void cancel() {
    }
}
