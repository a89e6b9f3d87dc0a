/*
 * Abstract checked exception with no members of its own, usable only through subclasses.
 */
package app.performance;

public abstract class DiagnosticException extends Exception {}
