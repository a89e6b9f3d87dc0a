/*
 * Action1 that forwards a captured width and height to each TouchScreenLayer it is applied to;
 * kind 0 routes through AggregateTouchScreenLayer.notifySizeChanged, any other kind through
 * TouchScreenTesterLayer.sizeChangedLayer.
 */
package com.renratro.diag.diagnostics.screen;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.Action1;

public final class SizeChangedAction implements Action1 {
    public final int width;
    public final int height;
    public final int kind;

    public SizeChangedAction(int width, int height, int kind) {
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void execute(Object obj) {
        switch (this.kind) {
            case 0:
                // The same width and height go to every layer, so one instance can be applied
                // across a whole list of layers.
                AggregateTouchScreenLayer.notifySizeChanged(this.width, this.height, (TouchScreenLayer) obj);
                return;
            default:
                TouchScreenTesterLayer.sizeChangedLayer(this.width, this.height, (TouchScreenLayer) obj);
                return;
        }
    }
}
