/*
 * Builds and sends HTTP requests to the router address held in SessionStore, both for configured
 * actions and for discovery URLs. runActionByName picks an action, or the first step of a stepped
 * action, and passes it to executeAction. executeAction takes the next port from a shared list,
 * assembles the URL, headers and body, and hands a callback to GatewayRequestSender; forms are
 * first fetched by GET and handed to FormRequestCallback. executeAdUrls starts executeUrl at port
 * index 0 for each URL, and all collectors share one counter and one status list.
 */
package app.http

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.RouterAction
import ai.milera.sdk.gi.model.RouterParameters
import ai.milera.sdk.gi.model.config.Action
import ai.milera.sdk.gi.model.config.Config
import ai.milera.sdk.gi.model.config.Failure
import ai.milera.sdk.gi.model.config.Step
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponseCallback
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback
import ai.milera.sdk.gi.model.url.Url
import app.util.AppUtils
import app.util.SessionStore
import app.error.ActionNotFoundException
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

object HttpExecutor {

    /**
     * Returns the singleton itself, so it can be handed to callbacks and Java code as a value.
     */
    val instance: HttpExecutor get() = this

    // Returns false as soon as the status code or a response string is listed in the failure
    fun matchesFailure(wixiConfigResponse: WixiConfigResponse, failure: Failure?): Boolean {
        val responseCode = wixiConfigResponse.statusCode
        // A null response text becomes "", so no failure string can match it.
        val responseText = wixiConfigResponse.responseText?.lowercase(Locale.getDefault())?:""

        // With no failure rule, or a rule with no code list, every response counts as a match,
        // even when strings are set.
        if(failure == null){
            return true
        }
        failure.codes ?: return true
        val contained = failure.codes!!.contains(responseCode)
        var substringsInResponse = false
        if (failure.strings != null)
        // Both sides are lowercased, so the check ignores case: the string "Unauthorized" matches
        // a response containing "unauthorized", and the method returns false.
        substringsInResponse = failure.strings!!.any { responseText.contains(it.lowercase(Locale.getDefault())) }
        if (contained || substringsInResponse) return false


        return true
    }

    /**
     * Only an action named exactly like RouterAction.logout drops the session id; later bodies in
     * executeUrl then keep their session placeholder unreplaced.
     */
    fun clearSessionOnLogout(action: Action) {
        if (action.action == RouterAction.logout.name)
            SessionStore.values.remove(RouterParameters.session_id.name)

    }

    /** The Java callbacks' form of matchesFailure and clearSessionOnLogout. */
    @JvmStatic
    fun matchesFailure(executor: HttpExecutor, response: WixiConfigResponse, failure: Failure?) =
        executor.matchesFailure(response, failure)

    /**
     * Static delegate so Java callers can pass the executor explicitly.
     */
    @JvmStatic
    fun clearSessionOnLogout(executor: HttpExecutor, action: Action) = executor.clearSessionOnLogout(action)

