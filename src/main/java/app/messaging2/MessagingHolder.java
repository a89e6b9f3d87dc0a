/*
 * Wraps one FirebaseMessaging instance in a final field so it can be passed along.
 */
package app.messaging2;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingHolder {
    public final FirebaseMessaging messaging;

    public MessagingHolder(FirebaseMessaging messaging) {
        super();
        this.messaging = messaging;
    }
}
