/*
 * Checked base class, with no members of its own, shared by the fixed-message SDK exceptions.
 */
package app.speedtest;

public abstract class SdkException extends Exception {
}