    fun executeAction(
        config: Config,
        action: Action,
        callBack: WixiConfigResponseCallback,
        actionPorts: MutableList<Int>,
        stepsActions: ArrayList<Step>?,
        finalAction: Action
    ) {
        // An empty port list ends the request chain without calling the callback.
        if (actionPorts.isEmpty()) {
            SdkLogs.s("HttpExecutor", "executeAction aborting, requires ports")
            return
        }

        // Each call consumes the first remaining port; the shortened list is handed on to the
        // callback.
        val port = actionPorts.removeAt(0) //make it FIFO

        val url = action.urls!![0]
        val method = if (action.httpMethod.isNullOrEmpty()) "GET" else action.httpMethod!!.uppercase()
        // The URL is joined as ip + ":" + port + path, for example "<ip>:8080/login"; a missing
        // router_ip yields the text "null".
        var urlFinal =
            SessionStore.values[RouterParameters.router_ip.name] as String? +
                    ":" +
                    port +
                    url.url



        // Query params are appended verbatim, so they must carry their own "?".
        if (!AppUtils.isNullOrEmpty(url.queryParams))
            urlFinal += url.queryParams

        //apply updates
        if (url.updateAttrs != null && url.updateAttrs.isNotEmpty()) {//apply update attrs
            // Update attrs are applied in order, and each sees the URL left by the one before; a
            // null or empty result keeps the previous URL.
            for (u in url.updateAttrs) {
                val ua = RequestUtils.applyUpdateAttr(action, u, urlFinal, null)
                if (!ua.isNullOrEmpty()) urlFinal = ua
            }
        }

        val postBodyFinal = ""
        var contentType: String? = null
        val reqHdrsList = HashMap<String, String>()
        //apply headers
        if (SessionStore.cookies.size > 0 && url.isSendCookie) {
            // The cookie header is sent only when the store holds cookies and the URL asks for
            // them.
            reqHdrsList["cookie"] = RequestUtils.buildCookieHeader()
        }
        if (url.httpReqHdrs != null && url.httpReqHdrs.hdrs != null && url.httpReqHdrs.hdrs.size > 0) {
            for (h in url.httpReqHdrs.hdrs) {
                var hdValue = h.value
                // Headers without update attrs are copied as they are; otherwise only generating
                // attrs mapped to "http_basic_auth" replace their name inside the value with the
                // trimmed basic-auth string.
                if (h.updateAttrs == null) {
                    reqHdrsList[h.name] = h.value
                } else {
                    var map: String?
                    for (attrs in h.updateAttrs) {
                        if (attrs == null) continue
                        if (!attrs.isGenerate) continue
                        map = attrs.map
                        if (map == "http_basic_auth") {
                            hdValue = hdValue.replace(
                                attrs.name,
                                RequestUtils.buildBasicAuth().trim()
                            )
                        } else {
                            continue
                        }
                    }
                    reqHdrsList[h.name] = hdValue
                }
            }
        }

        // Only get, post, put, delete and form go on; any other method returns without sending or
        // calling back.
        when (action.httpMethod!!.lowercase()) {
            "get", "post", "put", "delete" -> {
                if (url.postData != null) {
                    var body = url.postData.body
                    //apply updates
                    if (url.postData.updateAttrs != null && url.postData.updateAttrs.isNotEmpty()) {//apply update attrs
                        for (u in url.postData.updateAttrs) {
                            val ua = RequestUtils.applyUpdateAttr(action, u, body, null)
                            // Unlike the URL loop, each result replaces the body even when it is
                            // null or empty.
                            body = ua
                        }
                        val infoMessage = "Body =" + body
                        SdkLogs.i("RequestBuilder", infoMessage)
                    }
                    // contentType carries the computed body, and send uses it below as the request
                    // body.
                    contentType = body
                }
            }
            "form" -> {
                // Only the first form is read. The page is fetched as a GET with no body; its params
                // and skip list go to FormRequestCallback, which replays the page's form.
                var formFields = action.urls!![0].forms
                // With no forms, nothing is sent and the method returns.
                if(formFields!= null && formFields!!.size > 0){
                    val form = formFields!![0]
                    val updateAttrs = form.updateAttrs
                    val skipAttrs = form.skipAttrs

                    val params = HashMap<String, String>()
                    val skip = ArrayList<String>()
                    if (updateAttrs != null && updateAttrs.size > 0) {
                        for (u in updateAttrs) {
                            // Results go into params, not into a returned string.
                            RequestUtils.applyUpdateAttr(action, u, null, params)
                        }
                    }
                    if (skipAttrs != null && skipAttrs.size > 0) {
                        skipAttrs.forEach { skip.add(it.name) }
                    }
                    val url = urlFinal
                    GatewayRequestSender.send(
                        HttpMethod.valueOf("GET"), url, reqHdrsList, null,
                        FormRequestCallback(this, url, actionPorts, config, action, callBack, stepsActions, port, params, skip, reqHdrsList, finalAction)
                    )
                }

                return
            } //end of form
            else->return
        }

        // An empty computed body falls back to the empty postBodyFinal.
        GatewayRequestSender.send(
            HttpMethod.valueOf(method),
            urlFinal,
            reqHdrsList,
            if (!AppUtils.isNullOrEmpty(contentType)) contentType else postBodyFinal,
            RetryingResponseCallback(this, action, config, callBack, stepsActions, finalAction, actionPorts)
        )
    }

