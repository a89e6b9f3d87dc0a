package app.channel;

/**
 * A task that can be started and cancelled.
 */
public interface Outcome {

    /**
     * Implementations decide start and cancel separately, and either may be empty.
     */
    void start();

    void cancel();
}
