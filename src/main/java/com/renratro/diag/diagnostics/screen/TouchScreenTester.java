/*
 * Builds deprecated touch-screen tests from a grid control layer, an optional freehand layer and a
 * timeout. The older with* factories put a rolling-timer layer, the grid and maybe a freehand
 * layer in one list, wire the grid's completion to obliterate the timer and then run onComplete,
 * and expose the list through a single TouchScreenTesterLayer that a TouchScreenView calls for
 * every event. The BETA_ factories instead assemble an AggregateTouchScreenLayer with
 * AggregateLayerBuilder and wrap it in a finger-mode NewDigitizerTester.
 */
package com.renratro.diag.diagnostics.screen;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenControlLayer;
import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayer;
import com.renratro.diag.diagnostics.screen.layers.TouchScreenLayers;
import com.renratro.diag.diagnostics.screen.layers.TouchScreenView;
import com.renratro.diag.engine.config.Duration;
import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.execution.Timeout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class TouchScreenTester {


    /**
     * Fixed rows-by-cols grid drawn in the fill, highlight and edge paints of colors; freehand
     * drawing is added only when colors has a drawing paint.
     */
    @Deprecated
    @NonNull
    public static TouchScreenTester withFixedGrid(
            int rows,
            int cols,
            @NonNull TouchScreenColors colors,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        TouchScreenControlLayer controlLayer =
                TouchScreenLayers.fixedGrid(rows, cols, colors.fillColor, colors.highlightColor, colors.edgeColor);
        List<TouchScreenLayer> layers = layersWithGrid(controlLayer, colors, true, onComplete, onTimeout, timeoutInMillis);
        return new TouchScreenTester(layers);
    }

    @Deprecated
    @NonNull
    public static TouchScreenTester withCustomGrid(
            @NonNull List<String> rows,
            @NonNull TouchScreenColors colors,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        TouchScreenControlLayer controlLayer =
                TouchScreenLayers.customGrid(rows, colors.fillColor, colors.highlightColor, colors.edgeColor);
        List<TouchScreenLayer> layers = layersWithGrid(controlLayer, colors, true, onComplete, onTimeout, timeoutInMillis);
        return new TouchScreenTester(layers);
    }

    /**
     * The multi-touch grid gets no highlight paint and is built with freehand disabled, so a
     * drawing paint in colors is ignored.
     */
    @Deprecated
    @NonNull
    public static TouchScreenTester withMultiTouchGrid(
            @NonNull List<String> rows,
            @NonNull TouchScreenColors colors,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        TouchScreenControlLayer controlLayer =
                TouchScreenLayers.multiTouchGrid(rows, colors.fillColor, colors.edgeColor);
        List<TouchScreenLayer> layers = layersWithGrid(controlLayer, colors, false, onComplete, onTimeout, timeoutInMillis);
        return new TouchScreenTester(layers);
    }

    /**
     * onComplete runs only after obliterate returns; if obliterate throws, onComplete is skipped.
     * CompletionAction also calls this for every non-zero kind.
     */
    public static void obliterateThenRun(RollingTimerTouchScreenLayer layer, Runnable onComplete) {
        layer.obliterate();
        onComplete.run();
    }

    /**
     * Builds a fresh list on each call, so testers from separate factory calls share no layers or
     * timer.
     */
    private static List<TouchScreenLayer> layersWithGrid(
            TouchScreenControlLayer controlLayer,
            @NonNull TouchScreenColors colors,
            boolean enableFreehand,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        List<TouchScreenLayer> layers = new ArrayList<>();
        // The timeout is converted from milliseconds into a Duration; no range check is done on it
        // here.
        RollingTimerTouchScreenLayer timerLayer =
                RollingTimerTouchScreenLayer.create(onTimeout, Duration.milliseconds(timeoutInMillis));
        // The timer layer is added first and the control layer second, so both are in the list the
        // forwarding layer hands each event to.
        layers.add(timerLayer);
        layers.add(controlLayer);
        // Both conditions must hold: the multi-touch factory passes false, and a colors object
        // with no drawing paint yields null.
        if (enableFreehand && colors.drawingColor != null) {
            layers.add(TouchScreenLayers.freeHand(colors.drawingColor));
        }
        // The lambda captures timerLayer, so finishing the grid obliterates this tester's own
        // timer layer before the caller's onComplete runs.
        controlLayer.setCompletionDelegate(() -> obliterateThenRun(timerLayer, onComplete));
        return layers;
    }

    /**
     * Built with this before the constructor sets layers; that works because the forwarding layer
     * reads outer.layers at each event, not at construction.
     */
    private final TouchScreenLayer aggregateLayer = new TouchScreenTesterLayer(this);

    /**
     * Package-private so TouchScreenTesterLayer can iterate it; the list passed in is kept by
     * reference.
     */
    @NonNull
    final List<TouchScreenLayer> layers;

    private TouchScreenTester(@NonNull List<TouchScreenLayer> layers) {
        this.layers = layers;
    }

    @Deprecated
    @NonNull
    public View getView(@NonNull Context context) {
        // A new view is made on each call, but every view gets the same forwarding layer, so all
        // of them drive one set of layers and one timer.
        TouchScreenView view = new TouchScreenView(context);
        view.setListener(aggregateLayer);
        return view;
    }

    /**
     * This will create a delegating view that forwards touch events to both the TouchScreenControlLayer
     * and a FreeHandLayer while it respects the timeout.
     */
    @Deprecated
    @NonNull
    public static ViewBasedTester BETA_forTouchScreenWithFixedGrid(
            int rows,
            int cols,
            @NonNull TouchScreenColors colors,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        // Unlike withFixedGrid, the whole colors object goes to the builder's withFreeHandLayer
        // instead of a drawing-paint check here.
        TouchScreenControlLayer controlLayer =
                TouchScreenLayers.fixedGrid(rows, cols, colors.fillColor, colors.highlightColor, colors.edgeColor);
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withFreeHandLayer(colors)
                .withTimeout(new Timeout(Interval.millis(timeoutInMillis), onTimeout))
                .build();
        // onComplete is handed to NewDigitizerTester rather than wired here with
        // setCompletionDelegate.
        return new NewDigitizerTester(InteractionMode.FINGER, controlLayer, aggregateLayer, onComplete);
    }

    /**
     * This will create a delegating view that forwards touch events to both the TouchScreenControlLayer
     * and a FreeHandLayer while it respects the timeout.
     */
    @Deprecated
    @NonNull
    public static ViewBasedTester BETA_forTouchScreenWithCustomGrid(
            @NonNull List<String> rows,
            @NonNull TouchScreenColors colors,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        TouchScreenControlLayer controlLayer =
                TouchScreenLayers.customGrid(rows, colors.fillColor, colors.highlightColor, colors.edgeColor);
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withFreeHandLayer(colors)
                .withTimeout(new Timeout(Interval.millis(timeoutInMillis), onTimeout))
                .build();
        return new NewDigitizerTester(InteractionMode.FINGER, controlLayer, aggregateLayer, onComplete);
    }

    /**
     * This will create a view with the multi-touch TouchScreenControlLayer and no FreeHandLayer.
     * Mode is forced to finger.
     */
    @Deprecated
    @NonNull
    public static ViewBasedTester BETA_forMultiTouchWithCustomGrid(
            @NonNull List<String> rows,
            @NonNull TouchScreenColors colors,
            @NonNull Runnable onComplete,
            @NonNull Action1<Runnable> onTimeout,
            long timeoutInMillis) {
        TouchScreenControlLayer controlLayer =
                TouchScreenLayers.multiTouchGrid(rows, colors.fillColor, colors.edgeColor);
        // Skips withFreeHandLayer, unlike the other two BETA factories.
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withTimeout(new Timeout(Interval.millis(timeoutInMillis), onTimeout))
                .build();
        return new NewDigitizerTester(InteractionMode.FINGER, controlLayer, aggregateLayer, onComplete);
    }
}