    /**
     * Throws when the name is absent from actionsMap.
     */
    @Throws(ActionNotFoundException::class)
    fun runActionByName(config: Config?, actionName: String, callback: WixiConfigResponseCallback) {
        if (!config!!.actionsMap.containsKey(actionName))
            throw ActionNotFoundException("Action:$actionName is not found")
        else {
            val action = config.actionsMap[actionName]
            // For a stepped action with steps [a, b], action a runs first with a's ports; [b] is
            // buffered, and the stepped action is passed as finalAction.
            if (action!!.steps != null && action.steps!!.size > 0) {//has steps
                val steps = action.steps!!
                val actionBuffer = ArrayList<Step>(steps)
                val po = actionBuffer.removeAt(0)
                val actionFinal = config.actionsMap[po.action]
                // The ports are copied so that removeAt in executeAction leaves the config's list
                // unchanged.
                val actionPorts = ArrayList(actionFinal!!.ports)

                executeAction(config, actionFinal, callback, actionPorts,  actionBuffer, action)
            } else {
                val actionPorts = ArrayList(action.ports)
                executeAction(config, action, callback, actionPorts, null, action)
            }

        }
    }

    fun executeUrl(url: Url, urlNum: Int, callbackAD: AdUrlResponseCollector) {
        // urlNum indexes url.ports; with ports [80, 8080], urlNum 1 is the last one, so
        // finalRequest is true.
        val port = url.ports!![urlNum]
        val finalRequest = urlNum == url.ports!!.size - 1

        val urlFinal = SessionStore.values[RouterParameters.router_ip.name] as String? +
                ":" + port + url.url

        val m = url.method!!.uppercase()

        val reqHdrsList = HashMap<String, String>()
        val headers = url.headers
        if (headers != null) {
            if (headers.soapAction != null)
                reqHdrsList[RouterParameters.SOAPAction.name] = headers.soapAction!!.trim()
            if (headers.jnapAction != null) reqHdrsList["X-JNAP-Action"] =
                headers.jnapAction!!.trim()
        }
        if (url.httpBasicAuth == true)
            reqHdrsList[RouterParameters.Authorization.name] =
                ("Basic " + RequestUtils.buildBasicAuth()).trim()
        if (url.httpJnapBasicAuth == true)
            reqHdrsList["X-JNAP-Authorization"] =
                ("Basic " + RequestUtils.buildBasicAuth()).trim()
        if (SessionStore.cookies.size > 0) reqHdrsList["cookie"] = RequestUtils.buildCookieHeader().trim()
        // The comparison ignores case, so every method except GET is sent as XML.
        if (!m.equals( "get",true)) reqHdrsList["Content-Type"] = "application/xml"

        var postBodyToSend = url.postBody
        if (postBodyToSend != null) {
            // The session placeholder is replaced only when a session id is stored; otherwise it
            // stays in the body.
            if (SessionStore.values[RouterParameters.session_id.name] != null)
                postBodyToSend = postBodyToSend.replace(
                    Regex("@@session_id@@"),
                    SessionStore.values[RouterParameters.session_id.name] as String?
                        ?: ""
                )
            // A second placeholder is replaced by the header from RequestUtils.buildAuthHeader().
            if (postBodyToSend.contains("authKeySagemcomFast5336TN")) {
                postBodyToSend = postBodyToSend.replace(
                    Regex("@@authKeySagemcomFast5336TN@@"),
                    RequestUtils.buildAuthHeader()
                )
            }
        }

        GatewayRequestSender.send(
            HttpMethod.valueOf(m), urlFinal, reqHdrsList,
            postBodyToSend,
            AdUrlRetryCallback(HttpExecutor,
                urlNum, url, finalRequest, callbackAD)
        )
    }

    fun executeAdUrls(
        urls: List<Url>,
        cbADResponse: WixiADResponseCallback
    ) {
        // urlSize is passed to every collector as the expected total; an empty list sends nothing
        // and never calls cbADResponse.
        val urlSize = urls.size
        SdkLogs.s("HttpExecutor", "executeADUrls size=$urlSize")
        // The synchronized list and the atomic counter are shared by all collectors, whose
        // callbacks may run concurrently.
        val statusCodes = Collections.synchronizedList(LinkedList<String>())
        val successCount = AtomicLong(0)
        for (url in urls) {
            executeUrl(
                url,
                0,
                AdUrlResponseCollector(
                    url,
                    successCount,
                    statusCodes,
                    urlSize.toLong(),
                    cbADResponse ))

        }
    }
}
