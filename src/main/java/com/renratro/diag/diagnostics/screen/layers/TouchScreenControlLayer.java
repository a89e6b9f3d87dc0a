/*
 * Touch layer that can signal that its task is finished by running the runnable it is given.
 */
package com.renratro.diag.diagnostics.screen.layers;

public interface TouchScreenControlLayer extends TouchScreenLayer {
    void setCompletionDelegate(Runnable runnable);
}
