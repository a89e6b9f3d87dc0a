/*
 * Reads display geometry: the real pixel size adjusted for the current rotation, whether the
 * rotation is 90 or 270 degrees, and how many displays the display service reports.
 */
package com.renratro.diag.engine.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Objects;

public class DisplayUtil {

  // Returns the real display size, swapping width and height when the display is not landscape.
  public static Size getDisplaySize(@NonNull Display display) {
    Point point = new Point();
    display.getRealSize(point);
    // Example: at ROTATION_0 with a real size of (1080, 2400), the swap yields Size(2400, 1080);
    // at ROTATION_90 with (2400, 1080), the size is kept as is.
    if (isDisplayLandscape(display)) {
      return Size.fromPoint(point);
    } else {
      return new Size(point.y, point.x);
    }
  }

  public static boolean isDisplayLandscape(@NonNull Display display) {
    int rotation = display.getRotation();
    return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
  }

  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getNumberOfDisplay(Context context) {
    DisplayManager displayManager =
        (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    // Throws NullPointerException if the system service lookup returns null, instead of returning
    // a count.
    return Objects.requireNonNull(displayManager).getDisplays().length;
  }
}
