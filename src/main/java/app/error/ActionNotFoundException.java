package app.error;

/**
 * Checked exception carrying a message.
 */
public final class ActionNotFoundException extends Exception {
    /**
     * Constructor to initialize the exception with a specific message.
     */
    public ActionNotFoundException(String msg) {
        // Checked; every caller must catch or declare it.
        super(msg);
    }
}
