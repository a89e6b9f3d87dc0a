/*
 * The static initializer calls callForScheduler with suppliers 3, 0, 1 and 2, in that order. Only
 * the result of the index 1 call is kept, in registered.
 */
package app.registry;

import app.util3.CommonUtils;

import rxcore.WorkScheduler;

import scheduling.SchedulerFlags;

public abstract class RegistryInit {
    public static final WorkScheduler registered;

    static {
        CommonUtils.callForScheduler(new IndexedSupplier(3));
        CommonUtils.callForScheduler(new IndexedSupplier(0));
        registered = CommonUtils.callForScheduler(new IndexedSupplier(1));
        int i = SchedulerFlags.flag;
        CommonUtils.callForScheduler(new IndexedSupplier(2));
    }
}
