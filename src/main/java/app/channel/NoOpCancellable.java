package app.channel;

/**
 * Both start and cancel do nothing, so this fits anywhere an Outcome is required.
 */
public final class NoOpCancellable implements Outcome {
    @Override
    public void start() {
        // No action required
    }

    @Override
    public void cancel() {
        // No action required
    }
}
