/*
 * Mode-selected function over cells or strings. GridDatabase uses mode 0 to find an inactive cell
 * and mode 1 to turn a found cell into false, and TouchScreenLayers uses mode 2 to get each format
 * row's length.
 */
package com.renratro.diag.diagnostics.screen.layers;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;

public final class CellCheckFunction implements Function {
    public final int mode;

    public CellCheckFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        // Any mode other than 0 or 1 casts the argument to String, so a GridCell passed there
        // throws ClassCastException.
        switch (this.mode) {
            case 0:
                return GridDatabase.isNotActive((GridCell) obj);
            case 1:
                return GridDatabase.alwaysFalse((GridCell) obj);
            default:
                return Integer.valueOf(((String) obj).length());
        }
    }

    @Override
    public final Function compose(Function function) {
        int mode = this.mode;
        return Functions.compose(this, function);
    }
}
