/*
 * Two shared instances, FIRST and SECOND; the class adds no state beyond MarkerBase.
 */
package app.performance;

public final class Marker extends MarkerBase {
    public static final Marker FIRST = new Marker();
    public static final Marker SECOND = new Marker();
}
