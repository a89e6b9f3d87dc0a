/*
 * Represents a closed interval over any Comparable type. It is checked at creation so that the
 * lower bound never exceeds the upper bound.
 */
package com.renratro.diag.engine.util;

import androidx.annotation.NonNull;

public final class Range <A extends Comparable<? super A>> {
  public @NonNull
  final A lowerBound;
  public @NonNull
  final A upperBound;

  private Range(@NonNull A lowerBound, @NonNull A upperBound) {
    this.lowerBound = lowerBound;
    this.upperBound = upperBound;
  }

  public static <A extends Comparable<? super A>> Range<A> make(@NonNull A lowerBound, @NonNull A upperBound) {
    // Equal bounds are allowed and give a single-point range. Range.make(1, 5).contains(5) is true
    // because both ends are inclusive.
    if (lowerBound.compareTo(upperBound) > 0) {
      throw new RuntimeException("Range lower bound (" + lowerBound + ") must be less than or equal to upper bound (" + upperBound + ")");
    }
    return new Range<>(lowerBound, upperBound);
  }

  public boolean contains(@NonNull A a) {
    return a.compareTo(lowerBound) >= 0 && a.compareTo(upperBound) <= 0;
  }
}
