/*
 * Binder proxy that passes its binder, interface descriptor and version unchanged to its
 * superclass constructor.
 */
package app.service;

import android.os.IBinder;

/**
 * Binder proxy implementing {@link ServiceInterface}.
 */
public final class BinderStub extends com.google.android.gms.internal.measurement.x implements ServiceInterface {
    public BinderStub(IBinder binder, String interfaceDescriptor, int version) {
        super(binder, interfaceDescriptor, version);
    }
}
