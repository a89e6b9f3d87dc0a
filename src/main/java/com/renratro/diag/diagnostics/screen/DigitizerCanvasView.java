/*
 * A custom View that turns Android motion events into pointer-id and integer-coordinate callbacks
 * on a single TouchScreenLayer listener, asking for a redraw after each one. The InteractionMode
 * given at construction decides which input counts. Finger or stylus touches arrive through
 * onTouchEvent, and hover events through onHoverEvent. Anything else falls back to the default
 * View handling. Drawing and size changes go straight to the same listener.
 */
package com.renratro.diag.diagnostics.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;

@SuppressLint("ViewConstructor")
class DigitizerCanvasView extends View {
  private final InteractionMode mode;
  private @Nullable TouchScreenLayer listener;

  public DigitizerCanvasView(Context context, InteractionMode mode) {
    super(context);

    this.mode = mode;
  }

  /**
   * Reports only the pointer that caused this event, identified by its stable pointer id.
   * Coordinates are truncated toward zero, so an x of 12.7 becomes 12.
   */
  private void onTouchDown(MotionEvent event) {
    TouchScreenLayer currentListener = listener;
    if (currentListener != null) {
      int pointerIndex = event.getActionIndex();
      int pointerId = event.getPointerId(pointerIndex);

      int x = (int) event.getX(pointerIndex);
      int y = (int) event.getY(pointerIndex);

      currentListener.onTouchDown(pointerId, x, y);
      invalidate();
    }
  }

  /**
   * A move event batches every active pointer, so each pointer's current position is reported with
   * one listener call per pointer.
   */
  private void onTouchMove(MotionEvent event) {
    TouchScreenLayer currentListener = listener;
    if (currentListener != null) {
      int pointerCount = event.getPointerCount();
      for (int i = 0; i < pointerCount; i++) {
        int pointerId = event.getPointerId(i);

        int x = (int) event.getX(i);
        int y = (int) event.getY(i);

        currentListener.onTouchMove(pointerId, x, y);
        invalidate();
      }
    }
  }

  private void onTouchUp(MotionEvent event) {
    TouchScreenLayer currentListener = listener;
    if (currentListener != null) {
      int pointerIndex = event.getActionIndex();
      int pointerId = event.getPointerId(pointerIndex);

      int x = (int) event.getX(pointerIndex);
      int y = (int) event.getY(pointerIndex);

      currentListener.onTouchUp(pointerId, x, y);
      invalidate();
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (canvas != null) {
      TouchScreenLayer listener = this.listener;
      if (listener != null) {
        listener.onDraw(canvas);
      }
    }
  }

  @Override
  public boolean onHoverEvent(MotionEvent event) {
    boolean result = super.onHoverEvent(event);

    // In hover mode, entering, moving over and leaving the view stand in for down, move and up.
    // Other hover actions keep the default result.
    if (mode == InteractionMode.HOVER) {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_HOVER_ENTER:
          {
            onTouchDown(event);
            return true;
          }

        case MotionEvent.ACTION_HOVER_MOVE:
          {
            onTouchMove(event);
            return true;
          }
        case MotionEvent.ACTION_HOVER_EXIT:
          {
            onTouchUp(event);
            return true;
          }
      }
    }

    return result;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    TouchScreenLayer currentListener = this.listener;
    if (currentListener != null) {
      currentListener.onSizeChanged(w, h);
    }
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = super.onTouchEvent(event);

    // The tool type is read at the action index. For ACTION_MOVE that index is 0, so the first
    // pointer's tool decides whether the whole move event is handled.
    int toolIndex = event.getActionIndex();
    int toolType = event.getToolType(toolIndex);

    if ((mode == InteractionMode.FINGER && toolType == MotionEvent.TOOL_TYPE_FINGER)
        || (mode == InteractionMode.STYLUS && toolType == MotionEvent.TOOL_TYPE_STYLUS)) {

      switch (event.getActionMasked()) {
        // Returning true for the down event is what makes Android deliver the later move and up
        // events of that gesture to this view.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
          {
            onTouchDown(event);
            return true;
          }

        case MotionEvent.ACTION_MOVE:
          {
            onTouchMove(event);
            return true;
          }

        // A cancelled gesture is reported to the listener as a lift at the event's position.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_POINTER_UP:
          {
            onTouchUp(event);
            return true;
          }
      }
    }

    // Events from an unmatched tool or action get whatever the base View returned.
    return result;
  }

  public void setListener(@Nullable TouchScreenLayer listener) {
    this.listener = listener;
  }
}
