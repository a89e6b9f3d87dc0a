/*
 * Mutable holder for a handler that stays null until some caller assigns it.
 */
package app.json.decode;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
}
