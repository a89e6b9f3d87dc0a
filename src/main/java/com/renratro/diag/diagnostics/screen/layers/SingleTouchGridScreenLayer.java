/*
 * Grid layer for tracing. Every cell a pointer passes over stays lit, because no event here
 * deactivates a cell. Completion is tested only when a pointer lifts, so the delegate runs at the
 * first lift after all cells have been covered.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.graphics.Paint;

import androidx.annotation.NonNull;

class SingleTouchGridScreenLayer extends GridTouchScreenLayer {
    public SingleTouchGridScreenLayer(int columns, int rows, @NonNull GridDatabase database,
                                      @NonNull Paint dotPaint, @NonNull Paint strokePaint) {
        // This constructor uses dotPaint for the highlight as well.
        super(columns, rows, database, dotPaint, strokePaint);
    }

    public SingleTouchGridScreenLayer(int columns, int rows, @NonNull GridDatabase database,
                                      @NonNull Paint dotPaint, @NonNull Paint dotHighlightPaint,
                                      @NonNull Paint strokePaint) {
        super(columns, rows, database, dotPaint, dotHighlightPaint, strokePaint);
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        activateCell(pointerId, x, y);
    }

    @Override
    public void onTouchMove(int pointerId, int x, int y) {
        activateCell(pointerId, x, y);
    }

    @Override
    public void onTouchUp(int pointerId, int x, int y) {
        // Clearing the highlight leaves the last touched cell drawn with the normal fill.
        disableUserTouch();
        checkCompletion();
    }
}
