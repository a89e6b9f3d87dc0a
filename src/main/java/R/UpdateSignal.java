/*
 * A ChatSignal with no fields, used through its one shared INSTANCE.
 */
package R;

public final class UpdateSignal extends ChatSignal {
    public static final UpdateSignal INSTANCE = new UpdateSignal();
}
