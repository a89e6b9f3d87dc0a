/*
 * Holds a single SharedState, created when this class is first initialized and shared by every
 * caller that reads the field.
 */
package ai.milera.sdk.managementhub;

public abstract class InstanceHolder {

    public static final SharedState instance = new SharedState();

}
