/*
 * Holds the one shared EncodedPayload, created when this class first loads.
 */
package app.registry;

import scheduling.EncodedPayload;

public abstract class EncodedPayloadHolder {
    public static final EncodedPayload INSTANCE = new EncodedPayload();
}
