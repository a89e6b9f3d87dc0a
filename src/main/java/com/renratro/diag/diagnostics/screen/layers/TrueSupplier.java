/*
 * Supplier that returns Boolean true; GridDatabase.allActive uses it as the fallback when no
 * inactive cell is found.
 */
package com.renratro.diag.diagnostics.screen.layers;

import com.renratro.diag.engine.util.Supplier;

public final class TrueSupplier implements Supplier {
    public TrueSupplier() {
    }

    @Override
    public final Object get() {
        return GridDatabase.alwaysTrue();
    }
}
