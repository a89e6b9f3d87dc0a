/*
 * Subclasses supply the fields that getLocalizedMessage formats for kind 0: each of the four known
 * subclasses maps to its own text, and any other subclass throws.
 */
package app.channel;

import app.util.IllegalStateError;
import app.strings.StringFormatter;

/**
 * Base exception for channel message errors; kind 0 builds its message from the concrete subclass.
 */
public abstract class ChannelException extends RuntimeException {

    public final int kind;

    /**
     * The kind is fixed at construction and selects how getLocalizedMessage builds its text.
     */
    public ChannelException(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public String getLocalizedMessage() {
        switch (this.kind) {
            case 0:
                final String msg;
                if (this instanceof ChannelError) {
                    ChannelError e = (ChannelError) this;
                    msg = e.message;
                } else if (this instanceof AlreadyStartedError) {
                    AlreadyStartedError e = (AlreadyStartedError) this;
                    msg = StringFormatter.buildMessage(new StringBuilder("Cannot start processing message "), e.message, " as it is already in flight");
                } else if (this instanceof UnknownMessageType) {
                    UnknownMessageType e = (UnknownMessageType) this;
                    msg = "Unknown message type " + e.type;
                } else if (this instanceof NotTrackedError) {
                    NotTrackedError e = (NotTrackedError) this;
                    msg = StringFormatter.buildMessage(
                            new StringBuilder().append("Tried to send '").append(e.message).append("' on channel for "), e.channel, " but it was already closed");
                } else {
                    // Kind 0 is only valid for the four subclasses above; any other type fails
                    // here instead of returning a generic message.
                    throw new IllegalStateError(8);
                }
                // A null message, such as a ChannelError whose message field is null, falls back
                // to the superclass message, as does any kind other than 0.
                return msg == null ? super.getLocalizedMessage() : msg;
            default:
                return super.getLocalizedMessage();
        }
    }
}
