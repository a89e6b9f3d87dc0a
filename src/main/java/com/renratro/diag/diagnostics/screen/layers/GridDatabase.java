/*
 * Holds the list of GridCells and answers lookups by position or finger id, each taking the first
 * match from ListUtil.first as an Option. Touch layers use it to light and clear cells and to test
 * for completion. The static helpers are the bodies that the small function classes call.
 */
package com.renratro.diag.diagnostics.screen.layers;

import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Option;

import java.util.List;

class GridDatabase {
    private final List<GridCell> cells;

    public GridDatabase(List<GridCell> cells) {
        // The list is stored by reference, not copied, so later changes by the caller are seen
        // here.
        this.cells = cells;
    }

    public void activate(int pointerId, int x, int y) {
        // A position with no cell, such as a non-'1' spot in a custom format, has no match to
        // activate.
        findCell(x, y).also(cell -> cell.activate(pointerId));
    }

    // True when no inactive cell can be found.
    public boolean allActive() {
        // Finds the first inactive cell and maps it to false with mode 1; when none is found,
        // TrueSupplier gives true, so an empty cell list also counts as all active.
        return ((Boolean) ListUtil.first(this.cells, new CellCheckFunction(0)).map(new CellCheckFunction(1)).getOrElse(new TrueSupplier())).booleanValue();
    }

    public Iterable<GridCell> allCells() {
        return cells;
    }

    public void deactivate(int x, int y) {
        findCell(x, y).also(new CellDeactivator());
    }

    public void deactivateCellByFingerId(int pointerId) {
        // Only the first cell found holding this pointer id is cleared.
        ListUtil.first(this.cells, new FingerCellFunction(pointerId)).also(new CellDeactivator());
    }

    private Option<GridCell> findCell(int x, int y) {
        return ListUtil.first(this.cells, new CellPositionFunction(x, y));
    }

    public static Boolean isNotActive(GridCell cell) {
        return !cell.isActive();
    }

    public static Boolean alwaysTrue() {
        return true;
    }

    public static Boolean alwaysFalse(GridCell cell) {
        return false;
    }

    public static Boolean matchesFingerId(int pointerId, GridCell cell) {
        return cell.isActivatedByFingerId(pointerId);
    }

    public static Boolean matchesPosition(int column, int row, GridCell subject) {
        return (subject.x == column) && (subject.y == row);
    }
}
