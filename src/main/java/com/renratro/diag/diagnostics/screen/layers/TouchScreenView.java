/*
 * View that forwards its size, drawing and touches to one replaceable TouchScreenLayer and does
 * nothing while none is set. onTouchEvent turns each masked action into a layer call: a first or
 * extra finger going down becomes a down, the last or a non-final finger lifting, or a cancel,
 * becomes an up, and a move is sent for every pointer still on screen. After each forwarded event
 * the view invalidates so the layer's new state gets drawn.
 */
package com.renratro.diag.diagnostics.screen.layers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

@SuppressLint({"ViewConstructor"})
@Deprecated
public class TouchScreenView extends View {
    @Nullable
    private TouchScreenLayer listener;

    // Only the Context constructor exists, so this view cannot be inflated from XML and must be
    // built in code.
    public TouchScreenView(Context context) {
        super(context);
    }

    private void onTouchDown(int pointerId, int x, int y) {
        // The field is read once into a local, so the null check and the call use the same layer.
        TouchScreenLayer layer = this.listener;
        if (layer != null) {
            layer.onTouchDown(pointerId, x, y);
        }
    }

    private void onTouchMove(int pointerId, int x, int y) {
        TouchScreenLayer layer = this.listener;
        if (layer != null) {
            layer.onTouchMove(pointerId, x, y);
        }
    }

    private void onTouchUp(int pointerId, int x, int y) {
        TouchScreenLayer layer = this.listener;
        if (layer != null) {
            layer.onTouchUp(pointerId, x, y);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas check matches the layer's @NonNull parameter.
        if ((canvas != null) && (this.listener != null)) {
            this.listener.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.listener != null) {
            this.listener.onSizeChanged(w, h);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // The action index picks the pointer that went down or up; the x and y read here are used
        // only by the non-move cases.
        int idx = event.getActionIndex();
        int x = (int) event.getX(idx);
        int y = (int) event.getY(idx);
        // The cases are MotionEvent's ACTION_DOWN (0), ACTION_UP (1), ACTION_MOVE (2),
        // ACTION_CANCEL (3), ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6).
        switch (event.getActionMasked()) {
            case 0:
                wrapOnTouchDown(event.getPointerId(idx), x, y);
                // Returning true on down claims the gesture, so the later move and up events keep
                // arriving.
                return true;
            case 1:
                wrapOnTouchUp(event.getPointerId(idx), x, y);
                return true;
            case 2:
                int pointerCount = event.getPointerCount();
                // A move event carries every active pointer, so each one is forwarded with its own
                // id and coordinates.
                for (int idx2 = 0; idx2 < pointerCount; idx2++) {
                    TouchScreenView.this.onTouchMove(
                            event.getPointerId(idx2),
                            (int) event.getX(idx2),
                            (int) event.getY(idx2));
                    TouchScreenView.this.invalidate();
                }
                return true;
            case 3:
                // A cancel is passed on as an up, so the layer reacts as it would to a lift.
                wrapOnTouchUp(event.getPointerId(idx), x, y);
                return true;
            case 5:
                wrapOnTouchDown(event.getPointerId(idx), x, y);
                return true;
            case 6:
                wrapOnTouchUp(event.getPointerId(idx), x, y);
                return true;
            default:
                // Other actions, such as hover, fall through to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    private void wrapOnTouchDown(int pointerId, int x, int y) {
        onTouchDown(pointerId, x, y);
        invalidate();
    }

    private void wrapOnTouchUp(int pointerId, int x, int y) {
        onTouchUp(pointerId, x, y);
        invalidate();
    }

    // Layers get their size only from onSizeChanged, so the listener should be set before layout
    // or it has no size until the next change.
    public void setListener(@Nullable TouchScreenLayer listener) {
        this.listener = listener;
    }
}
