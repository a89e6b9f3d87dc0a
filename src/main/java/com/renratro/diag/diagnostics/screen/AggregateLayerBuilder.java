/*
 * Assembles an AggregateTouchScreenLayer one step at a time. usingControlLayer starts the layer
 * list with the control layer, withFreeHandLayer may append a free-hand drawing layer, and a
 * withTimeout call supplies the RollingTimer that build requires. Layers keep the order they were
 * added in, so the control layer always comes first.
 */
package com.renratro.diag.diagnostics.screen;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenControlLayer;
import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayers;
import com.renratro.diag.engine.config.Duration;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Timeout;

import java.util.ArrayList;
import java.util.List;

class AggregateLayerBuilder {

  private final List<TouchScreenLayer> layers = new ArrayList<>();
  private @Nullable RollingTimer rollingTimer;

  private AggregateLayerBuilder() {}

  private AggregateLayerBuilder addLayer(TouchScreenLayer layer) {
    layers.add(layer);
    return this;
  }

  public static AggregateLayerBuilder usingControlLayer(TouchScreenControlLayer controlLayer) {
    return new AggregateLayerBuilder().addLayer(controlLayer);
  }

  /**
   * Throws unless some withTimeout overload ran first. The layer list can't be empty here, because
   * the only way to get a builder adds the control layer.
   */
  public AggregateTouchScreenLayer build() {
    if (rollingTimer == null) {
      throw new IllegalStateException(
          "Cannot build an aggregate layer without an timeout handler!");
    }

    return new AggregateTouchScreenLayer(layers, rollingTimer);
  }

  /**
   * Adds nothing when the colors carry no drawing paint, so the aggregate then holds only the
   * control layer.
   */
  public AggregateLayerBuilder withFreeHandLayer(@NonNull TouchScreenColors colors) {
    Paint drawingColor = colors.drawingColor;
    if (drawingColor != null) {
      return addLayer(TouchScreenLayers.freeHand(drawingColor));
    }

    return this;
  }

  /**
   * Each withTimeout call replaces the timer set by any earlier call, so only the last one counts.
   */
  public AggregateLayerBuilder withTimeout(long interval, @NonNull Action1<Runnable> timeoutHandler) {
    this.rollingTimer = RollingTimer.create(timeoutHandler, Duration.seconds(interval));
    return this;
  }

  public AggregateLayerBuilder withTimeout(@NonNull Timeout timeOut) {
    this.rollingTimer =
        RollingTimer.create(
            timeOut.handler, Duration.milliseconds(timeOut.duration.milliseconds()));
    return this;
  }
}
