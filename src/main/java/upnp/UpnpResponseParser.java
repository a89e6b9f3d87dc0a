/*
 * Parses one action reply and adds an entry for it to the shared results list whatever happened.
 * The entry starts with the action name and gets a response object only when the reply text is
 * non-empty, a document builder is available and parsing gets that far. The counter is then
 * decremented, and the call that takes it to zero passes the whole list to onSuccess and then the
 * raw bodies to onFetchAllRawXmlFiles.
 */
package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.upnp.UpnpCallBack;
import ai.milera.sdk.gi.model.upnp.UpnpCallBackResponse;
import ai.milera.sdk.gi.upnp.UPNPAction;
import ai.milera.sdk.gi.upnp.UPNPActionArguments;

import app.util.AppUtils;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns the XML response of an action into a JSON object holding its output arguments:
 * { name, response: { ArgName: ArgValue, ... } }
 * and notifies the {@link UpnpCallBack} once the last outstanding response is in.
 */
public final class UpnpResponseParser {

    public static void dispatchResult(UPNPAction action, WixiConfigResponse config, AtomicLong counter,
                               List results, UpnpCallBack callback, List rawXmlFiles) {
        List finalJson = results;
        JSONObject response = new JSONObject();
        try {
            response.accumulate("name", action.getName());
            String responseText = config.getResponseText();
            // An empty or missing reply text leaves the entry with just the name.
            if (!AppUtils.isNullOrEmpty(responseText)) {
                DocumentBuilder builder = AppUtils.INSTANCE.newSecureDocumentBuilder();
                if (builder != null) {
                    Document xmlDocument = builder.parse(new InputSource(new StringReader(responseText)));
                    XPathFactory xpathFactory = XPathFactory.newInstance();
                    XPath xpath = xpathFactory.newXPath();
                    List uPnPArgumentList = action.getArgumentsList();
                    JSONObject arguments = new JSONObject();
                    String argValue;
                    String xpathExpressionArg = null;
                    NodeList nodeListArgNameVals = null;
                    Node nodeValue = null;
                    for (Iterator argumentsIt = uPnPArgumentList.iterator(); argumentsIt.hasNext(); ) {
                        UPNPActionArguments eachArgument = (UPNPActionArguments) argumentsIt.next();
                        // Arguments that are null, have no direction or are not out arguments are
                        // skipped; only out arguments are looked up.
                        if (eachArgument != null && eachArgument.getDirection() != null) {
                            if (!eachArgument.getDirection().equals(Direction.out)) continue;
                            // //Name matches an element of that name anywhere in the reply, so for
                            // an out argument CurrentVolume the text of the first CurrentVolume
                            // element is taken.
                            xpathExpressionArg = "//" + eachArgument.getName();
                            XPathExpression exprArgName = xpath.compile(xpathExpressionArg);
                            nodeListArgNameVals = (NodeList) exprArgName.evaluate(
                                    xmlDocument, XPathConstants.NODESET);
                            nodeValue = nodeListArgNameVals.item(0);
                            if (nodeValue == null) {
                                // An out argument missing from the reply is left out of the
                                // response object.
                                continue;
                            }
                            argValue = nodeValue.getTextContent();
                            // accumulate turns a repeated key into an array, so two out arguments
                            // with the same name give a two-value array.
                            arguments.accumulate(eachArgument.getName(), argValue);
                        }
                    }
                    response.accumulate("response", arguments); //All arg for 1 action ends here
                }
            }
        } catch (Exception e) {
            SdkLogs.Companion.e("UAE", "encountered exception", e);
            SdkLogs.Companion.s("UAE", "parseResponse failed due to exception");
        }
        // Also reached after a parse error, so a failed reply still adds an entry and still counts
        // against the counter.
        finalJson.add(response);
        // With the counter at 3 for three actions, the first two calls get 2 and 1, and the third
        // gets 0 and fires both callbacks.
        if (counter.decrementAndGet() == 0) {
            callback.onSuccess(new UpnpCallBackResponse(finalJson));
            callback.onFetchAllRawXmlFiles(rawXmlFiles);
        }
    }
}
