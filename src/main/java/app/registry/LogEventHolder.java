/*
 * Holds the one shared scheduling LogEvent, created when this class first loads.
 */
package app.registry;

import scheduling.LogEvent;

public abstract class LogEventHolder {
    public static final LogEvent INSTANCE = new LogEvent();
}
