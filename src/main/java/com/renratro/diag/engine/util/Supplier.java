package com.renratro.diag.engine.util;

/**
 * Represents a supplier of results.
 *
 * @param <A> the type of results supplied by this supplier
 */
public interface Supplier<A> {

  /**
   * Gets a result.
   *
   * @return a result
   */
  A get();
}
