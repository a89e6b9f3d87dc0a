/*
 * Grid layer in which each finger lights the cell under it. A move clears that finger's previous
 * cell before lighting the new one, and a lift clears the cell at the lift point. Completion is
 * checked on down and move, so all cells must be held at the same time.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.graphics.Paint;

import androidx.annotation.NonNull;

class MultiTouchGridScreenLayer extends GridTouchScreenLayer {
    public MultiTouchGridScreenLayer(int columns, int rows, @NonNull GridDatabase database,
                                     @NonNull Paint dotPaint, @NonNull Paint strokePaint) {
        super(columns, rows, database, dotPaint, strokePaint);
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        activateCell(pointerId, x, y);
        checkCompletion();
    }

    @Override
    public void onTouchMove(int pointerId, int x, int y) {
        // Clearing first keeps a finger's trail from staying lit as it slides.
        deactivateCellUsingFinger(pointerId);
        activateCell(pointerId, x, y);
        checkCompletion();
    }

    @Override
    public void onTouchUp(int pointerId, int x, int y) {
        // The cell is cleared by its position, not by pointer id.
        deactivateCell(x, y);
    }
}
