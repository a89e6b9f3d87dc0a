/*
 * Four stateless StatusValue instances; equals is inherited from Object, so they differ only by
 * identity and are compared with ==.
 */
package app.speedtest;

public final class StatusValue extends SpeedTestEvent {
    public static final StatusValue first = new StatusValue();
    public static final StatusValue second = new StatusValue();
    public static final StatusValue third = new StatusValue();
    public static final StatusValue fourth = new StatusValue();
}
