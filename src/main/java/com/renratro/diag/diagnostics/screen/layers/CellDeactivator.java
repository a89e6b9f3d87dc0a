/*
 * Action that clears a GridCell's active flag and finger id; GridDatabase hands it to the Option
 * returned by its cell lookups.
 */
package com.renratro.diag.diagnostics.screen.layers;

import com.renratro.diag.engine.util.Action1;

public final class CellDeactivator implements Action1 {
    public CellDeactivator() {
    }

    @Override
    public final void execute(Object obj) {
        ((GridCell) obj).deactivate();
    }
}
