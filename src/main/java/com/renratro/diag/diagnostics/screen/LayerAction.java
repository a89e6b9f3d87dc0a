/*
 * Runnable bound to one RollingTimerTouchScreenLayer: kind 0 calls
 * RollingTimerTouchScreenLayer.invokeRestart on it, and every other kind calls
 * RollingTimerTouchScreenLayer.resetAndTimeout on it.
 */
package com.renratro.diag.diagnostics.screen;

public final class LayerAction implements Runnable {
    public final RollingTimerTouchScreenLayer layer;
    public final int kind;

    public LayerAction(RollingTimerTouchScreenLayer layer, int kind) {
        this.kind = kind;
        this.layer = layer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RollingTimerTouchScreenLayer.invokeRestart(this.layer);
                return;
            default:
                RollingTimerTouchScreenLayer.resetAndTimeout(this.layer);
                return;
        }
    }
}
