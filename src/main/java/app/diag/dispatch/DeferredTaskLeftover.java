package app.diag.dispatch;

// DeferredTask's kinds 3 to 6, kept out of the build. Nothing in the build constructs them: 3 calls
// DiscoveryScheduler's private dispatchEnqueueTaskSync, 4 needs a HealthCheckRunner that exists
// nowhere, 5 and 6 call WixiSnap statics that exist nowhere.

import N0.i_2;
import N0.k_2;

import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler;
import ai.milera.sdk.discovery.discoveryhub.task.DiscoveryTask;
import ai.milera.sdk.managementhub.HealthCheckRunner;
import ai.milera.sdk.wixicore.WixiGatewayInteraction;
import ai.milera.sdk.wixicore.WixiHealthCheck;
import ai.milera.sdk.wixicore.WixiHealthItem;
import ai.milera.sdk.wixicore.WixiNetworkTransport;
import ai.milera.sdk.wixicore.WixiSnap;

import android.os.Handler;
import android.util.Log;

import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.execution.Scheduler;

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

public final class DeferredTaskLeftover implements Runnable {

    public final int kind;
    public final Object field1;
    public final Object field2;
    public final Object field3;
    public final Object field4;

    public DeferredTaskLeftover(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.field1 = first;
        this.field2 = second;
        this.field3 = third;
        this.field4 = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                DiscoveryScheduler schedulerRef = (DiscoveryScheduler) this.field3;
                CountDownLatch resultHolder = (CountDownLatch) this.field4;
                Future future = (Future) this.field2;
                DiscoveryScheduler.dispatchEnqueueTaskSync((DiscoveryTask) this.field1, future, schedulerRef, resultHolder);
                return;
            }
            case 4: {
                HealthCheckRunner healthCheckRunner = (HealthCheckRunner) this.field1;
                WixiHealthCheck.WixiHealthCheckStatus status = (WixiHealthCheck.WixiHealthCheckStatus) this.field2;
                WixiHealthCheck.HealthCallback callback = healthCheckRunner.healthCallback;
                // With no callback set, the health status is silently dropped.
                if (callback != null) {
                    callback.onFetch(status, (WixiHealthItem) this.field3, (ArrayList) this.field4);
                }
                return;
            }
            case 5: {
                WixiSnap wixiSnapInstance = (WixiSnap) this.field1;
                String disposition = (String) this.field3;
                String faultDetails = (String) this.field2;
                WixiGatewayInteraction.LoginToRouterCompletedCallback loginCallback =
                        (WixiGatewayInteraction.LoginToRouterCompletedCallback) this.field4;
                WixiSnap.runEnableAdvancedDiscovery(wixiSnapInstance, disposition, faultDetails, loginCallback);
                return;
            }
            case 6: {
                WixiSnap wixiSnapInstance = (WixiSnap) this.field1;
                WixiApiConsumer apiConsumer = (WixiApiConsumer) this.field2;
                Handler handler = (Handler) this.field3;
                WixiNetworkTransport networkTransport = (WixiNetworkTransport) this.field4;
                WixiSnap.runWorkflow(wixiSnapInstance, apiConsumer, handler, networkTransport);
                return;
            }
        }
    }
}
