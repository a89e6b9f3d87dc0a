package com.renratro.diag.diagnostics.screen;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.ListUtil;

// Forwards every event to each layer of the owning tester.
class TouchScreenTesterLayer implements TouchScreenLayer {
    final TouchScreenTester outer;

    public TouchScreenTesterLayer(TouchScreenTester tester) {
        this.outer = tester;
    }

    public static void touchDownLayer(int x, int y, int pointerId, TouchScreenLayer layer) {
        layer.onTouchDown(x, y, pointerId);
    }

    public static void touchMoveLayer(int x, int y, int pointerId, TouchScreenLayer layer) {
        layer.onTouchMove(x, y, pointerId);
    }

    public static void touchUpLayer(int x, int y, int pointerId, TouchScreenLayer layer) {
        layer.onTouchUp(x, y, pointerId);
    }

    public static void sizeChangedLayer(int w, int h, TouchScreenLayer layer) {
        layer.onSizeChanged(w, h);
    }

    public static void drawLayer(Canvas canvas, TouchScreenLayer layer) {
        layer.onDraw(canvas);
    }

    @Override
    public void onTouchDown(int x, int y, int pointerId) {
        // Kind 4 selects touchDownLayer in TouchEventAction.
        ListUtil.forEach(this.outer.layers, new TouchEventAction(x, y, pointerId, 4));
    }

    @Override
    public void onTouchMove(int x, int y, int pointerId) {
        // Kind 5 falls to the default case, which forwards a move.
        ListUtil.forEach(this.outer.layers, new TouchEventAction(x, y, pointerId, 5));
    }

    @Override
    public void onTouchUp(int x, int y, int pointerId) {
        // Kind 3 selects touchUpLayer.
        ListUtil.forEach(this.outer.layers, new TouchEventAction(x, y, pointerId, 3));
    }

    @Override
    public void onSizeChanged(int w, int h) {
        ListUtil.forEach(this.outer.layers, new SizeChangedAction(w, h, 1));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Layers are drawn in list order, so later layers paint over earlier ones.
        ListUtil.forEach(this.outer.layers, new DrawAction(canvas, 1));
    }
}
