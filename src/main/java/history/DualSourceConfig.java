/*
 * Immutable bundle of two Function1 callbacks and a Context; the constructor takes both functions
 * first and the context last.
 */
package history;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class DualSourceConfig {
    public final Context context;
    public final Function1 primary;
    public final Function1 secondary;

    public DualSourceConfig(Function1 function1, Function1 function12, Context context) {
        this.primary = function1;
        this.secondary = function12;
        this.context = context;
    }
}
