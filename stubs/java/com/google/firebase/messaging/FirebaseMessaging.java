// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Messaging, not served by a
// registry): one instance per process holding the settings the app changes and the push token,
// which it makes on the device (a random value, kept for the process). Nothing is exported or
// delivered by it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;
    private boolean deliveryMetricsExportToBigQuery;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }

    public synchronized boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public synchronized boolean deliveryMetricsExportToBigQueryEnabled() {
        return deliveryMetricsExportToBigQuery;
    }

    public synchronized void setDeliveryMetricsExportToBigQuery(boolean enabled) {
        deliveryMetricsExportToBigQuery = enabled;
    }
}
