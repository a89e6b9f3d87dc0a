/*
 * Single-argument function type; compose runs the given function first, then this one.
 */
package com.renratro.diag.engine.util;

public interface Function<A, B> {
  B apply(A arg);

  public default <C> Function<C, B> compose(Function<C, A> other)
  {
    return c -> apply(other.apply(c));

  }
}
