/*
 * Decides whether camera sounds play by evaluating a list of rule-and-flag pairs against the
 * current device, read from Build on every call. enableCustomSound is passed to
 * Rule.behaviorFromListOfRules as its third argument.
 */
package com.renratro.diag.engine.camera;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.renratro.diag.engine.util.Rule;

import java.util.List;

public class CameraSoundRules extends CameraSound {
    private final List<Pair<Rule, Boolean>> soundRules;
    private final boolean enableCustomSound;

    public CameraSoundRules(boolean enableShutterSound, @NonNull List<Pair<Rule, Boolean>> soundRules, boolean enableCustomSound) {
        super(enableShutterSound);
        this.enableCustomSound = enableCustomSound;
        this.soundRules = soundRules;
    }

    @Override
    public boolean shouldPlayRecordingSound() {
        return Rule.behaviorFromListOfRules(soundRules, Rule.DeviceSpec.fromBuild(), enableCustomSound);
    }

    @Override
    public boolean shouldPlayShutterSound() {
        return Rule.behaviorFromListOfRules(soundRules, Rule.DeviceSpec.fromBuild(), enableCustomSound);
    }
}
