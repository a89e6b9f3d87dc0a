/*
 * Passes each RuntimeException it receives to Camera2.reportError; any other argument type fails
 * the cast.
 */
package com.renratro.diag.engine.camera;

public final class RuntimeExceptionHandler implements com.renratro.diag.engine.util.Action1 {
    @Override
    public final void execute(Object o) {
        Camera2.reportError((RuntimeException) o);
    }
}
