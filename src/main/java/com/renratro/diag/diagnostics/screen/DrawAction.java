/*
 * Action1 that draws each TouchScreenLayer it is applied to onto one fixed Canvas, so a single
 * instance can serve a whole per-layer iteration; kind 0 goes through
 * AggregateTouchScreenLayer.drawLayer, any other kind through TouchScreenTesterLayer.drawLayer.
 */
package com.renratro.diag.diagnostics.screen;

import android.graphics.Canvas;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.Action1;

public final class DrawAction implements Action1 {
    public final Canvas canvas;
    public final int kind;

    public DrawAction(Canvas canvas, int kind) {
        this.kind = kind;
        this.canvas = canvas;
    }

    @Override
    public final void execute(Object obj) {
        switch (this.kind) {
            case 0:
                // An obj that is not a TouchScreenLayer makes the cast throw ClassCastException.
                AggregateTouchScreenLayer.drawLayer(this.canvas, (TouchScreenLayer) obj);
                return;
            default:
                TouchScreenTesterLayer.drawLayer(this.canvas, (TouchScreenLayer) obj);
                return;
        }
    }
}
