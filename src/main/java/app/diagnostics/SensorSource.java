package app.diagnostics;

import app.http.client.HttpResponseMessage;
import retry.Result;

/**
 * Interface representing a source of sensor data.
 */
public interface SensorSource {

    /**
     * Opens the source for the provided HTTP response message.
     *
     * @param message The HTTP response message.
     * @return A {@link Result} indicating the success or failure of the operation.
     */
    Result open(HttpResponseMessage message);

    /**
     * Stops the source.
     */
    void stop();
}
