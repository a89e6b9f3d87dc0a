package app.diag.dispatch;

// DeferredTask's kinds 1 (Crashlytics' user-metadata write) and 2 (datatransport's event
// scheduling), library internals kept out of the build; the real libraries or their stand-ins are
// built instead.

import N0.i_2;
import N0.k_2;

import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler;
import ai.milera.sdk.discovery.discoveryhub.task.DiscoveryTask;
import ai.milera.sdk.discovery.utils.SDKGlobal;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse;
import ai.milera.sdk.managementhub.GatewayClassifyCallback;
import ai.milera.sdk.managementhub.HealthCheckRunner;
import ai.milera.sdk.wixicore.WixiGatewayInteraction;
import ai.milera.sdk.wixicore.WixiHealthCheck;
import ai.milera.sdk.wixicore.WixiHealthItem;
import ai.milera.sdk.wixicore.WixiNetworkTransport;
import ai.milera.sdk.wixicore.WixiSnap;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.execution.Scheduler;

import gateway.AuthClient;
import gateway.ClassifyResultHandler;
import service.GatewayService;
import tasks.GuardedTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DeferredTaskLibrary implements Runnable {

    public final int kind;
    public final Object field1;
    public final Object field2;
    public final Object field3;
    public final Object field4;

    public DeferredTaskLibrary(int kind, Object first, Object second, Object fourth, String label) {
        this.kind = kind;
        this.field1 = first;
        this.field3 = label;
        this.field2 = second;
        this.field4 = fourth;
    }

    public DeferredTaskLibrary(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.field1 = first;
        this.field2 = second;
        this.field3 = third;
        this.field4 = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                V1.c_2 userMetadataWriter = (V1.c_2) this.field1;
                // A null reference here skips the user-data file but still writes keys and rollout
                // entries.
                String userId = (String) ((AtomicMarkableReference) userMetadataWriter.s).getReference();
                String sessionId = (String) this.field3;
                R1.g_2 metadataBackend = (R1.g_2) userMetadataWriter.n;
                // Persist the user id, then the custom keys and rollout entries.
                if (userId != null) {
                    // The reference is read again, so the value written can differ from the one
                    // checked if it changed between the two reads.
                    String newUserId = (String) ((AtomicMarkableReference) userMetadataWriter.s).getReference();
                    File userMetadataFile = metadataBackend.a.d(sessionId, "user-data");
                    BufferedWriter writer = null;
                    try {
                        JSONObject userObj = new R1.f_2();
                        userObj.put("userId", newUserId);
                        String json = userObj.toString();
                        // The stream is opened inside the try, so a failure to open is logged like
                        // a serialization error and the finally still runs with a possibly null
                        // writer.
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userMetadataFile), R1.g_2.b));
                        writer.write(json);
                        writer.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        P1.g_2.b(writer, "Failed to close user metadata file.");
                    }
                }
                Map customKeys = (Map) this.field2;
                // An empty map or list writes nothing; a null one throws, because isEmpty is
                // called without a check.
                if (!customKeys.isEmpty()) {
                    metadataBackend.h(sessionId, customKeys, false);
                }
                List rolloutMarkers = (List) this.field4;
                if (!rolloutMarkers.isEmpty()) {
                    metadataBackend.i(sessionId, rolloutMarkers);
                }
                return;
            }
            case 2: {
                k_2 message = (k_2) this.field2;
                String transportName = message.a;
                K0.g_2 scheduleCallback = (K0.g_2) this.field3;
                i_2 encodedPayload = (i_2) this.field4;
                S0.a_2 outerSink = (S0.a_2) this.field1;
                Logger logger = S0.a_2.f;
                try {
                    O0.i_2 targetSink = outerSink.c.a(transportName);
                    // An unknown backend is reported to the callback as an
                    // IllegalArgumentException rather than thrown, so the caller always hears back
                    // exactly once.
                    if (targetSink == null) {
                        String msg = "Transport backend '" + transportName + "' is not registered";
                        logger.warning(msg);
                        scheduleCallback.a(new IllegalArgumentException(msg));
                    } else {
                        i_2 transformedPayload = ((L0.c_2) targetSink).a(encodedPayload);
                        V0.c_2 batchScheduler = outerSink.e;
                        GuardedTask batchTask = new GuardedTask(outerSink, message, transformedPayload, 6);
                        ((U0.h_2) batchScheduler).n(batchTask);
                        // Success is reported once the batch task is queued, not when it has run.
                        scheduleCallback.a(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.a(e);
                }
                return;
            }
        }
    }
}
