package com.renratro.diag.engine.util;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.List;

/**
 * The {@code Rule} class provides utils for matching devices against a rule.
 *
 * <p>A rule takes an API matcher function, along with manufacturer and model name strings.
 * The manufacturer and model name will be matched case insensitive.
 */
public class Rule {

    @NonNull
    private final Function<DeviceSpec, Boolean> predicate;

    /**
     * @deprecated please use builder static methods.
     */
    @Deprecated
    public Rule(int apiLevel, @NonNull String model) {
        // Matches only this exact API level, for any manufacturer.
        this(same(apiLevel), null, model);
    }

    /**
     * @deprecated please use builder static methods.
     */
    @Deprecated
    public Rule(@NonNull String manufacturer) {
        // Matches every API level and model from this manufacturer.
        this(any, manufacturer, null);
    }

    /**
     * Both the model and the build number, read from Build.DISPLAY, must match, ignoring case; the
     * API level and manufacturer are not checked.
     */
    public static Rule buildNumber(@NonNull String model,  @NonNull String buildNumber) {
        return new Rule(rule -> matchesBuildNumberImpl(model, buildNumber, rule));
    }

    /**
     * @deprecated please use builder static methods.
     */
    @Deprecated
    private Rule(@NonNull Function<Integer, Boolean> apiMatcher, @Nullable String manufacturer, @Nullable String model) {
        // A null manufacturer or model acts as a wildcard for that field.
        this.predicate = rule -> matchesApiAndDeviceImpl(apiMatcher, manufacturer, model, rule);
    }

    private Rule(@NonNull Function<DeviceSpec, Boolean> predicate) {
        this.predicate = predicate;
    }

    /**
      * Creates a rule about a specific model.
      *
      * @param apiMatcher The API level to match against.
      * @param model The model name to match against.
      * @return The {@code Rule} instance.
      */
    public static Rule model(@NonNull String model, @NonNull Function<Integer, Boolean> apiMatcher) {
        return new Rule(apiMatcher, null, model);
    }
    /**
     * Creates a rule about a specific model across all API levels.
     *
     * @param model The model name to match against.
     * @return The {@code Rule} instance.
     */
    public static Rule model(@NonNull String model) {
        return new Rule(any, null, model);
    }

    public boolean matches(DeviceSpec spec) {
        return predicate.apply(spec);
    }

    public static class DeviceSpec {
      public final int apiLevel;
      public @NonNull final String manufacturer;
      public @NonNull final String model;
      public @NonNull final String buildNumber;

      public DeviceSpec(int apiLevel, @NonNull String manufacturer, @NonNull String model, @NonNull String buildNumber) {
        this.apiLevel = apiLevel;
        this.manufacturer = manufacturer;
        this.model = model;
        this.buildNumber = buildNumber;
      }


      /**
       * Reads the current device from Build, using Build.DISPLAY as the build number.
       */
      public static DeviceSpec fromBuild() {
        return new DeviceSpec(Build.VERSION.SDK_INT,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.DISPLAY);
      }
    }

    public static Function<Integer, Boolean> any = c -> alwaysTrueImpl(c);
    public static Function<Integer, Boolean> atLeast(int level) {
        return deviceLevel -> isAtLeastImpl(level, deviceLevel);
    }
    public static Function<Integer, Boolean> same(int level) {
        return deviceLevel -> equalsIntImpl(level, deviceLevel);
    }

    /**
     * The first matching rule wins, so the list order sets the priority; pairs with a null rule or
     * a null value are skipped.
     */
    public static <A> A behaviorFromListOfRules(List<Pair<Rule,A>> rules, DeviceSpec device, A defaultBehavior)
    {
        for (Pair<Rule, A> rule: rules) {
            if (rule.first != null && rule.second != null) {
                if (rule.first.matches(device)) {
                    return rule.second;
                }
            }
        }
        return defaultBehavior;
    }

    /**
     * The device level must be at least the given level, so atLeast(21) matches 21 and above.
     */
    private static Boolean isAtLeastImpl(int level, Integer deviceLevel) {
        return deviceLevel >= level;
    }

    private static Boolean matchesBuildNumberImpl(String model, String buildNumber, DeviceSpec device) {
        return device.model.equalsIgnoreCase(model) && device.buildNumber.equalsIgnoreCase(buildNumber);
    }

    /**
     * The Integer is unboxed here, so a null level would throw.
     */
    private static Boolean equalsIntImpl(int apiLevel, Integer apiLevel1) {
        return apiLevel1 == apiLevel;
    }

    private static Boolean alwaysTrueImpl(Integer arg0) {
        return true;
    }

    /**
     * A raw Function is used, so the matcher result is cast to Boolean.
     */
    private static Boolean matchesApiAndDeviceImpl(Function arg, String manufacturer, String model, DeviceSpec spec) {
        return (Boolean) arg.apply(spec.apiLevel) &&
                (manufacturer == null || spec.manufacturer.equalsIgnoreCase(manufacturer)) &&
                (model == null || spec.model.equalsIgnoreCase(model));
    }
}
