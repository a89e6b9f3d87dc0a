/*
 * Contract for testers that supply an Android View and can be stopped.
 */
package com.renratro.diag.diagnostics.screen;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBasedTester {
    @NonNull
    View getView(@NonNull Context context);
    void stop();
}
