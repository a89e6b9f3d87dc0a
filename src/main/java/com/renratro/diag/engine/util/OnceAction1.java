/*
 * Wraps an Action1 so that only the first run call executes it. compareAndSet makes this hold
 * across threads, and the arguments of later calls are ignored.
 */
package com.renratro.diag.engine.util;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public class OnceAction1<A> {
  private final AtomicBoolean isDone = new AtomicBoolean();
  @NonNull private final Action1<A> task;

  public static <A> OnceAction1<A> from(Action1<A> task) {
    return new OnceAction1<>(task);
  }

  private OnceAction1(@NonNull Action1<A> task) {
    this.task = task;
  }

  public void run( A arg) {
    if (isDone.compareAndSet(false, true)) {
      task.execute(arg);
    }
  }
}
