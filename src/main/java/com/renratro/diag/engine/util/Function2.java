/*
 * Two-argument function type returning a value of the third type parameter.
 */
package com.renratro.diag.engine.util;

public interface Function2<A, B, C> {
  C apply(A arg1, B arg2);
}
