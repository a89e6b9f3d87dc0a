package app.device;

import kotlin.jvm.functions.Function1;

/** Exposes a payload object and accepts a callback. */
public interface PayloadProvider {
    /**
     * The payload is untyped, so callers must cast it to the type they expect.
     */
    Object getPayload();

    void notify(Function1 listener);
}
