/*
 * Factory for touch layers. A grid is built either from a text format, where each string is a row
 * and each '1' marks a cell, or as a full columns-by-rows grid. The format path validates the
 * rows, builds GridCells into a GridDatabase and hands it to a single- or multi-touch grid layer.
 * freeHand just wraps a paint.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.ListUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class TouchScreenLayers {
    /**
     * Any other character leaves that position without a cell, so it needs no touch for
     * completion.
     */
    private static final char FILLED_CELL_SYMBOL = '1';

    /**
     * Rejects an empty list, rows of differing lengths and empty rows; the length check maps each
     * row through mode 2 and needs exactly one distinct length. Example: "101","11" gives {3, 2}
     * and throws.
     */
    private static void checkGridFormat(List<String> fmt) {
        if (fmt.size() == 0) {
            throw new IllegalArgumentException("Format list must contain at least one item");
        }
        HashSet<Integer> lengths = new HashSet(ListUtil.map(fmt, new CellCheckFunction(2)));
        if (lengths.size() != 1) {
            throw new IllegalArgumentException(
                    ("Items in the format list must have the same number of items; found: " + lengths));
        } else if (fmt.get(0).length() <= 0) {
            throw new IllegalArgumentException("Items in the format list cannot be empty strings.");
        }
    }

    /**
     * x counts characters and y counts rows, so non-'1' positions still advance the column.
     * Example: rows "10","01" produce cells (0,0) and (1,1).
     */
    private static List<GridCell> createCellList(List<String> fmt) {
        List<GridCell> cellDatabase = new ArrayList();
        int y = 0;
        for (String line : fmt) {
            int x = 0;
            for (char symbol : line.toCharArray()) {
                if (symbol == FILLED_CELL_SYMBOL) {
                    cellDatabase.add(new GridCell(x, y));
                }
                x++;
            }
            y++;
        }
        return cellDatabase;
    }

    @NonNull
    public static TouchScreenControlLayer customGrid(List<String> fmt, @NonNull Paint dotPaint,
                                                     @NonNull Paint dotHighlightPaint,
                                                     @NonNull Paint strokePaint) {
        // A format with no '1' yields an empty database, which allActive reports as complete.
        checkGridFormat(fmt);
        int rows = fmt.size();
        int columns = fmt.get(0).length();
        return new SingleTouchGridScreenLayer(columns, rows, new GridDatabase(createCellList(fmt)),
                dotPaint, dotHighlightPaint, strokePaint);
    }

    @NonNull
    public static TouchScreenControlLayer fixedGrid(int columns, int rows,
                                                    @NonNull Paint dotPaint, @NonNull Paint dotHighlightPaint,
                                                    @NonNull Paint strokePaint) {
        if (columns <= 0) {
            throw new IllegalArgumentException("Number of columns must be positive");
        } else if (rows <= 0) {
            throw new IllegalArgumentException("Number of rows must be positive");
        } else {
            List<GridCell> cellDatabase = new ArrayList();
            int i = 0;
            // Fills row by row: index i becomes column i % columns and row i / columns, so with 3
            // columns, i = 4 gives cell (1,1).
            while (i < (columns * rows)) {
                cellDatabase.add(new GridCell(i % columns, i / columns));
                i++;
            }
            return new SingleTouchGridScreenLayer(columns, rows, new GridDatabase(cellDatabase),
                    dotPaint, dotHighlightPaint, strokePaint);
        }
    }

    @NonNull
    public static TouchScreenLayer freeHand(@NonNull Paint linePaint) {
        return new FreeHandTouchScreenLayer(linePaint);
    }

    @NonNull
    public static TouchScreenControlLayer multiTouchGrid(List<String> fmt, @NonNull Paint dotPaint,
                                                         @NonNull Paint strokePaint) {
        // There is no highlight paint parameter; the multi-touch layer uses dotPaint for
        // highlights too.
        checkGridFormat(fmt);
        int rows = fmt.size();
        int columns = fmt.get(0).length();
        return new MultiTouchGridScreenLayer(
                columns, rows, new GridDatabase(createCellList(fmt)), dotPaint, strokePaint);
    }
}
