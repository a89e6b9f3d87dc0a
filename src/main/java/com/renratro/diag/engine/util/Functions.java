package com.renratro.diag.engine.util;

/**
 * Static helpers for composing {@link Function}s.
 */
public final class Functions {
    private Functions() {}

    /** The function that applies {@code before} first, then {@code function}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Function compose(Function function, Function before) {
        return arg -> function.apply(before.apply(arg));
    }

    /** Applies {@code first} to the value, then {@code second} to what it gave. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object applyChain(Function first, Function second, Object value) {
        return second.apply(first.apply(value));
    }
}
