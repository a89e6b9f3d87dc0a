/*
 * Marker interface extending TypeBase with no methods of its own; TypeMarker builds on it.
 */
package app.typesystem;

public interface TypeLevelMarker extends TypeBase {
}
