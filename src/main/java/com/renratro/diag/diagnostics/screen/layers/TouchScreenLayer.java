/*
 * Contract a TouchScreenView forwards to: size changes, drawing, and per-pointer down, move and up
 * events in view pixel coordinates truncated to integers.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

public interface TouchScreenLayer {
    void onDraw(@NonNull Canvas canvas);

    void onSizeChanged(int w, int h);

    void onTouchDown(int pointerId, int x, int y);

    void onTouchMove(int pointerId, int x, int y);

    void onTouchUp(int pointerId, int x, int y);
}
