/*
 * Four hardware states; StateCallbackRunnable delivers hardwareUnavailable or background.
 */
package hardware;

public enum HardwareState {
    timeout,
    finished,
    background,
    hardwareUnavailable;
}
