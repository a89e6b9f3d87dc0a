// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Messaging, not served by a
// registry): one instance per process holding the settings the app changes. Nothing is exported or
// delivered by it.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;
    private boolean deliveryMetricsExportToBigQuery;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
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
