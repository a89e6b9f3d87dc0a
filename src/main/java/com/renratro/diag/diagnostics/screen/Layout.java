/*
 * Base type for touch-test layouts, each supplying colors and a control layer, with factories that
 * build grid layouts.
 */
package com.renratro.diag.diagnostics.screen;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenControlLayer;

import java.util.ArrayList;
import java.util.List;

public abstract class Layout {

  @NonNull
  public static Layout grid(@NonNull List<String> format, @NonNull TouchScreenColors colors) {
    return new GridLayout(format, colors);
  }

  /**
   * Builds a format of identical row strings, one per row, each a run of '1' characters as long as
   * the column count. For example, 3 columns and 2 rows give ["111", "111"]. Zero or negative
   * counts are rejected before anything is built.
   */
  @NonNull
  public static Layout grid(
      int columns, int rows, @NonNull TouchScreenColors colors) {
    if (columns <= 0) {
      throw new IllegalArgumentException("Number of columns must be positive");
    }
    if (rows <= 0) {
      throw new IllegalArgumentException("Number of rows must be positive");
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < columns; i++) {
      builder.append("1");
    }
    String row = builder.toString();
    List<String> format = new ArrayList<>();
    for (int i = 0; i < rows; i++) {
      format.add(row);
    }
    return grid(format, colors);
  }

  @NonNull
  public abstract TouchScreenColors getColors();

  @NonNull
  public abstract TouchScreenControlLayer getLayer(boolean multiTouch);
}
