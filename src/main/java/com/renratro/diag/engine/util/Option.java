/*
 * Represents an optional value as either Some, holding a value annotated non-null, or None.
 * Callers chain also, map and orElse on it, then leave it through getOrElse or toResult; toResult
 * turns None into a failed Result carrying the given message. none() always returns one shared
 * instance.
 */
package com.renratro.diag.engine.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Option<A> {
  /**
   * Raw shared instance; none() returns it for every type parameter because None stores no value.
   */
  private static final None NONE = new None();

  public abstract @NonNull Option<A> also(@NonNull Action1<A> function);

  public abstract @NonNull A getOrElse(@NonNull Supplier<A> valueProvider);

  public abstract <B> Option<B> map(@NonNull Function<A, B> mapFunction);

  @NonNull
  public static <A> Option<A> fromNullable(@Nullable A a) {
    if (a == null) {
      return none();
    } else {
      return some(a);
    }
  }

  public abstract @NonNull Option<A> orElse(@NonNull Supplier<Option<A>> alternateOption);

  @NonNull
  public static <A> Option<A> some(@NonNull A a) {
    return new Some<>(a);
  }

  @NonNull
  public static <A> Option<A> none() {
    return NONE;
  }

  /**
   * The alternative is evaluated by the caller before this call, unlike in the Supplier overload,
   * whose supplier Some never invokes.
   */
  public @NonNull Option<A> orElse(@NonNull Option<A> option) {
    return orElse(() -> option);
  }

  public abstract Result<A> toResult(@NonNull String message);

  public static class Some<A> extends Option<A> {
    private final @NonNull A value;

    private Some(@NonNull A value) {
      this.value = value;
    }

    @Override
    public @NonNull Option<A> also(@NonNull Action1<A> function) {
      function.execute(value);
      return this;
    }

    @Override
    public @NonNull A getOrElse(@NonNull Supplier<A> valueProvider) {
      return value;
    }

    @Override
    public <B> Option<B> map(@NonNull Function<A, B> mapFunction) {
      // On Some, map always wraps the function's result with some, without checking it for null.
      return some(mapFunction.apply(value));
    }

    @Override
    public @NonNull Option<A> orElse(@NonNull Supplier<Option<A>> alternateOption) {
      return this;
    }

    @Override
    public Result<A> toResult(@NonNull String message) {
      return Result.success(this.value);
    }

    @Override
    public String toString() {
      return "SOME( " + value + " )";
    }
  }

  public static class None<A> extends Option<A> {
    private None() {}

    @Override
    public @NonNull Option<A> also(@NonNull Action1<A> function) {
      // None skips the action entirely and returns the shared empty instance.
      return none();
    }

    @Override
    public @NonNull A getOrElse(@NonNull Supplier<A> valueProvider) {
      return valueProvider.get();
    }

    @Override
    public <B> Option<B> map(@NonNull Function<A, B> mapFunction) {
      return none();
    }

    @Override
    public @NonNull Option<A> orElse(@NonNull Supplier<Option<A>> alternateOption) {
      return alternateOption.get();
    }

    @Override
    public Result<A> toResult(@NonNull String message) {
      return Result.failure(message);
    }

    @Override
    public String toString() {
      return "NONE";
    }
  }
}
