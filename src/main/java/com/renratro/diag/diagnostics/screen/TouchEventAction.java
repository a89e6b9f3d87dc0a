/*
 * Action1 that replays one touch event, with its coordinates and pointer id, on each
 * TouchScreenLayer it is applied to; the kind picks both the event type and whether it goes
 * through AggregateTouchScreenLayer or TouchScreenTesterLayer.
 */
package com.renratro.diag.diagnostics.screen;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.Action1;

public final class TouchEventAction implements Action1 {
    public final int x;
    public final int y;
    public final int pointerId;
    public final int kind;

    public TouchEventAction(int x, int y, int pointerId, int kind) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.pointerId = pointerId;
    }

    // kind selects which touch event is forwarded to the layer
    @Override
    public final void execute(Object obj) {
        // Kinds 0, 1 and 2 are down, move and up through the aggregate helpers; 3 is up and 4 is
        // down through the tester helpers, and every other value, for example 5 or -1, falls to a
        // tester move.
        switch (this.kind) {
            case 0:
                AggregateTouchScreenLayer.dispatchTouchDown(this.x, this.y, this.pointerId, (TouchScreenLayer) obj);
                return;
            case 1:
                AggregateTouchScreenLayer.dispatchTouchMove(this.x, this.y, this.pointerId, (TouchScreenLayer) obj);
                return;
            case 2:
                AggregateTouchScreenLayer.dispatchTouchUp(this.x, this.y, this.pointerId, (TouchScreenLayer) obj);
                return;
            case 3:
                TouchScreenTesterLayer.touchUpLayer(this.x, this.y, this.pointerId, (TouchScreenLayer) obj);
                return;
            case 4:
                TouchScreenTesterLayer.touchDownLayer(this.x, this.y, this.pointerId, (TouchScreenLayer) obj);
                return;
            default:
                TouchScreenTesterLayer.touchMoveLayer(this.x, this.y, this.pointerId, (TouchScreenLayer) obj);
                return;
        }
    }
}
