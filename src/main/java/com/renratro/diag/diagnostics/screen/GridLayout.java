/*
 * A grid layout built from a list of row strings and a color set. getLayer picks the multi-touch
 * grid, which takes fill and edge colors, or the custom grid, which also takes the highlight
 * color.
 */
package com.renratro.diag.diagnostics.screen;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenControlLayer;
import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayers;

import java.util.List;

class GridLayout extends Layout {
  @NonNull final List<String> format;
  @NonNull TouchScreenColors colors;

  public GridLayout(@NonNull List<String> format, @NonNull TouchScreenColors colors) {
    this.format = format;
    this.colors = colors;
  }

  @NonNull
  @Override
  public TouchScreenColors getColors() {
    return colors;
  }

  @NonNull
  @Override
  public TouchScreenControlLayer getLayer(boolean multiTouch) {
    if (multiTouch) {
      return TouchScreenLayers.multiTouchGrid(
          format, colors.fillColor, colors.edgeColor);
    }
    return TouchScreenLayers.customGrid(
        format, colors.fillColor, colors.highlightColor, colors.edgeColor);
  }
}
