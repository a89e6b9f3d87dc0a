package app.http;

import app.util.AppUtils;
import app.util.SessionStore;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.config.Action;
import ai.milera.sdk.gi.model.config.Config;
import ai.milera.sdk.gi.model.config.Step;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Continues an action chain after a request. Depending on the outcome, it retries the remaining
 * ports, runs the next step, follows ifFailExecuteNext, or reports through the callback.
 */
public final class RetryingResponseCallback implements Callback {
    public final HttpExecutor executor;
    public final Action action;
    public final Config config;
    public final WixiConfigResponseCallback callback;
    public final ArrayList remainingSteps;
    public final Action currentAction;
    public final List ports;

    public RetryingResponseCallback(HttpExecutor executor, Action action, Config config, WixiConfigResponseCallback callback, ArrayList remainingSteps, Action currentAction, List ports) {
        this.executor = executor;
        this.action = action;
        this.config = config;
        this.callback = callback;
        this.remainingSteps = remainingSteps;
        this.currentAction = currentAction;
        this.ports = ports;
    }

    @Override
    public final void onFailure(Call call, IOException ex) {
        SdkLogs.Companion.e("HttpExecutor", "executeGPPDRequest onFailure", ex);
        this.handleOutcome(ex, null);
    }

    /**
     * This is shared by transport failures, where error is set and response is null, and by
     * responses passed on from onResponse, where error is null.
     */
    public final void handleOutcome(IOException error, Response response) {
        WixiConfigResponseCallback callback = this.callback;
        Action subAction = this.action;
        WixiConfigResponse cResponse = new WixiConfigResponse();
        Map kv = SessionStore.store;
        cResponse.setKV(kv);

        boolean noPortsLeft;
        try {
            noPortsLeft = this.ports.isEmpty();
        } catch (Exception ex) {
            SdkLogs.Companion.e("HttpExecutor", "encountered exception", ex);
            cResponse.setKV(SessionStore.store);
            callback.onError(cResponse);
            return;
        }

        // a refused connection is retried on the remaining ports
        if (!noPortsLeft && error != null) {
            try {
                if (error.getCause() != null && error.getCause().toString().toLowerCase().contains("connection refused")) {
                    this.executor.executeAction(this.config, subAction, this.callback, this.ports, this.remainingSteps, subAction);
                    return;
                }
            } catch (Exception ex) {
                SdkLogs.Companion.e("HttpExecutor", "encountered exception", ex);
                cResponse.setKV(SessionStore.store);
                callback.onError(cResponse);
                return;
            }
        }

        Action firstAction = this.currentAction;
        boolean succeeded;
        try {
            // For an action flagged getLoseConnection, a connect failure is reported as success,
            // because a dropped connection is the outcome that action expects. The error message
            // is overwritten by "Timeout error!".
            if (error != null && error.getCause() != null && error.getCause().toString().contains("ConnectException") && firstAction.getLoseConnection() == Boolean.TRUE) {
                cResponse.setResponseText(error.getMessage());
                cResponse.setKV(kv);
                cResponse.setResponseText("Timeout error!");
                callback.onSuccess(cResponse);
                return;
            }

            // With no response and ports still listed, the same action is tried again.
            if (!this.ports.isEmpty() && response == null) {
                this.executor.executeAction(this.config, subAction, this.callback, this.ports, this.remainingSteps, subAction);
                return;
            }

            if (response == null) {
                if (error != null) {
                    cResponse.setResponseText(error.getMessage());
                }

                cResponse.setKV(kv);
                cResponse.setResponseText("Timeout error!");
                SdkLogs.Companion.i("HttpExecutor", "Timeout error!");
                // With no response and no ports left, the result is "Timeout error!". It goes to
                // onSuccess only for an action flagged getLoseConnection.
                if (firstAction.getLoseConnection() == Boolean.TRUE) {
                    callback.onSuccess(cResponse);
                    return;
                }
                callback.onError(cResponse);
                return;
            }

            cResponse.setStatusCode(response.code());
            ResponseBody body = response.body();
            String str;
            if (body == null) {
                str = "";
            } else {
                str = body.string();
                // The body is closed once its text has been read.
                body.close();
            }
            cResponse.setResponseText(str);
            cResponse.setHeaders(GatewayResponses.toHeaderMap(response));
            cResponse.setTime(response.receivedResponseAtMillis());
            succeeded = HttpExecutor.matchesFailure(this.executor, cResponse, subAction.getFailure());
        } catch (Exception ex) {
            SdkLogs.Companion.e("HttpExecutor", "encountered exception", ex);
            cResponse.setKV(SessionStore.store);
            callback.onError(cResponse);
            return;
        }

        try {
            if (succeeded) {
                SessionStore.record(subAction, cResponse, false);
                if (this.remainingSteps != null && this.remainingSteps.size() > 0) {
                    // remainingSteps is the shared list for the whole chain. Removing the head
                    // here makes each later callback continue from the following step.
                    Step nextStep = (Step) this.remainingSteps.remove(0);
                    Action nextAction = (Action) this.config.getActionsMap().get(nextStep.getAction());
                    // The ports are copied so the next action works on its own list rather than on
                    // the action's stored one.
                    ArrayList nextPorts = new ArrayList(nextAction.getPorts());
                    this.executor.executeAction(this.config, nextAction, this.callback, nextPorts, this.remainingSteps, subAction);
                    return;
                }
                HttpExecutor.clearSessionOnLogout(this.executor, subAction);
                cResponse.setLooseConnection(subAction.getLoseConnection() == Boolean.TRUE);
                callback.onSuccess(cResponse);
                return;
            }

            // The response is recorded with true before the branch action runs, and the rest of
            // the remaining steps is handed on unchanged.
            if (!AppUtils.isNullOrEmpty(subAction.getIfFailExecuteNext())) {
                SessionStore.record(subAction, cResponse, true);
                Action nextSubAction = (Action) this.config.getActionsMap().get(subAction.getIfFailExecuteNext());
                this.executor.executeAction(this.config, nextSubAction, this.callback, new ArrayList(nextSubAction.getPorts()), this.remainingSteps, firstAction);
                return;
            }

            if (!this.ports.isEmpty()) {
                this.executor.executeAction(this.config, subAction, this.callback, this.ports, this.remainingSteps, subAction);
                return;
            }

            // Callers receive an empty string rather than null.
            if (cResponse.getResponseText() == null) {
                cResponse.setResponseText("");
            }

            callback.onError(cResponse);
            return;
        } catch (Exception ex) {
            SdkLogs.Companion.e("HttpExecutor", "encountered exception", ex);
            cResponse.setKV(SessionStore.store);
            callback.onError(cResponse);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        WixiConfigResponseCallback callback = this.callback;
        Action subAction = this.action;
        // A response for which d() is false takes the same path as a transport failure.
        if (!response.isSuccessful()) {
            SdkLogs.Companion.i("HttpExecutor", "executeGPPDRequest onResponse not successful");
            this.handleOutcome(null, response);
            return;
        }

        SdkLogs.Companion.i("HttpExecutor", "executeGPPDRequest onResponse was successful");
        WixiConfigResponse cResponse = GatewayResponses.toConfigResponseOrFailure(call, response, this);
        if (cResponse == null) return;
        Map kv = SessionStore.store;
        cResponse.setKV(kv);

        boolean succeeded;
        try {
            succeeded = HttpExecutor.matchesFailure(this.executor, cResponse, subAction.getFailure());
        } catch (Exception ex) {
            SdkLogs.Companion.e("HttpExecutor", "encountered exception", ex);
            cResponse.setKV(SessionStore.store);
            callback.onError(cResponse);
            return;
        }

        Action firstAction = this.currentAction;
        try {
            if (!succeeded) {
                if (!AppUtils.isNullOrEmpty(subAction.getIfFailExecuteNext())) {
                    SessionStore.record(subAction, cResponse, true);
                    Action nextAction = (Action) this.config.getActionsMap().get(subAction.getIfFailExecuteNext());
                    // Copied like the next step's ports, so the action's stored list stays whole.
                    List nextPorts = nextAction.getPorts() == null ? null : new ArrayList(nextAction.getPorts());
                    // port 80 is used when the next action lists no ports
                    if (nextPorts == null || nextPorts.isEmpty()) {
                        nextPorts = new ArrayList();
                        nextPorts.add(80);
                    }
                    this.executor.executeAction(this.config, nextAction, this.callback, nextPorts, this.remainingSteps, firstAction);
                    return;
                }

                if (!this.ports.isEmpty()) {
                    this.executor.executeAction(this.config, subAction, this.callback, this.ports, this.remainingSteps, firstAction);
                    return;
                }
            } else {
                SessionStore.record(subAction, cResponse, false);
                if (this.remainingSteps != null && this.remainingSteps.size() > 0) {
                    Step nextStep = (Step) this.remainingSteps.remove(0);
                    Action nextAction = (Action) this.config.getActionsMap().get(nextStep.getAction());
                    ArrayList nextPorts = new ArrayList(nextAction.getPorts());
                    this.executor.executeAction(this.config, nextAction, this.callback, nextPorts, this.remainingSteps, firstAction);
                    return;
                }
            }

            cResponse.setKV(kv);
            HttpExecutor.clearSessionOnLogout(this.executor, subAction);
            if (succeeded) {
                // The loose-connection flag is taken from currentAction here, while handleOutcome
                // takes it from the action just run.
                cResponse.setLooseConnection(firstAction.getLoseConnection() == Boolean.TRUE);
                callback.onSuccess(cResponse);
                return;
            }

            if (cResponse.getResponseText() == null) {
                cResponse.setResponseText("");
            }

            callback.onError(cResponse);
            return;
        } catch (Exception ex) {
            SdkLogs.Companion.e("HttpExecutor", "encountered exception", ex);
            cResponse.setKV(SessionStore.store);
            callback.onError(cResponse);
        }
    }
}
