package app.http;

import app.util3.CommonUtils;
import app.util.SessionStore;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.RouterParameters;
import ai.milera.sdk.gi.model.config.Action;
import ai.milera.sdk.gi.model.config.Config;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Handles the response to a form request. It replays the page's form with merged values, or
 * retries on a refused connection.
 */
public final class FormRequestCallback implements Callback {
    public final HttpExecutor executor;
    public final String label;
    public final List ports;
    public final Config config;
    public final Action action;
    public final WixiConfigResponseCallback callback;
    public final ArrayList pendingSteps;
    public final Integer port;
    public final HashMap formValues;
    public final ArrayList ignoredNames;
    public final HashMap extraParams;
    public final Action fallbackAction;

    public FormRequestCallback(HttpExecutor executor, String label, List ports, Config config, Action action, WixiConfigResponseCallback callback, ArrayList pendingSteps, Integer port, HashMap formValues, ArrayList ignoredNames, HashMap extraParams, Action fallbackAction) {
        this.executor = executor;
        this.label = label;
        this.ports = ports;
        this.config = config;
        this.action = action;
        this.callback = callback;
        this.pendingSteps = pendingSteps;
        this.port = port;
        this.formValues = formValues;
        this.ignoredNames = ignoredNames;
        this.extraParams = extraParams;
        this.fallbackAction = fallbackAction;
    }

    @Override
    public final void onFailure(Call call, IOException ex) {
        SdkLogs.Companion.e("HttpExecutor", "executeFormRequest onFailure for: " + label, ex);
        // Only a connect failure with ports still listed retries the same action. Every other
        // failure clears the logout session and reports an error.
        if (ex.getMessage().contains("java.net.ConnectException") && !ports.isEmpty()) {
            executor.executeAction(config, action, callback, ports, pendingSteps, action);
        } else {
            WixiConfigResponse wixiConfigResponse = new WixiConfigResponse();
            wixiConfigResponse.setResponseText(ex.getMessage());
            HttpExecutor.clearSessionOnLogout(executor, action);
            callback.onError(wixiConfigResponse);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SdkLogs.Companion.i("HttpExecutor", "executeFormRequest onResponse for: " + this.label);
        WixiConfigResponse wixiConfigResponse = GatewayResponses.toConfigResponseOrFailure(call, response, this);
        if (wixiConfigResponse == null) return;
        // When matchesFailure holds, the returned page's form is replayed. Otherwise the response
        // text goes to onError.
        if (HttpExecutor.matchesFailure(executor, wixiConfigResponse, action.getFailure())) {
            AbstractCollection forms = CommonUtils.parseHtml(wixiConfigResponse.getResponseText()).select("form");

            // the first form carrying the attribute wins, empty when none does
            String method = "";
            for (Object element : forms) {
                Node form = (Element) element;
                if (form.hasAttr("method")) {
                    method = form.attr("method");
                    break;
                }
            }

            // The action is searched independently of the method, so the two values may come from
            // different forms.
            String formAction = "";
            for (Object element : forms) {
                Node form = (Element) element;
                if (form.hasAttr("action")) {
                    formAction = form.attr("action");
                    break;
                }
            }

            String[] methodAndUrl = new String[]{method, formAction};
            // relative form actions are resolved against the router address and port
            if (!methodAndUrl[1].startsWith("http:")) {
                methodAndUrl[1] = (String) SessionStore.store.get(RouterParameters.router_ip.name()) + ":" + this.port + "/" + methodAndUrl[1];
            }

            // HttpMethod.valueOf needs the upper-case constant name, so a form method of "post"
            // must be converted to "POST".
            String httpMethod = methodAndUrl[0].toUpperCase();
            String url = methodAndUrl[1];
            String postData = null;

            try {
                Element page = CommonUtils.parseHtml("");
                HashMap values = new HashMap();
                Iterator inputs = page.select("input").iterator();

                while (inputs.hasNext()) {
                    Node input = (Element) inputs.next();
                    // Named fields in ignoredNames are left out of the body entirely.
                    if (!ignoredNames.contains(input.attr("name"))) {
                        String name = input.attr("name");
                        String value = null;
                        if (formValues.containsKey(name)) {
                            value = (String) formValues.get(name);
                            // The matched entry is removed so that putAll below adds only the
                            // values that no field consumed. This empties the caller's formValues
                            // map as fields are matched.
                            formValues.remove(name);
                        } else {
                            value = input.attr("value");
                        }

                        // Fields with a null or empty name are dropped.
                        if (name != null) {
                            if (name.length() > 0) {
                                values.put(name, value);
                            }
                        }
                    }
                }

                Iterator selects = page.select("select").iterator();

                while (selects.hasNext()) {
                    Element select = (Element) selects.next();
                    if (!ignoredNames.contains(select.attr("name"))) {
                        String name = select.attr("name");
                        String value = null;
                        AbstractCollection options = select.children();
                        if (formValues.containsKey(name)) {
                            value = (String) formValues.get(name);
                            formValues.remove(name);
                        } else {
                            Iterator optionIterator = options.iterator();

                            while (optionIterator.hasNext()) {
                                Element opt = (Element) optionIterator.next();
                                String optName = opt.nodeName();
                                String selected = opt.attr("selected");
                                // If several options are marked selected, the last one wins. If
                                // none is selected, the value stays null.
                                if (optName.equalsIgnoreCase("option") && selected.equalsIgnoreCase("selected")) {
                                    value = opt.attr("value");
                                }
                            }
                        }

                        if (name != null) {
                            if (name.length() > 0) {
                                values.put(name, value);
                            }
                        }
                    }
                }

                // Whatever is left in formValues matched no field, so those entries are appended
                // as well.
                values.putAll(formValues);
                // joined as key=value pairs separated by '&'
                StringBuilder sb = new StringBuilder();
                // HashMap iteration order decides the order of the pairs. For example, the body
                // may read "b=2&a=1" rather than "a=1&b=2".
                Iterator keys = values.keySet().iterator();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    sb.append(key);
                    sb.append("=");
                    sb.append((String) values.get(key));
                    sb.append("&");
                }

                if (sb.length() > 0) {
                    if (sb.toString().endsWith("&")) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }

                postData = sb.toString();
            } catch (Exception ex) {
                SdkLogs.Companion.i("exception : " + ex);
            }

            GatewayRequestSender.send(HttpMethod.valueOf(httpMethod), url, this.extraParams, postData, new RetryingResponseCallback(this.executor, this.action, this.config, this.callback, this.pendingSteps, this.fallbackAction, this.ports));
        } else {
            WixiConfigResponse errorResponse = new WixiConfigResponse();
            errorResponse.setResponseText(wixiConfigResponse.getResponseText());
            HttpExecutor.clearSessionOnLogout(executor, action);
            callback.onError(errorResponse);
        }

    }
}
