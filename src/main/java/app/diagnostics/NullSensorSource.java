package app.diagnostics;

import kotlin.Unit;
import app.retry.Result2;
import app.retry.Success;

/**
 * {@code NullSensorSource} is a no-op implementation of the {@link SensorSource} interface.
 * <p>
 * Since {@code NullSensorSource} is a singleton, only one instance of this class exists at runtime.
 * </p>
 */
public final class NullSensorSource implements SensorSource {
    /**
     * The singleton instance of {@code NullSensorSource}.
     */
    public static final NullSensorSource INSTANCE = new NullSensorSource();

    /**
     * Does nothing and always returns a successful result with {@code Unit}.
     */
    @Override
    public Result2 open(SensorEventStream response) {
        // The response is ignored, so it may be null here.
        return new Success(Unit.INSTANCE);
    }
    /**
     * Does nothing.
     */
    @Override
    public void stop() {
        // Implementacja zamykająca - nic nie robi
    }
}
