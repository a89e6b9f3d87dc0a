package R;

import app.descriptors.AuthClient;

import app.net.probe.Logger2;

/**
 * AuthClient with no added state; only the link opener (Logger2 kind 19) is passed on.
 */
public final class SimpleViewHolder extends AuthClient {
    public SimpleViewHolder(Logger2 contextKey) {
        super(contextKey);
    }
}
