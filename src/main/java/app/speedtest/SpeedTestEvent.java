/*
 * Empty abstract base class that StatusValue extends, giving events one common type.
 */
package app.speedtest;

public abstract class SpeedTestEvent {}
