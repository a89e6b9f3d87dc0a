/*
 * Predicate that is true for the GridCell at a given grid column and row; GridDatabase.findCell
 * passes it to ListUtil.first to find the cell a touch lands on.
 */
package com.renratro.diag.diagnostics.screen.layers;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class CellPositionFunction implements Function {
    public final int column;
    public final int row;

    public CellPositionFunction(int column, int row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public final Object apply(Object obj) {
        // Column and row are grid indices, not pixels; GridTouchScreenLayer divides by its scales
        // before the lookup.
        return GridDatabase.matchesPosition(this.column, this.row, (GridCell) obj);
    }

    @Override
    public final Function compose(Function function) {
        return Functions.compose(this, function);
    }
}
