/*
 * Marker interface with no methods, sitting between TypeLevelMarker and TypeArgumentMarker.
 */
package app.typesystem;

public interface TypeMarker extends TypeLevelMarker {
}
