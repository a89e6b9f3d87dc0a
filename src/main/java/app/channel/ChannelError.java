package app.channel;

/** A bridge message that failed validation; the text says which field. */
public final class ChannelError extends ChannelException {
    public final String message;

    public ChannelError(String message) {
        super(0);
        this.message = message;
    }
}
