/*
 * TextMessageViewHolder subclass adding nothing; the view and AuthClient go straight to the parent
 * constructor.
 */
package R;

import android.view.View;

import app.descriptors.AuthClient;

public final class PlainTextMessageViewHolder extends TextMessageViewHolder {
    public PlainTextMessageViewHolder(View view, AuthClient authClient) {
        super(view, authClient);
    }
}
