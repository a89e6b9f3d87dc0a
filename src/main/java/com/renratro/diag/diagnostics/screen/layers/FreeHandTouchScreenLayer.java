/*
 * Freehand drawing layer. Each touch-down starts a new subpath at the finger, each move adds a
 * straight segment to the current point, and onDraw strokes the whole path. Pointer ids are
 * ignored, so moves from several fingers all extend the same path.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

public class FreeHandTouchScreenLayer implements TouchScreenLayer {
    /**
     * Nothing here resets the path, so strokes stay for the layer's lifetime.
     */
    private final Path path = new Path();
    private final Paint paint;

    public FreeHandTouchScreenLayer(Paint paint) {
        // The caller's paint is copied, so forcing STROKE style leaves it unchanged.
        this.paint = new Paint(paint);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h) {
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        path.moveTo(x, y);
    }

    @Override
    public void onTouchMove(int pointerId, int x, int y) {
        path.lineTo(x, y);
    }

    @Override
    public void onTouchUp(int pointerId, int x, int y) {
    }
}
