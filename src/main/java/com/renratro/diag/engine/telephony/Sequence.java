/*
 * Provides an ordered sequence that can be tested as a suffix of another sequence, plus a bounded
 * FIFO subclass that drops its oldest element when full.
 */
package com.renratro.diag.engine.telephony;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;

public class Sequence<T> {
  protected ArrayDeque<T> data;

  private Sequence() {}

  @SafeVarargs
  public Sequence(T... sequence) {
    data = new ArrayDeque<>(Arrays.asList(sequence));
  }

  public boolean equals(Sequence<T> other) {
    return isSuffixOf(other) && size() == other.size();
  }

  /**
   * Walks both sequences backwards from their last elements. It returns true only when this
   * sequence runs out with no mismatch, so an empty sequence is a suffix of any sequence and a
   * longer one never is.
   */
  public boolean isSuffixOf(Sequence<T> other) {
    Iterator<T> thisIter = this.data.descendingIterator();
    Iterator<T> otherIter = other.data.descendingIterator();
    while (thisIter.hasNext() && otherIter.hasNext()) {
      if (thisIter.next() != otherIter.next()) {
        return false;
      }
    }
    return !thisIter.hasNext();
  }

  public int size() {
    return data.size();
  }

  public static class Fifo<T> extends Sequence<T> {
    int maxElements;

    public Fifo(int size) {
      this.maxElements = size;
      data = new ArrayDeque<>();
    }

    public void add(T newElement) {
      if (size() >= this.maxElements) {
        data.removeFirst();
      }
      data.add(newElement);
    }
  }
}
