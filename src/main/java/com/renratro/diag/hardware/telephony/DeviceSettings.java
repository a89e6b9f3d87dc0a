/*
 * Static helpers that pass settings straight to platform services: they point a
 * NotificationManager's notification delegate at a fixed package or clear it, and turn on TLS
 * session tickets for an SSLSocket.
 */
package com.renratro.diag.hardware.telephony;

import android.app.NotificationManager;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class DeviceSettings {


    public static void allowGmsNotifications(NotificationManager notificationManager)
    {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void enableSessionTickets(SSLSocket sslSocket){
        SSLSockets.setUseSessionTickets(sslSocket,true);
    }
    /**
     * Resets the notification delegate to the default.
     */
    public static void clearNotificationDelegate(NotificationManager notificationManager)
    {
        notificationManager.setNotificationDelegate(null);
    }
}
