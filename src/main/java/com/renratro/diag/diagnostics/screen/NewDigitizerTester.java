/*
 * Joins a control layer and an aggregate layer into a view-based test. getView creates the canvas
 * view, routes its events to the aggregate and arms the timeout. The control layer's completion
 * fires through a run-once wrapper that first stops the aggregate and then runs the caller's
 * delegate.
 */
package com.renratro.diag.diagnostics.screen;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenControlLayer;
import com.renratro.diag.engine.util.Once;

class NewDigitizerTester implements ViewBasedTester {
    @NonNull
    private final AggregateTouchScreenLayer aggregateLayer;
    private final InteractionMode interactionMode;

    public NewDigitizerTester(
            InteractionMode interactionMode,
            @NonNull TouchScreenControlLayer controlLayer,
            @NonNull AggregateTouchScreenLayer aggregateLayer,
            @NonNull Runnable completionDelegate
    ) {
        this.aggregateLayer = aggregateLayer;
        this.interactionMode = interactionMode;

        // We guarantee the delegate is called only once after the user has finished
        // interacting with the touch screen layer.
        controlLayer.setCompletionDelegate(Once.fromRunnable(() -> stopAndRun(this, completionDelegate)));
    }

    /**
     * Each call builds a fresh view and restarts the aggregate's timer.
     */
    @Override
    @NonNull
    public View getView(@NonNull Context context) {
        DigitizerCanvasView canvasView = new DigitizerCanvasView(context, interactionMode);
        canvasView.setListener(aggregateLayer);

        aggregateLayer.start();
        return canvasView;
    }

    @Override
    public void stop() {
        aggregateLayer.stop();
    }

    /**
     * Stopping first means no timeout can fire and no further events reach the layers once
     * completion has been reported.
     */
    private static void stopAndRun(NewDigitizerTester tester, Runnable completionDelegate) {
        tester.aggregateLayer.stop();
        completionDelegate.run();
    }
}
