package app.error;

/**
 * Checked exception carrying a message.
 */
public final class ConfigException extends Exception {
    /**
     * Constructor to initialize the exception with a specific message.
     */
    public ConfigException(String msg) {
        // Checked, so callers must catch it or declare it.
        super(msg);
    }
}
