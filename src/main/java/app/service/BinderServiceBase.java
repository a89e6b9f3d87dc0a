package app.service;

import binder.BinderStubBase;

/**
 * Abstract base for binder objects implementing {@link ServiceInterface}.
 */
public abstract class BinderServiceBase extends BinderStubBase implements
        ServiceInterface {
    /**
     * Always 0; set once in the static initialiser.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BinderServiceBase() {
        // Passes null to the superclass constructor.
        super(null);
    }
}
