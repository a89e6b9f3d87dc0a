package R;

import app.descriptors.AuthClient;

import context.ContextKey;

/**
 * AuthClient with no added state; only the ContextKey is passed on.
 */
public final class SimpleViewHolder extends AuthClient {
    public SimpleViewHolder(ContextKey contextKey) {
        super(contextKey);
    }
}
