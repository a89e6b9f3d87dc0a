/*
 * Drives a router's admin interface through HttpExecutor, using a per-model Config parsed from
 * JSON and shared request values kept in SessionStore. Either init or initWithGateway comes first.
 * initWithGateway starts AdLoader with a GiInitCallback. init parses the config, indexes actions
 * by name in actionsMap, seeds the router URL and default admin credentials, and sets initialized.
 * The instance methods then call checkState, write form values into SessionStore and ask
 * HttpExecutor to run a named action. Where they wrap the caller's callback, they pass it the
 * previous value. login runs before_login first when the config defines it.
 */
package app.gateway

import app.net.probe.Logger2
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.RouterAction
import ai.milera.sdk.gi.model.RouterParameters
import ai.milera.sdk.gi.model.config.Config
import ai.milera.sdk.gi.model.response.advanced_discovery.WixiADResponseCallback
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import android.text.TextUtils
import app.error.ConfigException
import app.exception.NotInitializedException
import app.http.HttpExecutor
import app.json.JsonParser
import app.loader.AdLoader
import app.diag.dispatch.DeferredTask
import app.util.AdResources
import app.util.AppUtils
import app.util.SessionStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class GatewayInteraction {

  /**
   * Null until init parses it. The instance methods read it with !!, so they rely on checkState
   * passing first, since init sets initialized only after this field.
   */
  @JvmField
  var config: Config? = null
  /**
   * Runs the DeferredTask queued when AdLoader throws in initWithGateway; with one thread, queued
   * tasks run one after another.
   */
  @JvmField
  val executor: ExecutorService = Executors.newFixedThreadPool(1)  // Single thread executor
  /**
   * checkState throws NotInitializedException while this is false; an exception in init before
   * actionsMap is filled leaves it false.
   */
  @JvmField
  var initialized : Boolean = false

  companion object {

    /**
     * Shared instance; init is handed the instance to set up, so it must be given this one for
     * getInstance callers to see the result.
     */
    @JvmField
    val instance : GatewayInteraction = GatewayInteraction()

    @JvmStatic
    fun getInstance(): GatewayInteraction = instance

    /**
     * Overwritten by both init and initWithGateway with the consumer's transport.
     */
    @JvmField
    var networkTransport: WixiNetworkTransport? = null

    /**
     * Marks the wifi_24g and wifi_5g actions as loseConnection, clears the session store, then
     * seeds it with the router URL and the config's default admin name and password. Any exception
     * is logged and swallowed, so callers learn of failure only through initialized.
     */
    @JvmStatic
    fun init(instance: GatewayInteraction, sdkContext: WixiApiConsumer, node_slug: String, linkLocalIPAddress: String) {
      try {
        val context = "GI"
        SdkLogs.s(context, "_init started for ip: $linkLocalIPAddress")
        networkTransport = sdkContext.networkTransport
        val configParser = JsonParser().parse(Config::class.java, node_slug)
        instance.config = configParser
        val actions = instance.config!!.actions
        for (action in actions) {
          val gatewayAction = action.action
          // or is the non-short-circuit Boolean OR: both comparisons always run, with the same
          // result as ||.
          if (TextUtils.equals(gatewayAction, "wifi_24g") or TextUtils.equals(gatewayAction, "wifi_5g")) {
            action.loseConnection = true
          }
        }
        val sessionStore = SessionStore.store
        // Clearing first drops values from any earlier session, such as app-supplied credentials
        // or a nonce, before the new router's values are written.
        sessionStore.clear()
        sessionStore.put(RouterParameters.router_ip.name, "http://$linkLocalIPAddress")
        // actionsMap is keyed by action name; when two actions share a name, the later one in the
        // list wins.
        instance.config?.let {
          for (action in it.actions) {
            it.actionsMap.put(action.action, action)
          }
        }
        // Set before the default credentials are stored, so an exception on the next two lines
        // still leaves the instance marked initialized.
        instance.initialized = true
        sessionStore.put(RouterParameters.admin_name.name, instance.config!!.defaultAdmin)
        sessionStore.put(RouterParameters.admin_password.name, instance.config!!.defaultPassword)
      } catch (e: Exception) {
        SdkLogs.e("GI", "encountered exception", e)
        return
      }
      SdkLogs.s("GI", "_init finished for ip: $linkLocalIPAddress")
    }

    @JvmStatic
    fun waitForIgd() {
      // 12 waits of 2000 ms give up after about 24 seconds; the flag is checked before each sleep,
      // so it returns at once once an IGD is found. An interrupted sleep is logged and not counted
      // as a retry.
      val maxRetry = 12
      var retryCount = 0
      while (!SDKGlobal.IGD_FOUND && retryCount < maxRetry) {
        try {
          SdkLogs.s("GI", "checkIGD: Waiting for at least one IGD")
          Thread.sleep(2000L)
          retryCount++
        } catch (e: InterruptedException) {
          SdkLogs.e("GI", "was interrupted", e)
        }
      }
    }

    /**
     * Stores the credentials as the active admin name and password and also under the _from_app
     * keys; null becomes an empty string. It does not check initialization, and a later init
     * clears these values.
     */
    @JvmStatic
    fun setRouterCredentials(username: String?, password: String?) {
      val sessionStore = SessionStore.store
      sessionStore.put(RouterParameters.admin_name.name, username ?: "")
      sessionStore.put(RouterParameters.admin_password.name, password ?: "")
      sessionStore.put(RouterParameters.admin_name_from_app.name, username ?: "")
      sessionStore.put(RouterParameters.admin_password_from_app.name, password ?: "")
      SdkLogs.s("GI","setRouterCreds succeeded")
    }
  }

  fun setCredentials(username: String?, password: String?) = setRouterCredentials(username, password)

  fun runAction(action: RouterAction, callback: WixiConfigResponseCallback) = executeAction(action, callback)

  /**
   * Writes formValue into the session store before the action runs, and hands formKey and the
   * previous value to GenericActionCallback. It does no checkState itself; the set* callers do
   * that first.
   */
  fun submitWifiJob(
    formKey: String,
    formValue: String,
    actionName: String,
    callback: WixiConfigResponseCallback) {

    val sessionStore = SessionStore.store
    val oldValue = sessionStore.get(formKey)
    sessionStore.put(formKey, formValue)
    val wifiActionCallback = GenericActionCallback(callback, formKey, oldValue)

    HttpExecutor.instance.runActionByName(config, actionName, wifiActionCallback)
  }

  /**
   * Rejects an empty password with ConfigException, stores it under new_password and runs
   * set_admin_password. Logger2 receives the new and previous admin_password values as one-entry
   * maps.
   */
  fun setAdminPassword(password: String, callback: WixiConfigResponseCallback) {
    checkState()
    if (password.isEmpty()) {
      SdkLogs.e("GI", "Password is null")
      throw ConfigException("Password is null")
    }
    val formKey = RouterParameters.admin_password.name
    val sessionStore = SessionStore.store
    // admin_password itself is not overwritten here; only new_password changes before the action
    // runs.
    val oldValue = hashMapOf(formKey to sessionStore.get(formKey))
    val newValue: HashMap<String, String> = hashMapOf(formKey to password)
    sessionStore.put(RouterParameters.new_password.name, password)
    val actionName = RouterAction.set_admin_password.name
    checkState()
    val wifiActionCallback = Logger2(callback, newValue, oldValue, 23)

    HttpExecutor.instance.runActionByName(config, actionName, wifiActionCallback)
  }

  /**
   * Method to run caller actions
   */
  fun executeAction(
    action: RouterAction, callback: WixiConfigResponseCallback) {
    // Throws NotInitializedException before anything runs when init has not completed.
    checkState()
    val actionName = action.name
    checkState()
    if (AppUtils.isNullOrEmpty(actionName)) {
      val errorMessage = "action :$actionName is empty"
      SdkLogs.e("GI", errorMessage)
      throw ConfigException(errorMessage)
    }
    HttpExecutor.instance.runActionByName(config, actionName, callback)
  }


  /**
   * Called first by executeAction, login, setAdminPassword, executeAdvancedDiscovery and the four
   * Wi-Fi setters, so they fail with NotInitializedException instead of at config!!.
   */
  private fun checkState() {
    if (!initialized) {
      throw NotInitializedException("GatewayInteraction is not initialized, please call init")
    }
  }

  /**
   * Resets the request count and nonce, then runs before_login when the config has it and
   * login is not bypassed, otherwise runs login directly.
   */
  fun login(callback: WixiConfigResponseCallback) {
    checkState()
    val sessionStore = SessionStore.store
    // The request count restarts at 0 and the nonce is cleared, so each login begins from a reset
    // request state.
    sessionStore.put(RouterParameters.requestCount.name, "0")
    sessionStore.put(RouterParameters.nonce.name, null)
    val actionName = RouterAction.before_login.name
    // Example: a config with before_login and bypassLogin false runs before_login and hands the
    // original callback to PreLoginCallback; with bypassLogin true the same config goes straight
    // to login.
    val preLogin = config!!.actionsMap.containsKey(actionName) && !SessionStore.bypassLogin
    if (preLogin) {
      HttpExecutor.instance.runActionByName(config, actionName, PreLoginCallback(this, callback))
    } else {
      HttpExecutor.instance.runActionByName(config, RouterAction.login.name, callback)
    }
  }

  /**
   * Points the session at the transport's gateway IP, then starts AdLoader with an empty name and
   * a GiInitCallback. If load throws synchronously, the error is logged and a DeferredTask is
   * queued on the executor instead.
   */
  fun initWithGateway(context: Context, sdkContext: WixiApiConsumer, callback: WixiClassifyResponseCallback) {
    val networkTransport = sdkContext.networkTransport
    val gatewayIp = networkTransport.getGatewayIp()
    val sessionStore = SessionStore.store
    // init later clears the store and writes router_ip again from its own IP argument.
    sessionStore.put(RouterParameters.router_ip.name, "http://$gatewayIp")
    Companion.networkTransport = networkTransport

    try {
      val giInitCallback = GiInitCallback(this, sdkContext,  gatewayIp, callback, context)
      AdLoader(context).load(context, sdkContext, "", giInitCallback)
    } catch (e: Exception) {
      SdkLogs.e("GI", "encountered exception", e)
      val deferredTask = DeferredTask(this, sdkContext, context, callback, 7)
      executor.execute(deferredTask)
    }
  }

  /**
   * Waits for an IGD; when one was found, its make and model are classified through
   * UserInitCallback, otherwise notFound goes to the callback's onError.
   */
  fun initFromIgd(sdkContext: WixiApiConsumer, callback: WixiClassifyResponseCallback, notFound: WixiClassifyResponse) {
    // Blocks the calling thread for up to about 24 seconds, so it should not run on Android's main
    // thread.
    waitForIgd()
    if (SDKGlobal.IGD_FOUND) {
      val classifyResponse = WixiClassifyResponse(make = SDKGlobal.GATEWAY_MAKE_FROM_IGD, model = SDKGlobal.GATEWAY_MODEL_FROM_IGD)
      UserInitCallback(this, SDKGlobal.GATEWAY_IP_FROM_IGD, sdkContext, callback).onSuccess(classifyResponse)
    } else {
      callback.onError(notFound)
    }
  }

  /**
   * Loads the bundled resource named ad_ plus the session's node_slug and logs in with an
   * AdvancedDiscoveryLoginCallback carrying that JSON. Example: node_slug abc gives ad_abc; if
   * AdResources.names lacks it, the name becomes UNKNOWN and nothing loads. An unbundled name, a
   * load exception or empty JSON all end in a ConfigException thrown to the caller.
   */
  fun executeAdvancedDiscovery(callback: WixiADResponseCallback, context: Context) {
    val context1 = "GI"
    SdkLogs.s(context1, "execute AD Urls started")
    checkState()
    val json =
      try {
        // A missing node_slug is interpolated as null, giving ad_null.
        var fileName = "ad_" + SessionStore.store[RouterParameters.node_slug.name]
        // Only bundled AD resources can be loaded
        if (!AdResources.names.contains(fileName)) {
          fileName = "UNKNOWN"
        }
        if (!fileName.contains("UNKNOWN")) {
          AppUtils.loadJsonConfig(context, fileName)
        } else{
          null
        }
      }
      catch (e: java.lang.Exception) {
        SdkLogs.e(context1, "encountered exception", e)
        null
      }
    if (json != null && json.isEmpty().not()) {
      login(AdvancedDiscoveryLoginCallback(json, callback))
    } else {
      SdkLogs.s(context1, "AD result is empty")
      throw ConfigException("AD result is empty")
    }
  }

  /**
   * Uses the dedicated set_wifi_5g_ssid action when the config defines one and otherwise falls
   * back to the combined set_wifi_5g action; the three setters below follow the same pattern.
   */
  fun setSsidFor5g(ssid: String, callback: WixiConfigResponseCallback) {
    checkState()
    if (ssid.isEmpty()) {
      SdkLogs.e("GI", "SSID is null")
      throw ConfigException("SSID is null")
    }
    val actionsMap = config!!.actionsMap

    val gatewayAction = RouterParameters.set_wifi_5g_ssid
    val actionName =
      if (actionsMap.containsKey(gatewayAction.name)) {
        gatewayAction.name
      } else {
        RouterParameters.set_wifi_5g.name
      }

    val formKey = RouterParameters.wifi_5g_ssid.name
    val formValue = ssid
    submitWifiJob(formKey, formValue, actionName, callback)
  }

  /**
   * Same as the 5 GHz SSID setter, but stores the passphrase and prefers set_wifi_5g_passphrase.
   */
  fun setPassphraseFor5g(passphrase: String, callback: WixiConfigResponseCallback) {
    checkState()
    if (passphrase.isEmpty()) {
      SdkLogs.e("GI","Passphrase is null")
      throw ConfigException("Passphrase is null")
    }
    val actionsMap = config!!.actionsMap

    val gatewayAction = RouterAction.set_wifi_5g_passphrase
    val actionName =
      if (actionsMap.containsKey(gatewayAction.name)) {
        gatewayAction.name
      } else {
        RouterAction.set_wifi_5g.name
      }

    val formKey = RouterParameters.wifi_5g_passphrase.name
    val formValue = passphrase
    submitWifiJob(formKey, formValue, actionName, callback)
  }

  /**
   * Prefers set_wifi_24g_ssid, falling back to set_wifi_24g; the log line is written only after
   * submitWifiJob returns.
   */
  fun setSsidFor24g(ssid: String, callback: WixiConfigResponseCallback) {
    checkState()
    if (ssid.isEmpty()) {
      SdkLogs.e("GI","SSID is null")
      throw ConfigException("SSID is null")
    }
    val actionsMap = config!!.actionsMap
    val gatewayAction = RouterAction.set_wifi_24g_ssid
    val actionName =
      if (actionsMap.containsKey(gatewayAction.name)) {
        gatewayAction.name
      } else {
        RouterAction.set_wifi_24g.name
      }

    val formKey = RouterParameters.wifi_24g_ssid.name
    val formValue = ssid
    submitWifiJob(formKey, formValue, actionName, callback)
    SdkLogs.i("GI","Change 2.4 ssid job submitted with new ssid:$ssid")
  }

  /**
   * name holds the passphrase; it is stored under wifi_24g_passphrase before
   * set_wifi_24g_passphrase or set_wifi_24g runs.
   */
  fun setPassphraseFor24g(name: String, callback: WixiConfigResponseCallback) {
    checkState()
    if (name.isEmpty()) {
      SdkLogs.e("GI","Passphrase is null")
      throw ConfigException("Passphrase is null")
    }
    val actionsMap = config!!.actionsMap
    val gatewayAction = RouterAction.set_wifi_24g_passphrase
    val actionName =
      if (actionsMap.containsKey(gatewayAction.name)) {
        gatewayAction.name
      } else {
        RouterAction.set_wifi_24g.name
      }

    val formKey = RouterParameters.wifi_24g_passphrase.name
    val formValue = name
    submitWifiJob(formKey, formValue, actionName, callback)
    SdkLogs.i("GI","Change passphrase for 2.4 job submited")
  }

}
