/*
 * Two timeouts in microseconds, converted once at class load: 250 ms gives 250000 and 10 s gives
 * 10000000.
 */
package timeouts;

import java.util.concurrent.TimeUnit;

public abstract class TimeoutConstants {
    public static final long SHORT_TIMEOUT_MICROS;
    public static final long LONG_TIMEOUT_MICROS;

    static {
        TimeUnit timeUnit = TimeUnit.MICROSECONDS;
        SHORT_TIMEOUT_MICROS = timeUnit.convert(250L, TimeUnit.MILLISECONDS);
        LONG_TIMEOUT_MICROS = timeUnit.convert(10, TimeUnit.SECONDS);
    }
}
