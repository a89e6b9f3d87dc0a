package R;

import com.renratro.titan.chat.ui.ChatActivity;

import app.descriptors.AuthClient;

import context.ContextKey;

/**
 * AuthClient that also keeps a reference to its ChatActivity.
 */
public final class ActivityViewHolder extends AuthClient {
    public final ChatActivity activity;

    public ActivityViewHolder(ChatActivity chatActivity, ContextKey contextKey) {
        super(contextKey);
        this.activity = chatActivity;
    }
}
