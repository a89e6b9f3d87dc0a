/*
 * Handles the HTTP reply for a UPnP device description. onResponse reads the body, parses it as
 * XML and turns each service element into a Service. It then sends one GET per service for that
 * service's description URL, each answered by an ActionFetchCallback wrapped in
 * ConfigResponseHandler. The tasks share one counter, the total, the service list and the caller's
 * callback. A failed request, an unsuccessful status or a parse that yields no services ends with
 * callback.onSuccess(null) instead.
 */
package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.upnp.UpnpCallBack;
import ai.milera.sdk.gi.upnp.Service;

import app.http.GatewayRequestSender;
import app.http.HttpMethod;
import app.util.AppUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builds the service list from a device description and requests the description of every service.
 */
public final class ServiceListFetcher implements Callback {

    public final UpnpActionParser owner;
    public final UpnpCallBack callback;
    public final String url;

    public ServiceListFetcher(UpnpActionParser owner, UpnpCallBack callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        SdkLogs.Companion.e("Tech_8 Builder", "encountered exception for call: " + call, e);
        SdkLogs.Companion.s("Tech_8 Builder", "failed");
        // Transport failures are reported as a success with a null result, not through a failure
        // method; body read errors also end up here.
        callback.onSuccess(null);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Non-2xx replies are reported the same way as transport failures, with onSuccess(null).
        if (!response.isSuccessful()) {
            SdkLogs.Companion.s("Tech_8 Builder", "was not successful");
            callback.onSuccess(null);
            return;
        }

        String bodyString;
        ResponseBody body = response.body();
        if (body == null) {
            bodyString = null;
        } else {
            try {
                bodyString = body.string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            } finally {
                // The body is closed on both paths; a read error goes to onFailure, so the caller
                // still gets onSuccess(null).
                body.close();
            }
        }

        List services = new LinkedList();
        try {
            DocumentBuilder docBuilder = AppUtils.INSTANCE.newSecureDocumentBuilder();
            if (docBuilder == null) {
                // Without a document builder the list stays empty, which leads to onSuccess(null)
                // below.
                services = Collections.emptyList();
            } else {
                Document document = docBuilder.parse(new InputSource(new StringReader(bodyString)));
                XPathFactory xPathfactory = XPathFactory.newInstance();
                XPath xpath = xPathfactory.newXPath();
                // //service matches service elements at any depth in the description, not just
                // those under the root element.
                XPathExpression expr = xpath.compile("//service");
                NodeList nl = (NodeList) expr.evaluate(document, XPathConstants.NODESET);
                // Loop over the service nodes of the description
                for (int nodeCount = 0; nodeCount < nl.getLength(); ++nodeCount) {
                    Node node = nl.item(nodeCount);
                    Service service = new Service();
                    // A null item is skipped and adds no service.
                    if (node != null) {
                        NodeList nodeList = node.getChildNodes();
                        if (nodeList != null) {
                            for (int counter = 0; counter < nodeList.getLength(); ++counter) {
                                Node node2 = nodeList.item(counter);
                                if (node2 != null) {
                                    // Names are lower-cased before matching, so SCPDURL and
                                    // scpdURL both set the SCPD URL. Any other child, including
                                    // whitespace text nodes named #text, goes into extras.
                                    String nodeName = node2.getNodeName().toLowerCase();
                                    String nodeValue = node2.getTextContent();
                                    switch (nodeName) {
                                        case "servicetype":
                                            service.setServiceType(nodeValue);
                                            break;
                                        case "serviceid":
                                            service.setServiceId(nodeValue);
                                            break;
                                        case "scpdurl":
                                            service.setScpdUrl(nodeValue);
                                            break;
                                        case "controlurl":
                                            service.setControlUrl(nodeValue);
                                            break;
                                        case "eventsuburl":
                                            service.setEventSubUrl(nodeValue);
                                            break;
                                        default:
                                            service.getExtras().put(nodeName, nodeValue);
                                    }
                                }
                            }
                        }
                        // Each non-null service node adds one Service, even when none of its
                        // children matched.
                        services.add(service);
                    }
                }
            }
        }
        catch (Exception e) {
            // A parse failure is only logged. Services added before the exception stay in the list
            // and are still fetched below.
            SdkLogs.Companion.e("Tech_8 Builder", "encountered exception", e);
            SdkLogs.Companion.s("Tech_8 Builder", "buildServiceList failed due to exception");
        }
        SdkLogs.Companion.s("Tech_8 Builder", "found " + services.size() + " services");
        SdkLogs.Companion.i("Tech_8 Builder", "fetchAndBuildAndExecuteActionList started");
        // Every task gets this fixed total and the same remaining counter, starting at 0. With no
        // services nothing is requested and onSuccess(null) is reported here.
        long serviceCount = services.size();
        if (serviceCount == 0) {
            callback.onSuccess(null);
            return;
        }
        AtomicLong remaining = new AtomicLong(0L);
        // scheme, empty part and host of the description URL
        String[] urlParts = url.split("/");
        String baseUrl = urlParts[0] + "/" + urlParts[1] + "/" + urlParts[2];
        for (Service service : (List<Service>) services) {
            String scpdUrl = service.getScpdUrl().toLowerCase().contains("http") ? service.getScpdUrl()
                    : baseUrl + service.getScpdUrl();
            ActionFetchCallback task = new ActionFetchCallback(owner, url, service, remaining, serviceCount,
                    baseUrl, services, callback);
            // A GET with an empty map and an empty string. The reply is handled by
            // ConfigResponseHandler wrapping the task.
            GatewayRequestSender.send(HttpMethod.GET, scpdUrl, Collections.EMPTY_MAP, "",
                    new ConfigResponseHandler(task));
        }
    }
}
