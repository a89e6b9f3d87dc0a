package com.renratro.diag.engine.util;

/**
 * Represents an operation that accepts a single input argument and returns no result.
 *
 * @param <A> the type of the input to the operation
 */
public interface Action1<A> {

  /**
   * Performs this operation on the given argument.
   *
   * @param arg the input argument
   */
  void execute(A arg);
}
