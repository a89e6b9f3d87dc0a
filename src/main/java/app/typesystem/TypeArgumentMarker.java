/*
 * Marker interface that places type arguments under TypeMarker; it adds no methods.
 */
package app.typesystem;

public interface TypeArgumentMarker extends TypeMarker {
}
