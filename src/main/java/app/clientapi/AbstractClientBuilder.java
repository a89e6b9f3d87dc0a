/*
 * Abstract factory for Client objects: subclasses implement buildClient, which gets a context, a
 * looper, client settings, an options object and the connection and failure callbacks.
 */
package app.clientapi;

import android.content.Context;
import android.os.Looper;

import api.Client;
import api.ConnectionCallbacks;
import api.OnConnectionFailedListener;

import com.google.android.gms.internal.measurement.C1_2;

import settings.ClientSettings;

public abstract class AbstractClientBuilder extends C1_2 {
    public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object o, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener);
}
