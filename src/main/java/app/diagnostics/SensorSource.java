package app.diagnostics;

import app.retry.Result2;

/**
 * Interface representing a source of sensor data.
 */
public interface SensorSource {

    /**
     * Opens the source for the provided HTTP response message.
     *
     * @param message The HTTP response message.
     * @return A {@link Result2} indicating the success or failure of the operation.
     */
    Result2 open(SensorEventStream message);

    /**
     * Stops the source.
     */
    void stop();
}
