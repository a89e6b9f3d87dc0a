/*
 * Static factories that turn a Layout and a Timeout into a ViewBasedTester: each takes the control
 * layer from layout, builds an AggregateTouchScreenLayer around it with the timeout, and wraps
 * both with the complete callback in a NewDigitizerTester. They differ only in the flag passed to
 * getLayer, whether the layout's colors add a freehand layer, and the InteractionMode.
 */
package com.renratro.diag.diagnostics.screen;

import com.renratro.diag.diagnostics.screen.layers.TouchScreenControlLayer;
import com.renratro.diag.execution.Timeout;

public abstract class TouchScreenTesterFactory {
    public static ViewBasedTester BETA_createFingerTesterWithFreeHand(Layout layout, Timeout timeout, Runnable complete) {
        // Built the same way as createHoverTester except for FINGER mode.
        TouchScreenControlLayer controlLayer = layout.getLayer(false);
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withFreeHandLayer(layout.getColors())
                .withTimeout(timeout)
                .build();
        return new NewDigitizerTester(InteractionMode.FINGER, controlLayer, aggregateLayer, complete);
    }

    public static ViewBasedTester createFingerTester(Layout layout, Timeout timeout, Runnable complete) {
        // The only factory here that passes true to getLayer and the only one without a freehand
        // layer.
        TouchScreenControlLayer controlLayer = layout.getLayer(true);
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withTimeout(timeout)
                .build();
        return new NewDigitizerTester(InteractionMode.FINGER, controlLayer, aggregateLayer, complete);
    }

    public static ViewBasedTester createHoverTester(Layout layout, Timeout timeout, Runnable complete) {
        TouchScreenControlLayer controlLayer = layout.getLayer(false);
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withFreeHandLayer(layout.getColors())
                .withTimeout(timeout)
                .build();
        // Hover and stylus testers differ only in this mode argument.
        return new NewDigitizerTester(InteractionMode.HOVER, controlLayer, aggregateLayer, complete);
    }

    public static ViewBasedTester createStylusTester(Layout layout, Timeout timeout, Runnable complete) {
        TouchScreenControlLayer controlLayer = layout.getLayer(false);
        AggregateTouchScreenLayer aggregateLayer = AggregateLayerBuilder.usingControlLayer(controlLayer)
                .withFreeHandLayer(layout.getColors())
                .withTimeout(timeout)
                .build();
        return new NewDigitizerTester(InteractionMode.STYLUS, controlLayer, aggregateLayer, complete);
    }
}
