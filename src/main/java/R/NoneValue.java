/*
 * A ChatSignal with no fields, used through its one shared INSTANCE.
 */
package R;

public final class NoneValue extends ChatSignal {
    public static final NoneValue INSTANCE = new NoneValue();
}
