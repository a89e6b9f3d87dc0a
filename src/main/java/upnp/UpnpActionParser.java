/*
 * Fetches and parses UPnP action descriptions. fetchConfig sends a GET with an empty header map
 * and an empty body to the given URL and hands the response to a ServiceListFetcher. parseActions
 * reads an XML response, finds every action element with XPath and fills one UPNPAction per
 * element through parseActionFields, which sets the name and argument list. Parse errors are
 * logged and swallowed, so callers always get a list, possibly empty or partial.
 */
package upnp;

import ai.milera.sdk.discovery.utils.SdkLogs;
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse;
import ai.milera.sdk.gi.model.upnp.UpnpCallBack;
import ai.milera.sdk.gi.upnp.UPNPAction;
import ai.milera.sdk.gi.upnp.UPNPActionArguments;

import app.http.GatewayRequestSender;
import app.http.HttpMethod;
import app.util.AppUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class UpnpActionParser {

    /**
     * Shared instance; the class holds no state.
     */
    public static final UpnpActionParser instance = new UpnpActionParser();

    public void fetchConfig(
            final String controlUrl,
            final UpnpCallBack callback
    ) {

        SdkLogs.Companion.s("Tech_8 Builder", "run");

        GatewayRequestSender.send(HttpMethod.GET,
                controlUrl,
                new HashMap<>(),
                "",
                new ServiceListFetcher(this, callback, controlUrl));

    }

    public static ArrayList parseActions(UpnpActionParser parser, WixiConfigResponse configResponse) {
        // Returned even on failure; actions added before an exception stay in it, while the action
        // being parsed when it is thrown is lost. Example: if the third action element fails, the
        // list holds the first two.
        ArrayList actionList = new ArrayList();
        try {
            // A null response, or a null document builder, skips parsing and returns the empty
            // list.
            if (configResponse != null) {
                String xml = configResponse.getResponseText();
                DocumentBuilder db = AppUtils.INSTANCE.newSecureDocumentBuilder();
                if (db != null) {
                    InputSource source = new InputSource(new StringReader(xml));
                    Document doc = db.parse(source);
                    XPathFactory xPathfactory = XPathFactory.newInstance();
                    XPath factoryXpath = xPathfactory.newXPath();
                    // Matches action elements at any depth; the XPath name test is case-sensitive,
                    // so Action elements are not found.
                    String xpathExpression = "//action";
                    XPathExpression nodePathExpression = factoryXpath.compile(xpathExpression);
                    NodeList actionChildNodes = (NodeList)nodePathExpression.evaluate(doc, XPathConstants.NODESET);

                    for(int actionIndex = 0; actionIndex < actionChildNodes.getLength(); ++actionIndex) {
                        var action = actionChildNodes.item(actionIndex);
                        if (action != null) {
                            // A new UPNPAction is added for each element even when it has no name
                            // child.
                            UPNPAction actionObj = new UPNPAction();
                            NodeList actionNodeChildNodes = action.getChildNodes();
                            parseActionFields(actionNodeChildNodes, actionObj);
                            actionList.add(actionObj);
                        }
                    }

                }
            }
        } catch (Exception e) {
            SdkLogs.Companion.e("Tech_8 Builder", "encountered exception", e);
        }

        return actionList;
    }

    /**
     * A child node named "name" in any case sets the action name. Every other child is treated as
     * a container whose element children each add one argument to the action, even if that argument has no
     * fields set.
     */
    public static void parseActionFields(NodeList actionNodeChildNodes, UPNPAction actionObj) {
        if (actionNodeChildNodes != null) {
            for (int nodeIndex = 0; nodeIndex < actionNodeChildNodes.getLength(); ++nodeIndex) {
                Node item = actionNodeChildNodes.item(nodeIndex);
                if (item != null) {
                    String key = item.getNodeName().toLowerCase();
                    // getTextContent covers all descendants, so a name element's whole text,
                    // including whitespace, becomes the action name.
                    String value = item.getTextContent();
                    // Whitespace text nodes between elements fall into the else branch but have no
                    // children, so they add nothing.
                    if (key.equalsIgnoreCase("name")) {
                        actionObj.setName(value);
                    } else {
                        NodeList nodeChildNodes = item.getChildNodes();
                        if (nodeChildNodes != null) {
                            for (int nodeChildIndex = 0; nodeChildIndex < nodeChildNodes.getLength(); ++nodeChildIndex) {
                                var item2 = nodeChildNodes.item(nodeChildIndex);
                                // Only element children become arguments; text and comment nodes
                                // are skipped.
                                if (item2.getNodeType() != Node.ELEMENT_NODE) {
                                    continue;
                                }
                                var argumentObj = new UPNPActionArguments();
                                NodeList argumentNodeChildNodes = item2.getChildNodes();

                                for (int argumentIndex = 0; argumentIndex < argumentNodeChildNodes.getLength(); ++argumentIndex) {
                                    var item3 = argumentNodeChildNodes.item(argumentIndex);
                                    if (item3 != null) {
                                        // Lowercasing lets names such as relatedStateVariable
                                        // match the cases below; unknown names are ignored.
                                        String key2 = item3.getNodeName().toLowerCase();
                                        String value2 = item3.getTextContent();
                                        switch (key2) {
                                            case "name":
                                                argumentObj.setName(value2);
                                                break;
                                            case "direction":
                                                // The raw text content is passed to valueOf; if that
                                                // throws, the exception escapes to parseActions,
                                                // which stops the whole parse.
                                                argumentObj.setDirection(Direction.valueOf(value2));
                                                break;
                                            case "relatedstatevariable":
                                                argumentObj.setRelatedStateVariable(value2);
                                        }
                                    }
                                }

                                actionObj.getArgumentsList().add(argumentObj);
                            }
                        }
                    }
                }
            }
        }
    }
}
