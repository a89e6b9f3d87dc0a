/*
 * Holds the one shared CachedScheduler, created when this class first loads.
 */
package app.registry;

import scheduling.CachedScheduler;

public abstract class CachedSchedulerHolder {
    public static final CachedScheduler INSTANCE = new CachedScheduler();
}
