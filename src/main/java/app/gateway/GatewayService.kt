package app.gateway

import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse
import android.content.Context
import app.util.SessionStore

/**
 * Keeps the gateway's classification where the SDK and the router engine read it: the classified
 * gateway's make and model in SessionStore's gateway map, as a classification that comes back from
 * the backend is kept.
 */
class GatewayService(private val context: Context) {

  fun saveClassification(classification: WixiClassifyResponse) {
    SessionStore.GIGlobalKeyValueCache["gatewayMake"] = classification.make
    SessionStore.GIGlobalKeyValueCache["gatewayModel"] = classification.model
  }
}
