// Stand-in for com.google.firebase.perf.network.FirebasePerfOkHttpClient (Firebase Performance,
// not served by a registry): no tracing, the call is enqueued or executed unchanged.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
