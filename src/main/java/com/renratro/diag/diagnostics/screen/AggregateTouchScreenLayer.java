/*
 * Fans each touch-screen callback out to a list of child layers while feeding a shared
 * RollingTimer. Every size change and touch event first restarts the timer countdown, then reaches
 * each layer in list order. Drawing does not count as activity. start arms the timer once the view
 * is in use. stop sets a flag that silences all callbacks and disables the timer for good, so a
 * stopped aggregate can't be brought back.
 */
package com.renratro.diag.diagnostics.screen;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.engine.util.ListUtil;

import java.util.List;

class AggregateTouchScreenLayer implements TouchScreenLayer {
  private final List<TouchScreenLayer> layers;
  private final RollingTimer rollingTimer;
  /**
   * Once true it stays true. Every callback checks it first and returns without touching the timer
   * or any layer.
   */
  private boolean stopped;

  public AggregateTouchScreenLayer(List<TouchScreenLayer> layers, RollingTimer rollingTimer) {
    this.layers = layers;
    this.rollingTimer = rollingTimer;
  }

  @Override
  public void onDraw(@NonNull Canvas canvas) {
    if (stopped) {
      return;
    }

    ListUtil.forEach(layers, layer -> drawLayer(canvas, layer));
  }

  @Override
  public void onSizeChanged(int width, int height) {
    if (stopped) {
      return;
    }

    rollingTimer.touch();
    ListUtil.forEach(layers, layer -> notifySizeChanged(width, height, layer));
  }

  @Override
  public void onTouchDown(int id, int x, int y) {
    if (stopped) {
      return;
    }

    rollingTimer.touch();
    ListUtil.forEach(layers, layer -> dispatchTouchDown(id, x, y, layer));
  }

  @Override
  public void onTouchMove(int id, int x, int y) {
    if (stopped) {
      return;
    }

    rollingTimer.touch();
    ListUtil.forEach(layers, layer -> dispatchTouchMove(id, x, y, layer));
  }

  @Override
  public void onTouchUp(int id, int x, int y) {
    if (stopped) {
      return;
    }

    rollingTimer.touch();
    ListUtil.forEach(layers, layer -> dispatchTouchUp(id, x, y, layer));
  }

  /**
   * Calling start after stop posts nothing, because stop has already switched off restarting
   * inside the timer.
   */
  public void start() {
    rollingTimer.restartTimer();
  }

  public void stop() {
    stopped = true;
    rollingTimer.obliterate();
  }

  private static void drawLayer(Canvas canvas, TouchScreenLayer layer) {
    layer.onDraw(canvas);
  }

  private static void notifySizeChanged(int width, int height, TouchScreenLayer layer) {
    layer.onSizeChanged(width, height);
  }

  private static void dispatchTouchDown(int id, int x, int y, TouchScreenLayer layer) {
    layer.onTouchDown(id, x, y);
  }

  private static void dispatchTouchUp(int id, int x, int y, TouchScreenLayer layer) {
    layer.onTouchUp(id, x, y);
  }

  private static void dispatchTouchMove(int id, int x, int y, TouchScreenLayer layer) {
    layer.onTouchMove(id, x, y);
  }
}
