/*
 * Fans key events and lifecycle calls out over a fixed list of HardwareButtons. startUpdates
 * registers each button with a listener that hands every event to a Scheduler, so the consumer's
 * callback runs wherever that scheduler runs it. notify pushes raw key codes to every button, and
 * stopUpdates unregisters them all.
 */
package com.renratro.diag.hardware.keys;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.execution.Scheduler;

import java.util.List;

public class HardwareButtonsObserver {

    @NonNull
    private final List<HardwareButton> buttons;

    public HardwareButtonsObserver(@NonNull List<HardwareButton> buttons) {
        this.buttons = buttons;
    }

    /**
     * Each button decides whether the code is its own. Call this only after startUpdates, because
     * the volume buttons create their receivers when registered.
     */
    public void notify(int keyCode, int keyAction) {
        for (HardwareButton button : buttons) {
            button.notify(keyCode, keyAction);
        }
    }

    public void startUpdates(@NonNull final Scheduler scheduler,
                             @NonNull final Action1<HardwareButtonEvent> newEventFunc) {
        Action1<HardwareButtonEvent> listener =
                event -> scheduleEvent(scheduler, newEventFunc, event);

        for (HardwareButton button : buttons) {
            button.register(listener::execute);
        }
    }

    public void stopUpdates() {
        for (HardwareButton button : buttons) {
            button.unregister();
        }
    }

    public static void scheduleEvent(Scheduler scheduler, Action1<HardwareButtonEvent> action, HardwareButtonEvent hardwareButtonEvent) {
        // Wrapping the dispatch keeps the consumer's callback off the thread that received the key
        // event.
        scheduler.schedule(() -> dispatchEvent(action, hardwareButtonEvent));
    }

    public static void dispatchEvent(Action1<HardwareButtonEvent> action, HardwareButtonEvent hardwareButtonEvent) {
        action.execute(hardwareButtonEvent);
    }
}
