/*
 * Turns Rule.matchesApiAndDevice into a one-argument predicate over a device spec by holding the
 * mapper, rule name and device key fixed, so it fits anywhere a Function from DeviceSpec to
 * Boolean is expected.
 */
package com.renratro.diag.engine.util;

/**
 * Runs Rule.matchesApiAndDevice with its first three arguments
 * partially applied, leaving only the device spec.
 */
public final class RuleSpecFunction implements Function<Rule.DeviceSpec, Boolean> {

    public final Function<Rule.DeviceSpec, String> mapper;
    public final String ruleName, deviceKey;

    public RuleSpecFunction(Function<Rule.DeviceSpec, String> fromDeviceSpec, String ruleName, String deviceKey) {

        this.mapper = fromDeviceSpec;
        this.ruleName = ruleName;
        this.deviceKey = deviceKey;
    }

    @Override
    public final Boolean apply(Rule.DeviceSpec spec) {
        return Rule.matchesApiAndDevice(mapper, ruleName, deviceKey, spec);
    }

    @Override
    public final <B> Function<B, Boolean> compose(Function<B, Rule.DeviceSpec> before) {
        return Functions.compose(this, before);
    }

}
