/*
 * Two outcomes of a wait: it timed out or finished.
 */
package hardware;

public enum WaitOutcome {
    timeout,
    finished;
}
