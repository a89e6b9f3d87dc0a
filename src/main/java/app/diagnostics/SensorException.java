/*
 * Abstract checked exception with no members, serving as a common supertype.
 */
package app.diagnostics;

public abstract class SensorException extends Exception{
}
