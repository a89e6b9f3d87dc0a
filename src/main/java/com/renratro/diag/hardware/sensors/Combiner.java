/*
 * Joins two event streams. Each push stores the newest value from its side and emits once both
 * sides hold a value.
 */
package com.renratro.diag.hardware.sensors;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;

class Combiner<T1, T2, U> {
    private final Function<T1, Function<T2, U>> f;
    private final Action1<U> action;
    private T1 t1 = null;
    private T2 t2 = null;

    public Combiner(@NonNull Function<T1, Function<T2, U>> f, @NonNull Action1<U> action) {
        this.f = f;
        this.action = action;
    }

    private void emitIfNeeded() {
        T1 localT1 = this.t1;
        T2 localT2 = this.t2;
        // Values are kept after emitting. For example, push1(a) emits nothing, push2(b) emits
        // f(a)(b), and a later push1(a2) emits f(a2)(b).
        if (null != localT1 && null != localT2) {
            this.action.execute(this.f.apply(localT1).apply(localT2));
        }
    }

    public void push1(@NonNull T1 x) {
        this.t1 = x;
        emitIfNeeded();
    }

    public void push2(@NonNull T2 x) {
        this.t2 = x;
        emitIfNeeded();
    }
}
