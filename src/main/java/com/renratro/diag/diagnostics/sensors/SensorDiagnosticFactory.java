package com.renratro.diag.diagnostics.sensors;

import com.renratro.diag.diagnostics.InterruptibleDiagnostic;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Range;
import com.renratro.diag.hardware.sensors.SensorHardware;

import java.util.HashSet;
import java.util.Set;

import static java.util.Collections.EMPTY_SET;

/**
 * A utility for creating common sensor diagnostics.
 */
public abstract class SensorDiagnosticFactory {
    /**
     * Create a diagnostic that collects the signaled values which belong to a known
     * set. Signals with other values are ignored. Once every expected value has
     * been collected, the diagnostic succeeds.
     * @param hardware the sensory hardware to use
     * @param expected the set of values that should be considered matches
     * @param <A> the type of values signaled by the sensor.
     * @return the instance of the built diagnostic.
     */
    public static <A extends Comparable<A>> InterruptibleDiagnostic createSetScanDiagnostic(SensorHardware<A> hardware, Set<A> expected) {
        // The scan starts from an empty set and each signal yields a new set holding the expected
        // values seen so far. With expected {1, 2}, signals 1, 3, 2 give {1}, {1}, {1, 2}, and the
        // last one passes the filter. An empty expected set passes on the first scanned value.
        return createFilterDiagnostic(hardware.scan(EMPTY_SET, (Set<A> reported) -> createSetAccumulator(expected, reported)), (Set<A> s) -> containsAllOf(expected, s));
    }

    /**
     * Create a diagnostic that succeeds on the first signal of the sensor,
     * whatever its value.
     * @param hardware the sensory hardware to use
     * @param <A> the type of data signaled by the sensor.
     * @return an instance of the built diagnostic.
     */
    public static <A> InterruptibleDiagnostic createConstantFilterDiagnostic(SensorHardware<A> hardware) {
        // Every value passes the filter, so the first signal ends the diagnostic with success.
        return createFilterDiagnostic(hardware, SensorDiagnosticFactory::alwaysTrue);
    }

    /**
     * Create a diagnostic that reports once the sensor signals a value that
     * is not in the expected range.
     * @param hardware the sensory hardware to use
     * @param expected the allowed range of values in which a signal is considered
     *                 not an error
     * @param <A> the data type of the values signaled by the sensory hardware
     * @return the instance of the built diagnostic.
     */
    public static <A extends Comparable<A>> InterruptibleDiagnostic createRangeDiagnostic(SensorHardware<A> hardware, Range<A> expected) {
        // Success here means a value outside the range was seen; values inside the range are
        // ignored.
        return createFilterDiagnostic(hardware, (A item) -> outsideRange(expected, item));
    }

     /**
      * Create a diagnostic that listens for a sensor to provide signals
      * @param hardware the sensory hardware to use
      * @param signals the number of signals to observe before reporting success
      * @param <A> the data type of the values signaled by the sensory hardware
      * @return the instance of the built diagnostic.
      */
    public static <A> InterruptibleDiagnostic createSignalCountDiagnostic(SensorHardware<A> hardware, int signals) {
        // The diagnostic counts signals without reading their values, so any value type will do.
        return new MultipleSignalDiagnostic<>(hardware, signals);
    }

    /**
     * Create a diagnostic that listens for signals from the given
     * hardware returning true for the given filter
     * @param hardware the sensory hardware to use
     * @param filter the function that determines if the given signal
     *               is an indication of a success
     * @param <A> the data type of the values signaled by the sensory hardware
     * @return an instance of the built diagnostic.
     */
    public static <A>InterruptibleDiagnostic createFilterDiagnostic(SensorHardware<A> hardware, Function<A, Boolean> filter) {
        return new SensorFilterBoolean<>(hardware, filter);
    }

    /**
     * Check if every expected value has been reported.
     * @param expected the set of expected values
     * @param reported the set of values collected so far
     * @param <A> the type of values to expect
     * @return true if reported contains all of expected or false if it does not
     */
    static <A> Boolean containsAllOf(Set<A> expected, Set<A> reported) {
        // Extra values in reported do not matter; only whether every expected value is present.
        return reported.containsAll(expected);
    }

    /**
     * Add the item to a copy of the reported set if it is expected, otherwise
     * return the reported set unchanged
     * @param <A0> the type of element signaled by the sensor
     * @return the set of collected values
     */
    static private <A0 extends Comparable<A0>> Set<A0> accumulateIfContained(Set<A0> expected,
                                                                               Set<A0> reported,
                                                                               A0 item) {
        // Values not in expected return the same set instance, so unexpected signals never grow
        // the set.
        if (expected.contains(item)) {
            // A copy is built rather than adding to reported, so a set already passed to the
            // filter is never changed afterwards.
            Set<A0> ret = new HashSet<>(reported);
            ret.add(item);
            return ret;
        } else {
            return reported;
        }
    }

    /**
     * A static call back for evaluating if a value returned by a sensor is outside some range
     * @param range the range that constitutes a pass
     * @param item the item to check
     * @param <A0> the type of range which should be reported with items
     * @return true if the item is outside the range, or false if not. The value
     * is boxed for the purpose of working with the {@link Function} interface.
     */
    static private <A0 extends Comparable<A0>> Boolean outsideRange(Range<A0> range, A0 item) {
        return !range.contains(item);
    }

    static <A extends Comparable<A>> Function<A, Set<A>> createSetAccumulator(Set<A> expected, Set<A> reported) {
        // The accumulator closes over the set from the previous step, pairing with scan to thread
        // the state from one signal to the next.
        return  (i) -> SensorDiagnosticFactory.accumulateIfContained(expected, reported, i);
    }

    /**
     * Takes Object so one method reference fits a filter of any signal type.
     */
    private static Boolean alwaysTrue(Object obj) {
        return true;
    }
}
