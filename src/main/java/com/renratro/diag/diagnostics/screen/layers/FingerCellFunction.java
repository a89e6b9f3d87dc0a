/*
 * Predicate that is true for a GridCell whose stored finger id equals the given one;
 * deactivateCellByFingerId uses it to find a pointer's cell.
 */
package com.renratro.diag.diagnostics.screen.layers;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class FingerCellFunction implements Function {
    public final int fingerId;

    public FingerCellFunction(int fingerId) {
        this.fingerId = fingerId;
    }

    @Override
    public final Object apply(Object obj) {
        // An inactive cell stores -1, so an id of -1 would match any inactive cell.
        return GridDatabase.matchesFingerId(this.fingerId, (GridCell) obj);
    }

    @Override
    public final Function compose(Function function) {
        return Functions.compose(this, function);
    }
}
