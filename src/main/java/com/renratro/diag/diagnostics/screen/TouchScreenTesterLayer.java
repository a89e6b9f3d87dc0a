/*
 * Wraps a TouchScreenTester's layer list as one TouchScreenLayer so a TouchScreenView can report
 * to a single listener. Each event method walks outer.layers with ListUtil.forEach and calls one
 * static helper per layer; the same helpers also back the non-zero kinds of DrawAction and
 * SizeChangedAction and the TouchEventAction kinds other than 0 to 2.
 */
package com.renratro.diag.diagnostics.screen;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.ListUtil;

// Forwards every event to each layer of the owning tester.
class TouchScreenTesterLayer implements TouchScreenLayer {
    /**
     * Read at every event rather than copied, so the layers reached are whatever the tester's list
     * holds at that moment.
     */
    final TouchScreenTester outer;

    public TouchScreenTesterLayer(TouchScreenTester tester) {
        this.outer = tester;
    }

    /**
     * Each helper calls the matching method on one layer, taking its arguments in the order the
     * action classes pass them.
     */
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
        ListUtil.forEach(this.outer.layers, layer -> touchDownLayer(x, y, pointerId, layer));
    }

    @Override
    public void onTouchMove(int x, int y, int pointerId) {
        ListUtil.forEach(this.outer.layers, layer -> touchMoveLayer(x, y, pointerId, layer));
    }

    @Override
    public void onTouchUp(int x, int y, int pointerId) {
        ListUtil.forEach(this.outer.layers, layer -> touchUpLayer(x, y, pointerId, layer));
    }

    @Override
    public void onSizeChanged(int w, int h) {
        ListUtil.forEach(this.outer.layers, layer -> sizeChangedLayer(w, h, layer));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        ListUtil.forEach(this.outer.layers, layer -> drawLayer(canvas, layer));
    }
}
