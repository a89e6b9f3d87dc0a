package app.channel;

import functions.Producer;

public final class InvokeOnStartCancellable implements Outcome {

    public final Producer action;

    public InvokeOnStartCancellable(Producer block) {
        this.action = block;
    }

    @Override
    public void start() {
        this.action.invoke();
    }

    /**
     * Cancelling does nothing; the action runs only when start is called.
     */
    @Override
    public void cancel() {
    }
}
