package app.channel;

/**
 * Creates the {@link Outcome} for a given context.
 */
public interface Handler2 {

    /**
     * Returns an Outcome tied to the given context, to be started or cancelled later.
     */
    Outcome handle(ActionContext context);
}
