package app.channel;

/** A reply for an operation that is no longer tracked: {@code message} is the reply type, {@code channel} the identifier. */
public final class NotTrackedError extends ChannelException {
    public final String message;
    public final String channel;

    public NotTrackedError(String message, String channel) {
        super(0);
        this.message = message;
        this.channel = channel;
    }
}
