/*
 * Five named Marker constants used as shared sentinels. Each is a separate object created once
 * when the class loads.
 */
package app.flow2;

import kernel.Marker;

public abstract class StateMarkers {
    public static final Marker STATE_REG = new Marker("STATE_REG", 1);
    public static final Marker STATE_COMPLETED = new Marker("STATE_COMPLETED", 1);
    public static final Marker STATE_CANCELLED = new Marker("STATE_CANCELLED", 1);
    public static final Marker NO_RESULT = new Marker("NO_RESULT", 1);
    public static final Marker PARAM_CLAUSE_0 = new Marker("PARAM_CLAUSE_0", 1);
}
