package app.service;

/**
 * Defines callbacks for connection-related actions.
 */
public interface ConnectionListener {

    /**
     * Invoked when the connection is established.
     */
    void onConnected();

    /**
     * Invoked with a cause code when the connection fails.
     *
     * @param cause The cause code.
     */
    void onFailed(int cause);
}
