package app.channel;

/** A start under an identifier that is still tracked. */
public final class AlreadyStartedError extends ChannelException {
    public final String message;

    public AlreadyStartedError(String identifier) {
        super(0);
        this.message = identifier;
    }
}
