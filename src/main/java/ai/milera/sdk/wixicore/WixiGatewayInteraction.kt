/*
 * Wraps the shared GatewayInteraction router client in a singleton with a callback API that always
 * delivers on the Android main thread. Each public method starts one router operation and passes
 * an adapter callback that turns onError and onSuccess into a boolean on the matching listener
 * method. Exceptions thrown while starting an operation are logged and reported as false. Login
 * runs in two steps: credentials are set and login runs, and then getWifiDetails resolves the
 * gateway from the session's "router_ip". That second step reads the SSIDs and passphrases and
 * stores them in SharedState before the caller hears of success.
 */
package ai.milera.sdk.wixicore

import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.RouterAction
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback
import ai.milera.sdk.managementhub.SharedState
import app.http.HttpExecutor
import app.util.SessionStore
import android.os.Handler
import android.os.Looper
import app.exception.NotInitializedException
import app.gateway.GatewayInteraction

/**
 * The constructor is private, so the only instance is the one the companion's lazy `instance`
 * creates. Every method also reaches the process-wide GatewayInteraction.getInstance(), so calls
 * made through this class share its credentials and config.
 */
class WixiGatewayInteraction private constructor() {

    /**
     * Router responses may come back on whatever thread the HTTP layer uses. Every listener call
     * in this class is posted through this main-looper handler, so callers can touch UI directly
     * in their callbacks.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Used only inside this class, as the second login step. The gateway argument is null only
     * when no gateway could be found for the session IP. When a fetch was attempted, the gateway
     * is passed even on failure.
     */
    interface WiFiBandDetailsCallback {
        fun onWiFiDetailsFetchComplete(gettingWiFiDetailsSucceeded: Boolean, wixiGateway: WixiGateway?)
    }

    /**
     * The method has an empty default body, so implementers may leave it out. updatedWixiGateway
     * is non-null only on the success path, where it is the gateway whose details were just stored
     * in SharedState.
     */
    interface LoginToRouterCompletedCallback {
        fun onLoginCompleted(loginToRouterSucceeded: Boolean, updatedWixiGateway: WixiGateway? = null) {}
    }

    /**
     * None of these ten methods has a default body, so an implementer must supply all of them even
     * if it only triggers one operation. Each public setter or action in this class reports only
     * to its own method here, never to another's.
     */
    interface ChangeWiFiDetailsCallback {
        fun onCompletedChangeOfSSIDFor24g(changeSucceeded: Boolean)
        fun onCompletedChangeOfSSIDFor5g(changeSucceeded: Boolean)
        fun onCompletedChangeOfPassphraseFor24g(changeSucceeded: Boolean)
        fun onCompletedChangeOfPassphraseFor5g(changeSucceeded: Boolean)
        fun onCompletedEnabling24g(changeSucceeded: Boolean)
        fun onCompletedEnabling5g(changeSucceeded: Boolean)
        fun onCompletedEnablingAutoChannelFor24g(changeSucceeded: Boolean)
        fun onCompletedEnablingAutoChannelFor5g(changeSucceeded: Boolean)
        fun onCompletedReboot(changeSucceeded: Boolean)
        fun onCompletedChangeOfAdminPassword(changeSucceeded: Boolean)
    }

