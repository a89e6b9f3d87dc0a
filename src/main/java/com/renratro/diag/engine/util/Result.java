/*
 * Represents the outcome of an operation as either Success carrying a value or Failure carrying a
 * RuntimeException. map and flatMap transform only successes and pass a failure's exception
 * through unchanged. onSuccess and onFailure run side actions on the matching case, and recover
 * lets a failure produce a replacement Result. Callers leave it through getOrDefault or
 * throwOnFailure.
 */
package com.renratro.diag.engine.util;

import androidx.annotation.NonNull;

public abstract class Result<A> {

  public abstract <B> Result<B> map(@NonNull Function<A, B> mapFunction);

  public abstract <B> Result<B> flatMap(@NonNull Function<A, Result<B>> mapFunction);

  public abstract Result<A> onSuccess(@NonNull Action1<A> action);

  public abstract Result<A> onFailure(@NonNull Action1<RuntimeException> action);

  public abstract Result<A> recover(@NonNull Function<RuntimeException,Result<A>> recover);

  public abstract A getOrDefault(A defaultValue);

  public abstract Result<A> throwOnFailure();

  public static <A> Result<A> success(A action) {
    return new Result.Success<>(action);
  }

  public static <A> Result<A> failure(@NonNull String message) {
    return new Result.Failure<>(message);
  }

  public static <A> Result<A> failure(@NonNull RuntimeException message) {
    return new Result.Failure<>(message);
  }

  /**
   * Checked exceptions are wrapped in a new RuntimeException, so every Failure stores an unchecked
   * exception.
   */
  public static <A> Result<A> failure(@NonNull Exception message) {
    return new Result.Failure<>(new RuntimeException(message));
  }

  public static class Success<A> extends Result<A> {
    private final A a;

    public Success(A action) {
      this.a = action;
    }

    @Override
    public <B> Result<B> map(@NonNull Function<A, B> mapFunction) {
      // The function's result is wrapped as is, so a null result becomes a Success holding null.
      return new Success<>(mapFunction.apply(a));
    }

    @Override
    public <B> Result<B> flatMap(@NonNull Function<A, Result<B>> mapFunction) {
      // Unlike map, this returns the function's Result directly, so the outcome may itself be a
      // Failure.
      return mapFunction.apply(a);
    }

    @Override
    public Result<A> onSuccess(@NonNull Action1<A> action) {
      action.execute(a);
      return this;
    }

    @Override
    public Result<A> onFailure(@NonNull Action1<RuntimeException> action) {
      return this;
    }

    @Override
    public Result<A> recover(@NonNull Function<RuntimeException, Result<A>> recover) {
      return this;
    }

    @Override public A getOrDefault(A defaultValue) {
      return a;
    }

    @Override
    public Result<A> throwOnFailure() {
      return this;
    }
  }

  public static class Failure<A> extends Result<A> {
    final RuntimeException e;

    public Failure(RuntimeException exception) {
      this.e = exception;
    }
    public Failure(String message) {
      this.e = new RuntimeException(message);
    }

    @Override
    public <B> Result<B> map(@NonNull Function<A, B> mapFunction) {
      // Returns a new Failure with the same exception, retyped to B; the function is never called.
      return new Failure<>(e);
    }

    @Override
    public <B> Result<B> flatMap(@NonNull Function<A, Result<B>> mapFunction) {
      return new Failure<>(e);
    }

    @Override
    public Result<A> onSuccess(@NonNull Action1<A> action) {
      return this;
    }

    @Override
    public Result<A> onFailure(@NonNull Action1<RuntimeException> action) {
      action.execute(e);
      return this;
    }

    @Override
    public Result<A> recover(@NonNull Function<RuntimeException, Result<A>> recover) {
      // recover may return either a Success or another Failure.
      return recover.apply(e);
    }

    @Override public Result<A> throwOnFailure() {
      // Rethrows the stored exception unchanged, so its original stack trace is kept.
      throw e;
    }

    @Override public A getOrDefault(A defaultValue) {
      return defaultValue;
    }
  }
}
