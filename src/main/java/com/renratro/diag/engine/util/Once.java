package com.renratro.diag.engine.util;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/** A Runnable wrapper that will only execute the underlying task once. */
public class Once implements Runnable {

  private final AtomicBoolean isDone = new AtomicBoolean();
  private @NonNull final Runnable task;

  /**
   * Use this to wrap a Runnable you only want to run once. After the first execution, subsequent
   * invocations will do nothing.
   *
   * @param task The task to wrap
   * @return A new Once wrapper
   */
  public static Once fromRunnable(Runnable task) {
    return new Once(task);
  }

  private Once(@NonNull Runnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    // compareAndSet makes only the first caller run the task, even when calls race across threads;
    // later calls do nothing.
    if (isDone.compareAndSet(false, true)) {
      task.run();
    }
  }
}
