/*
 * Wraps a target Size as a Function whose apply tests a candidate Size against it, using a
 * comparison chosen at construction.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Functions;
import com.renratro.diag.engine.util.Size;

public final class CameraSizeFilter implements Function {

    public final int selector;

    public final Size size;

    public CameraSizeFilter(int selector, Size size) {
        this.selector = selector;
        this.size = size;
    }

    @Override
    public Function compose(Function before) {
        return Functions.compose(this, before);
    }

    @Override
    public Object apply(Object t) {
        // Selector 0 calls sizeMatches(target, candidate); any other value calls sizeFitsWithin
        // with the same argument order. The input must be a Size, or the cast throws
        // ClassCastException.
        switch (selector) {
            case 0:
                return CameraSizeWithExceptions.sizeMatches(size, (Size) t);
            default:
                return CameraSizeWithExceptions.sizeFitsWithin(size, (Size) t);
        }
    }
}