    /**
     * Reports false if setting credentials or logging in throws or fails, or if the follow-up
     * WiFi-details fetch fails. Reports true, with the gateway, only when both steps succeed.
     */
    fun loginToRouter(
        adminName: String,
        adminPassword: String,
        loginToRouterCompleted: LoginToRouterCompletedCallback,
    ) {
        try {
            val gatewayInteraction = GatewayInteraction.getInstance()
            // The credentials are stored on the shared GatewayInteraction before login is called,
            // and they stay there after a successful login.
            gatewayInteraction.setCredentials(adminName, adminPassword)

            val step0Callback = object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    SdkLogs.s("GI", "Login step 1 failure")
                    // On a failed login the credentials are reset to null, so the shared instance
                    // does not keep ones the router rejected.
                    gatewayInteraction.setCredentials(null, null)
                    handler.post { loginToRouterCompleted.onLoginCompleted(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    SdkLogs.s("GI", "Login step 1 success")

                    // The log text numbers the steps from 1, while the variable names start at
                    // step0, so "step 2" in the logs is this callback.
                    val step1Callback = object : WiFiBandDetailsCallback {
                        override fun onWiFiDetailsFetchComplete(
                            gettingWiFiDetailsSucceeded: Boolean,
                            wixiGateway: WixiGateway?
                        ) {
                            if (gettingWiFiDetailsSucceeded) {
                                SdkLogs.s("GI", "Login step 2 success")
                                handler.post { loginToRouterCompleted.onLoginCompleted(true, wixiGateway) }
                            } else {
                                SdkLogs.s("GI", "Login step 2 failure")
                                handler.post { loginToRouterCompleted.onLoginCompleted(false) }
                            }
                        }
                    }
                    // A successful router login still ends as a login failure if this fetch fails.
                    // For example, when SessionStore has no "router_ip", ip is null and gw is
                    // null, getWifiDetails posts (false, null), and onLoginCompleted(false)
                    // follows.
                    getWifiDetails(step1Callback)
                }
            }

            gatewayInteraction.login(step0Callback)

        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "Router Login Failed: Login not possible for Unsupported Routers")
            handler.post { loginToRouterCompleted.onLoginCompleted(false) }
        }
    }

    /**
     * Sets the SSID on the 2.4 GHz band. The next four setters follow the same pattern: a router
     * error, a success or a thrown exception each post one boolean to the method that belongs to
     * this operation.
     */
    fun setSsidFor24g(newSsid: String, changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            GatewayInteraction.getInstance().setSsidFor24g(newSsid, object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfSSIDFor24g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfSSIDFor24g(true) }
                }
            })
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "setSsidFor24g failed")
            handler.post { changeWiFiDetailsCallback.onCompletedChangeOfSSIDFor24g(false) }
        }
    }

    /**
     * Sets the SSID on the 5 GHz band. The result goes only to onCompletedChangeOfSSIDFor5g.
     */
    fun setSsidFor5g(newSsid: String, changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            GatewayInteraction.getInstance().setSsidFor5g(newSsid, object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfSSIDFor5g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfSSIDFor5g(true) }
                }
            })
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "setSsidFor5g failed")
            handler.post { changeWiFiDetailsCallback.onCompletedChangeOfSSIDFor5g(false) }
        }
    }

    /**
     * Sets the 2.4 GHz passphrase. The new value is handed to GatewayInteraction as it is, with no
     * checks made here.
     */
    fun setPassphraseFor24g(newPassphrase: String, changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            GatewayInteraction.getInstance().setPassphraseFor24g(newPassphrase, object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfPassphraseFor24g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfPassphraseFor24g(true) }
                }
            })
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "setPassphraseFor24g failed")
            handler.post { changeWiFiDetailsCallback.onCompletedChangeOfPassphraseFor24g(false) }
        }
    }

    /**
     * Sets the 5 GHz passphrase. The result goes only to onCompletedChangeOfPassphraseFor5g.
     */
    fun setPassphraseFor5g(newPassphrase: String, changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            GatewayInteraction.getInstance().setPassphraseFor5g(newPassphrase, object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfPassphraseFor5g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfPassphraseFor5g(true) }
                }
            })
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "setPassphraseFor5g failed")
            handler.post { changeWiFiDetailsCallback.onCompletedChangeOfPassphraseFor5g(false) }
        }
    }

    /**
     * Changes the router admin password. The credentials stored by loginToRouter are not touched
     * here.
     */
    fun setAdminPassword(newPassword: String, changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            GatewayInteraction.getInstance().setAdminPassword(newPassword, object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfAdminPassword(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedChangeOfAdminPassword(true) }
                }
            })
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "setAdminPassword failed")
            handler.post { changeWiFiDetailsCallback.onCompletedChangeOfAdminPassword(false) }
        }
    }

    /**
     * Unlike the setters, this goes straight to HttpExecutor with the shared config and the
     * action's enum name, so it checks initialization itself first.
     */
    fun rebootRouter(changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            val gatewayInteraction = GatewayInteraction.getInstance()
            val cb = object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedReboot(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedReboot(true) }
                }
            }

            // Throwing here, before the request, sends the NotInitializedException to the catch
            // below, so the caller gets onCompletedReboot(false) instead of a request made with an
            // unset config.
            if (!gatewayInteraction.initialized) {
                throw NotInitializedException("GatewayInteraction is not initialized, please call init")
            }
            // The action is passed by its enum constant's name string, here "reboot".
            HttpExecutor.instance
                .runActionByName(gatewayInteraction.config, RouterAction.reboot.name, cb)
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "rebootRouter failed")
            handler.post { changeWiFiDetailsCallback.onCompletedReboot(false) }
        }
    }

    /**
     * Enabling auto channel goes through GatewayInteraction.runAction with the enum constant
     * itself, not its name, unlike rebootRouter and getWifiDetails.
     */
    fun enableAutoChannelFor24g(changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            GatewayInteraction.getInstance().runAction(
                RouterAction.set_wifi_24g_auto,
                object : WixiConfigResponseCallback {
                    override fun onError(wixiConfigResponse: WixiConfigResponse) {
                        handler.post { changeWiFiDetailsCallback.onCompletedEnablingAutoChannelFor24g(false) }
                    }

                    override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                        handler.post { changeWiFiDetailsCallback.onCompletedEnablingAutoChannelFor24g(true) }
                    }
                })

        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "enableAutoChannelFor24g failed")
            handler.post { changeWiFiDetailsCallback.onCompletedEnablingAutoChannelFor24g(false) }
        }
    }

    /**
     * Same as the 2.4 GHz variant, but with set_wifi_5g_auto and the 5g listener method.
     */
    fun enableAutoChannelFor5g(changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            val cb = object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedEnablingAutoChannelFor5g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedEnablingAutoChannelFor5g(true) }
                }
            }
            GatewayInteraction.getInstance().runAction(RouterAction.set_wifi_5g_auto, cb)

        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "enableAutoChannelFor5g failed")
            handler.post { changeWiFiDetailsCallback.onCompletedEnablingAutoChannelFor5g(false) }
        }
    }

    /**
     * Turns on the 5 GHz radio through runAction(enable_wifi_5g). This class has no matching call
     * for turning a radio off.
     */
    fun enable5gRadio(changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            val cb = object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedEnabling5g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedEnabling5g(true) }
                }
            }
            GatewayInteraction.getInstance().runAction(RouterAction.enable_wifi_5g, cb)

        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "enable5gRadio failed")
            handler.post { changeWiFiDetailsCallback.onCompletedEnabling5g(false) }
        }
    }

    /**
     * Turns on the 2.4 GHz radio through runAction(enable_wifi_24g). The result goes to
     * onCompletedEnabling24g.
     */
    fun enable24gRadio(changeWiFiDetailsCallback: ChangeWiFiDetailsCallback) {
        try {
            val cb = object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedEnabling24g(false) }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    handler.post { changeWiFiDetailsCallback.onCompletedEnabling24g(true) }
                }
            }
            GatewayInteraction.getInstance().runAction(RouterAction.enable_wifi_24g, cb)

        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            SdkLogs.s("GI", "enable24gRadio failed")
            handler.post { changeWiFiDetailsCallback.onCompletedEnabling24g(false) }
        }
    }

    /**
     * Reads the router WiFi details and stores them in SharedState against the gateway registered
     * for the session's "router_ip". When there is no such gateway (no IP stored, or no map
     * entry), the callback is invoked with a failure and no gateway.
     */
    private fun getWifiDetails(wiFiBandDetailsCallback: WiFiBandDetailsCallback) {

        // A missing key yields null here, but a stored value that is not a String makes this cast
        // throw ClassCastException. This line sits before the try block below.
        val ip: String? = SessionStore.values["router_ip"] as String?
        val gw: WixiGateway? = ip?.let {
            SDKGlobal.getFromGatewayIpMap(it)
        }
        // This early return happens before any request, so SharedState is left unchanged when no
        // gateway is found.
        if (gw == null) {
            handler.post { wiFiBandDetailsCallback.onWiFiDetailsFetchComplete(false, null) }
            return
        }

        // The request callbacks capture and assign this variable, and so does the catch block. In
        // each path it is set just before it is stored.
        var wixiGatewayDetails: WixiGatewayDetails? = null

        try {
            val gatewayInteraction = GatewayInteraction.getInstance()

            val cb = object : WixiConfigResponseCallback {
                override fun onError(wixiConfigResponse: WixiConfigResponse) {
                    // A failed read stores a details object with all four fields null. Any earlier
                    // SSIDs or passphrases SharedState held for this gateway are replaced by empty
                    // values, while the gateway itself is still reported.
                    wixiGatewayDetails = WixiGatewayDetails()
                    if (gw != null) {
                        SharedState.updateGateway(
                            gw,
                            wixiGatewayDetails!!
                        )

                        handler.post {
                            wiFiBandDetailsCallback.onWiFiDetailsFetchComplete(false, gw)
                        }
                    }
                }

                override fun onSuccess(wixiConfigResponse: WixiConfigResponse) {
                    // Each key missing from the response KV map gives a null field. For example, a
                    // router that returns only the 2.4 GHz keys produces details with ssid5g and
                    // passphrase5g left null, and the fetch is still reported as a success.
                    val ssid24g = wixiConfigResponse.KV["wifi_24g_ssid"] as String?
                    val passphrase24g = wixiConfigResponse.KV["wifi_24g_passphrase"] as String?

                    val ssid5g = wixiConfigResponse.KV["wifi_5g_ssid"] as String?
                    val passphrase5g = wixiConfigResponse.KV["wifi_5g_passphrase"] as String?

                    wixiGatewayDetails = WixiGatewayDetails(
                        ssid24g,
                        passphrase24g,
                        ssid5g,
                        passphrase5g
                    )
                    if (gw != null) {
                        SharedState.updateGateway(
                            gw,
                            wixiGatewayDetails!!
                        )

                        handler.post {
                            wiFiBandDetailsCallback.onWiFiDetailsFetchComplete(true, gw)
                        }
                    }
                }
            }

            // The same initialization guard as rebootRouter. When it fails, the catch below stores
            // empty details and reports false with the gateway.
            if (!gatewayInteraction.initialized) {
                throw NotInitializedException("GatewayInteraction is not initialized, please call init")
            }
            // The details are requested by the name string "get_wifi_details_new", taken from the
            // RouterAction constant.
            HttpExecutor.instance
                .runActionByName(gatewayInteraction.config, RouterAction.get_wifi_details_new.name, cb)
        } catch (e: Exception) {
            SdkLogs.e(
                "GI",
                "encountered exception",
                e
            )
            // A thrown exception is handled like a router error: empty details go into
            // SharedState, and (false, gw) is posted.
            wixiGatewayDetails = WixiGatewayDetails()

            if (gw != null) {
                SharedState.updateGateway(
                    gw,
                    wixiGatewayDetails
                )

                handler.post {
                    wiFiBandDetailsCallback.onWiFiDetailsFetchComplete(false, gw)
                }
            }
        }
    }


companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create only
         * one instance.
         */
        val instance: WixiGatewayInteraction by lazy { WixiGatewayInteraction() }
    }

    // Access point details
    inner class WixiGatewayDetails(
        ssid24g: String? = null,
        passphrase24g: String? = null,
        ssid5g: String? = null,
        passphrase5g: String? = null
    ) {
        /**
         * All four fields are mutable and nullable, and null stands for a value that was not read
         * from the router. An instance is created in getWifiDetails and then handed to
         * SharedState.updateGateway.
         */
        var ssid24g: String? = ssid24g
        var passphrase24g: String? = passphrase24g
        var ssid5g: String? = ssid5g
        var passphrase5g: String? = passphrase5g
    }

}
