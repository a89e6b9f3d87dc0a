/*
 * Holds the one shared PooledScheduler, created when this class first loads.
 */
package app.registry;

import scheduling.PooledScheduler;

public abstract class PooledSchedulerHolder {
    public static final PooledScheduler INSTANCE = new PooledScheduler();
}
