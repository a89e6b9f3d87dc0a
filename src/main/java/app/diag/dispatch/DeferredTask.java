/*
 * Runs a deferred operation, chosen by kind, from up to four untyped arguments fixed at
 * construction. Kind 0 passes an engine, a scheduler, a string and a strategy to
 * DiagEngine.forwardRunTestDirect. Every other kind waits through GatewayInteraction.waitForIgd
 * and then reads the IGD results from SDKGlobal. If an IGD was found, it saves a classification
 * through GatewayService and hands it to a UserInitCallback's onSuccess. Otherwise it reports an
 * unsupported classification to the callback's onError. The argument types depend on kind, so a
 * mismatch throws ClassCastException only when run executes.
 */
package app.diag.dispatch;

import ai.milera.sdk.api.WixiApiConsumer;
import ai.milera.sdk.discovery.utils.SDKGlobal;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse;
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback;

import android.content.Context;

import com.renratro.diag.engine.DiagEngine;
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy;
import com.renratro.diag.execution.Scheduler;

import app.gateway.GatewayInteraction;
import app.gateway.GatewayService;
import app.gateway.UserInitCallback;

// Runs one of several deferred operations, selected by kind. Kinds 1 and 2 (Crashlytics and
// datatransport internals) are in the kept-out DeferredTaskLibrary, kinds 3 to 6 in the kept-out
// DeferredTaskLeftover.
public final class DeferredTask implements Runnable {

    public final int kind;
    /**
     * For kind 0 the four fields hold a DiagEngine, a Scheduler, a String and a
     * DiagnosticExecutionStrategy. For any other kind they hold a GatewayInteraction, a
     * WixiApiConsumer, a Context and a WixiClassifyResponseCallback.
     */
    public final Object field1;
    public final Object field2;
    public final Object field3;
    public final Object field4;

    /**
     * Kind comes last, and first through fourth fill field1 through field4 in order.
     */
    public DeferredTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.field1 = first;
        this.field2 = second;
        this.field3 = third;
        this.field4 = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DiagEngine.forwardRunTestDirect((DiagEngine) this.field1, (Scheduler) this.field2, (String) this.field3,
                        (DiagnosticExecutionStrategy) this.field4);
                return;
            // Every kind above 6, and any negative kind, falls here and expects a
            // GatewayInteraction, a consumer, a Context and a callback.
            default: {
                GatewayInteraction authClient = (GatewayInteraction) this.field1;
                // IGD_FOUND and the gateway make, model and IP are read only after this call
                // returns.
                GatewayInteraction.waitForIgd();
                boolean igdFound = SDKGlobal.Companion.getIGD_FOUND();
                // The callback is cast before the branch, so a wrong type fails before either path
                // runs.
                WixiClassifyResponseCallback callback = (WixiClassifyResponseCallback) this.field4;
                if (igdFound) {
                    String gatewayMake = SDKGlobal.Companion.getGATEWAY_MAKE_FROM_IGD();
                    String gatewayModel = SDKGlobal.Companion.getGATEWAY_MODEL_FROM_IGD();
                    String gatewayIpAddress = SDKGlobal.Companion.getGATEWAY_IP_FROM_IGD();
                    GatewayService serviceInitializer = new GatewayService((Context) this.field3);
                    // The gateway IP goes to the handler, while make and model travel in the
                    // response built below.
                    UserInitCallback authResponseHandler = new UserInitCallback(authClient, gatewayIpAddress,
                            (WixiApiConsumer) this.field2, callback);
                    WixiClassifyResponse classifyResponse = new WixiClassifyResponse();
                    classifyResponse.setMake(gatewayMake);
                    classifyResponse.setModel(gatewayModel);
                    // The classification is saved before onSuccess runs, so the handler sees it
                    // after the save call has returned.
                    serviceInitializer.saveClassification(classifyResponse);
                    authResponseHandler.onSuccess(classifyResponse);
                } else {
                    // Even with no IGD found, make and model are still copied from SDKGlobal, and
                    // no GatewayService or UserInitCallback is created.
                    WixiClassifyResponse classifyResponse = new WixiClassifyResponse();
                    classifyResponse.setMake(SDKGlobal.Companion.getGATEWAY_MAKE_FROM_IGD());
                    classifyResponse.setModel(SDKGlobal.Companion.getGATEWAY_MODEL_FROM_IGD());
                    classifyResponse.setSupported(false);
                    callback.onError(classifyResponse);
                }
                return;
            }
        }
    }
}
