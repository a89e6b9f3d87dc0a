/*
 * State of one grid square: a fixed column x and row y, plus whether it is lit and by which
 * pointer. activate and deactivate each set both of those fields together.
 */
package com.renratro.diag.diagnostics.screen.layers;

class GridCell {
    private boolean isActive;
    /**
     * -1 means no finger holds the cell; deactivate restores it.
     */
    private int activeFingerId = -1;
    final int x;
    final int y;

    public void activate(int pointerId) {
        this.isActive = true;
        this.activeFingerId = pointerId;
    }

    public void deactivate() {
        this.isActive = false;
        this.activeFingerId = -1;
    }

    public boolean isActivatedByFingerId(int pointerId) {
        return this.activeFingerId == pointerId;
    }

    public boolean isActive() {
        return isActive;
    }

    public GridCell(int x, int y) {
        this.x = x;
        this.y = y;
        isActive = false;
    }
}
