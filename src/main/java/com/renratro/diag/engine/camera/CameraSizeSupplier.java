/*
 * Defers one of eight size-selection strategies in CameraSizeWithExceptions until get is called,
 * capturing the exceptions object, a reference size and a list of candidate sizes. Selectors 0
 * through 6 map to default, exact, closest, largest, smallest, fallback and matching-aspect
 * selection, and every other value maps to supplyFirstSize.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Size;
import com.renratro.diag.engine.util.Supplier;

import java.util.List;

public final class CameraSizeSupplier implements Supplier {

    public final int selector;

    public final CameraSizeWithExceptions exceptions;

    public final Size size;

    public final List sizes;

    /**
     * The two constructors differ only in the order of the list and size parameters; both fill the
     * same four fields, so get behaves the same whichever one built the object.
     */
    public CameraSizeSupplier(CameraSizeWithExceptions exceptions, List sizes, Size size, int selector) {
        this.selector = selector;
        this.exceptions = exceptions;
        this.sizes = sizes;
        this.size = size;
    }

    public CameraSizeSupplier(CameraSizeWithExceptions exceptions, Size size, List sizes, int selector) {
        this.selector = selector;
        this.exceptions = exceptions;
        this.size = size;
        this.sizes = sizes;
    }

    @Override
    public Object get() {
        // Each strategy receives the same three captured values in the same order, so the supplier
        // adds no logic of its own; the strategy is fixed at construction and applied each time
        // get is called.
        switch (selector) {
            case 0:
                return CameraSizeWithExceptions.supplyDefaultSize(exceptions, size, sizes);
            case 1:
                return CameraSizeWithExceptions.supplyExactSize(exceptions, size, sizes);
            case 2:
                return CameraSizeWithExceptions.supplyClosestSize(exceptions, size, sizes);
            case 3:
                return CameraSizeWithExceptions.supplyLargestSize(exceptions, size, sizes);
            case 4:
                return CameraSizeWithExceptions.supplySmallestSize(exceptions, size, sizes);
            case 5:
                return CameraSizeWithExceptions.supplyFallbackSize(exceptions, size, sizes);
            case 6:
                return CameraSizeWithExceptions.supplyMatchingAspectSize(exceptions, size, sizes);
            default:
                return CameraSizeWithExceptions.supplyFirstSize(exceptions, size, sizes);
        }
    }
}
