/*
 * Base for grid layers. It maps pixel touches to grid cells using scales set in onSizeChanged,
 * lights or clears cells in the GridDatabase, and draws an outline for every cell, with active
 * cells filled. Subclasses decide which touch events activate, deactivate or check completion. The
 * last touched cell (userX, userY) gets the highlight paint until disableUserTouch resets it. The
 * completion runnable runs at most once, the first time checkCompletion sees every cell active.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class GridTouchScreenLayer implements TouchScreenControlLayer {
    /**
     * No cell has a negative column, so this value leaves no cell highlighted.
     */
    private static final int INVALID_COORD = -1;
    @Nullable
    private Runnable completionDelegate;
    /**
     * Latches after the first run so later checks do not run the delegate again.
     */
    private boolean completionDelegateHasBeenNotified = false;
    private final int cols;
    @NonNull
    private final GridDatabase database;
    @NonNull
    private final Paint fillPaint;
    @NonNull
    private final Paint highlightFillPaint;
    @NonNull
    private final Paint strokePaint;
    private final int rows;
    /**
     * Grid column and row of the most recent activate or deactivate call; they are used only to
     * pick the highlight.
     */
    private int userX;
    private int userY;
    /**
     * Pixels per column and row, set by onSizeChanged; touches must come after it, because
     * dividing by zero gives infinity or NaN instead of a cell index.
     */
    private float xScale = 0;
    private float yScale = 0;

    @Override
    public abstract void onTouchDown(int pointerId, int x, int y);

    @Override
    public abstract void onTouchMove(int pointerId, int x, int y);

    @Override
    public abstract void onTouchUp(int pointerId, int x, int y);

    public GridTouchScreenLayer(int cols, int rows, @NonNull GridDatabase database, @NonNull Paint dotPaint,
                                @NonNull Paint strokePaint) {
        // Passing dotPaint as the highlight makes the highlighted cell look like any other active
        // cell.
        this(cols, rows, database, dotPaint, dotPaint, strokePaint);
    }

    public GridTouchScreenLayer(int cols, int rows, @NonNull GridDatabase database,
                                @NonNull Paint dotPaint, @NonNull Paint dotHighlightPaint,
                                @NonNull Paint strokePaint) {
        this.cols = cols;
        this.rows = rows;
        this.database = database;

        this.fillPaint = new Paint(dotPaint);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint(strokePaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);

        // Unlike the other two paints, this one is not copied, so setting FILL also changes the
        // caller's Paint object.
        this.highlightFillPaint = dotHighlightPaint;
        this.highlightFillPaint.setStyle(Paint.Style.FILL);
    }

    private void drawRect(int column, int row, @NonNull Canvas canvas, @NonNull Paint paint) {
        // Example: with xScale 100 and yScale 50, cell (2,3) covers x 200 to 300 and y 150 to 200.
        canvas.drawRect(column * xScale, row * yScale, (column + 1) * xScale, (row + 1) * yScale,
                paint);
    }

    public void activateCell(int fingerId, int x, int y) {
        // The cast truncates: a touch at x 250 with xScale 100 lands in column 2.
        userX = (int) (x / xScale);
        userY = (int) (y / yScale);
        this.database.activate(fingerId, userX, userY);
    }

    public void checkCompletion() {
        // The two flags are tested first, so the allActive scan runs only while a delegate is set
        // and still waiting.
        if ((!completionDelegateHasBeenNotified) && (completionDelegate != null)
                && database.allActive()) {
            completionDelegate.run();
            completionDelegateHasBeenNotified = true;
        }
    }

    public void deactivateCell(int x, int y) {
        userX = (int) (x / xScale);
        userY = (int) (y / yScale);
        // The released position becomes the highlight spot, but the cell is now inactive, so it is
        // not filled.
        this.database.deactivate(userX, userY);
    }

    public void deactivateCellUsingFinger(int fingerId) {
        this.database.deactivateCellByFingerId(fingerId);
    }

    /**
     * Removes the highlight without changing the state of any cell.
     */
    public void disableUserTouch() {
        userX = INVALID_COORD;
        userY = INVALID_COORD;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Fill is drawn before the outline, so every cell keeps a visible border.
        for (GridCell cell : this.database.allCells()) {
            if (cell.isActive()) {
                if ((cell.x == userX) && (cell.y == userY)) {
                    drawRect(cell.x, cell.y, canvas, this.highlightFillPaint);
                } else {
                    drawRect(cell.x, cell.y, canvas, this.fillPaint);
                }
            }
            drawRect(cell.x, cell.y, canvas, this.strokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Example: a 1080 px wide view with 4 columns gives an xScale of 270.
        xScale = (float) w / cols;
        yScale = (float) h / rows;
    }

    @Override
    public void setCompletionDelegate(@NonNull Runnable completionDelegate) {
        this.completionDelegate = completionDelegate;
    }
}
