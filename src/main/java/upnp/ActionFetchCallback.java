/*
 * Receives the action-list response for one UPnP service, parses it into UPNPAction objects and
 * stores them on that Service. Each response, success or error, bumps a shared counter, and the
 * call that brings it to targetCount sends one SOAP POST for every action, across all services,
 * whose name starts with "Get". Those requests share one countdown and two synchronized lists
 * through UpnpExecuteCallback. The UpnpCallBack goes to every UpnpExecuteCallback, and gets an
 * empty list directly when no Get actions exist or null when building requests throws.
 */
package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback;
import ai.milera.sdk.gi.model.upnp.UpnpCallBack;
import ai.milera.sdk.gi.model.upnp.UpnpCallBackResponse;
import ai.milera.sdk.gi.upnp.Service;
import ai.milera.sdk.gi.upnp.UPNPAction;

import app.http.GatewayRequestSender;
import app.http.HttpMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class ActionFetchCallback implements WixiConfigResponseCallback {

    public final List services;
    public final String baseUrl;
    public final AtomicLong counter;
    public final long targetCount;
    public final Service service;
    public final UpnpCallBack callback;
    public final String label;
    public final UpnpActionParser parser;

    public ActionFetchCallback(
            final UpnpActionParser parser,
            final String label,
            final Service service,
            final AtomicLong counter,
            final long targetCount,
            final String baseUrl,
            final List services,
            final UpnpCallBack callback) {
        this.parser = parser;
        this.label = label;
        this.service = service;
        this.counter = counter;
        this.targetCount = targetCount;
        this.baseUrl = baseUrl;
        this.services = services;
        this.callback = callback;
    }

    public void executeRequests() {


        // Equality, not >=, means exactly one call starts the requests: if fewer than targetCount
        // responses arrive nothing is sent, and calls past it do nothing. Example: with
        // targetCount 3, the third response to finish runs the block.
        final long completed = counter.incrementAndGet();

        // only the last completed service fetch starts the requests
        if (completed == targetCount) {

            // call the action to retrive the data

            final List services = this.services;

            final String urlStr = baseUrl;

            // Only the hash of the base URL is logged, not the URL itself.
            SdkLogs.Companion.s("UAE", "executeRequests: started for urlHash=" + urlStr.hashCode());

            // Created once here and passed to every UpnpExecuteCallback, so all requests of this
            // run share it.
            final List partialDataToSend = Collections.synchronizedList(new LinkedList());


            try {
                // First pass counts the Get actions so the countdown starts at exactly the number
                // of requests sent below. Example: services with GetA, SetB and GetC give 2.
                // startsWith is case-sensitive, so getX is not counted.
                int counterTemp = 0;

                for (Object serviceItem : services) {
                    Service service = (Service)serviceItem;
                    var actionList = service.getActionList();
                    for (Object actionItem : actionList) {
                        UPNPAction action = (UPNPAction)actionItem;
                        if (action.getName().startsWith("Get")) counterTemp++;
                    }
                }



                // With no Get actions nothing is sent and the callback gets an empty list at once.
                if (counterTemp == 0) {
                    SdkLogs.Companion.s("UAE", "executeRequests: No actions found");
                    callback.onSuccess(new UpnpCallBackResponse(Collections.EMPTY_LIST));
                } else {
                    // Starts at the request count; shared by every UpnpExecuteCallback of this
                    // run.
                    final AtomicLong actionCounter = new AtomicLong(counterTemp);
                    //create a list of data settable with partial Data payload
                    final List partialPayloads = Collections.synchronizedList(new LinkedList());

                    for (Object serviceItem : services) {

                        Service service = (Service)serviceItem;

                        var actionList = service.getActionList();
                        String controlUrl = null;



                        for (Object actionItem : actionList) {
                            UPNPAction action = (UPNPAction)actionItem;
                            if (action.getName().startsWith("Get")) {

                                // A control URL containing http anywhere, in any case, is used as
                                // is; otherwise it is appended to baseUrl with no separator added
                                // or removed.
                                if (service.getControlUrl().toLowerCase().contains("http")) {
                                    controlUrl = service.getControlUrl();
                                } else {
                                    controlUrl = urlStr + service.getControlUrl();
                                }

                                HttpMethod method = HttpMethod.POST;

                                HashMap headers = new HashMap<String, String>();
                                headers.put("Content-Type", "application/xml");
                                // SOAPAction is the service ID, a hash sign and the action name.
                                headers.put("SOAPAction", service.getServiceId() + "#" + action.getName());
                                var actionName = action.getName();

                                // The body names the action, with the service ID as its namespace,
                                // and carries no argument elements.
                                String requestData = "<?xml version=\"1.0\" encoding=\"utf-8\"?> <s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"> <s:Body> <u:" + actionName + " xmlns:u=\"" + service.getServiceId() + "\"> </u:" + actionName + "> </s:Body> </s:Envelope>";

                                // One request per Get action, in the same service and action order
                                // as the count above.
                                GatewayRequestSender.send(
                                        method,
                                        controlUrl,
                                        headers,
                                        requestData,
                                        new UpnpExecuteCallback(
                                                controlUrl,
                                                action,
                                                actionCounter,
                                                partialDataToSend,
                                                callback,
                                                partialPayloads
                                        )
                                );

                            }

                        }

                    }

                }

            } catch (Exception e) {
                // The requests already sent can't bring their counter to zero, so the callback
                // gets onSuccess(null) here, as ServiceListFetcher reports its failures.
                SdkLogs.Companion.e("UAE", "encountered exception", e);
                SdkLogs.Companion.s("UAE", "executeRequests: failed due to exception");
                callback.onSuccess(null);
            }

        }
    }

    @Override
    public void onError(WixiConfigResponse response) {
        // A failed fetch still counts toward targetCount. ConfigResponseHandler's timeout response
        // has text that is not XML, so parsing yields an empty list and this service adds no
        // requests.
        SdkLogs.Companion.i("Tech_8 Builder", "fetchAndBuildAndExecuteActionList.onError for: ".concat(label));
        ArrayList list = UpnpActionParser.parseActions(parser, response);
        this.service.setActionList(list);
        this.executeRequests();
    }

    @Override
    public void onSuccess(WixiConfigResponse response) {
        SdkLogs.Companion.i("Tech_8 Builder", "fetchAndBuildAndExecuteActionList.onSuccess for: ".concat(label));
        ArrayList actions = UpnpActionParser.parseActions(parser, response);
        this.service.setActionList(actions);
        this.executeRequests();
    }
}
