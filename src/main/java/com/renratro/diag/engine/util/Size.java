/*
 * Holds a final integer width and height built from camera sizes, camcorder profiles or points. It
 * offers value equality, size comparison on both dimensions and an aspect-ratio check.
 */
package com.renratro.diag.engine.util;

import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Locale;

public class Size {

  public final int width;
  public final int height;

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @RequiresApi(21)
  public static Size fromCameraSize(android.util.Size cameraSize) {
    return new Size(cameraSize.getWidth(), cameraSize.getHeight());
  }

  public static Size fromCameraSize(Camera.Size cameraSize) {
    return new Size(cameraSize.width, cameraSize.height);
  }

  public static Size fromCamcorderProfile(CamcorderProfile profile) {
    return new Size(profile.videoFrameWidth, profile.videoFrameHeight);
  }

  public static Size fromPoint(Point point) {
    return new Size(point.x, point.y);
  }

  @Override
  public String toString() {
    return String.format(Locale.ENGLISH, "SIZE(%d, %d)", width, height);
  }

  @Override
  public int hashCode() {
    // Example: Size(1920, 1080) hashes to 1920 + 2137 * 1080 = 2,309,880; equal sizes always share
    // a hash.
    return width + 2137 * height;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Size)) {
      return false;
    }
    Size otherSize = (Size) other;
    return otherSize.width == width && otherSize.height == height;
  }

  /**
   * Both dimensions must pass the test, so (1920, 1080) and (1080, 1920) are neither
   * larger-or-equal nor smaller-or-equal to each other.
   */
  public boolean largerThanOrEqualTo(@NonNull final Size other) {
    return width >= other.width && height >= other.height;
  }

  public boolean smallerThanOrEqualTo(@NonNull final Size other) {
    return width <= other.width && height <= other.height;
  }

  public boolean hasSameAspectRatio(@NonNull final Size other) {
    // Compares by cross-multiplication: 1920x1080 against 1280x720 gives 1920*720 = 1280*1080 =
    // 1,382,400, so the result is true. A zero or negative dimension in other returns false.
    if (other.width > 0 && other.height > 0 && this.width * other.height == other.width * this.height) {
      return true;
    } else {
      return false;
    }
  }
}
