/*
 * Serves two roles chosen by the constructor that builds it. One assembles a ProvisionRequest from
 * application info; the other sends an HTTP request whose outcome goes to a callback. The fields
 * are typed Any and reinterpreted by kind, so each constructor's field mapping must match the
 * casts in invoke.
 */
package app.provision

import adapters.CallbackAdapter
import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import com.renratro.titan.user.AcceptedContract
import network.NetworkClient
import network.NetworkRequest
import requests.RequestBody
import java.net.URI

/**
 * The slots subject, address, payload and provider hold different values for each kind, as the
 * secondary constructors show.
 */
class SendRequestFunction private constructor(
    private val kind: Int,
    private val subject: Any,
    private val address: Any,
    private val payload: Any,
    private val provider: Any,
) : Function1<Any?, Any> {

    constructor(controller: ProvisionController, target: URI, body: RequestBody, client: NetworkClient) :
        this(kind = 1, subject = controller, address = target, payload = body, provider = client)

    /**
     * Kind 0 stores the carrier token in address and the contract in payload, matching the order
     * in which invoke reads them back.
     */
    constructor(accountId: String, contract: AcceptedContract, networkContext: NetworkContext, carrierToken: String) :
        this(kind = 0, subject = accountId, address = carrierToken, payload = contract, provider = networkContext)

    override fun invoke(app: Any?): Any {
        when (kind) {
            0 -> {
                // The argument must be an ApplicationInfo; device info comes from the stored
                // NetworkContext rather than from the argument.
                val applicationInfo = app as ApplicationInfo
                val deviceInfo = (provider as NetworkContext).deviceBaseInfo
                val contract = payload as AcceptedContract
                val carrierToken = address as String
                val accountId = subject as String
                return ProvisionRequest(accountId, contract, deviceInfo, applicationInfo, carrierToken)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = app as Function1<Any?, Unit>
                val body = payload as RequestBody
                val url = address as URI
                // EmptyBody sends a GET with no parameters and JsonBody sends a POST with its
                // params, both JSON-encoded; any other body type throws.
                val endpoint: NetworkRequest = if (body is EmptyBody) {
                    NetworkRequest(url, HTTPMethod.GET, null, ParameterEncoding.jsonEncoding, null)
                } else if (body is JsonBody) {
                    NetworkRequest(url, HTTPMethod.POST, body.params, ParameterEncoding.jsonEncoding, null)
                } else {
                    throw NoWhenBranchMatchedException()
                }
                (provider as NetworkClient)
                    .send(endpoint, CallbackAdapter(3, callback))
                    .start()
                return Unit
            }
        }
    }
}
