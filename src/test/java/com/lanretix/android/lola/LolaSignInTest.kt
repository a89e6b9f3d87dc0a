package com.lanretix.android.lola

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.lanretix.android.lola.client.oidc.OidcManager
import com.lanretix.android.lola.client.oidc.OidcParam
import com.lanretix.android.lola.client.oidc.OidcWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import testing.idleMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class LolaSignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val lola = auIdLoginLOLa()

    private class Oidc : auIdLoginLOLa.OidcCallback {
        var success: Uri? = null
        var failure: auIdLoginLOLa.Result? = null
        override fun onSuccess(intentData: Uri) { success = intentData }
        override fun onFailure(result: auIdLoginLOLa.Result) { failure = result }
    }

    private class Tokens : auIdLoginLOLa.AuthTokenCallback {
        var values: List<Any?>? = null
        var failure: auIdLoginLOLa.Result? = null
        override fun onSuccess(a: String?, e: Long, b: String?, c: String?, d: String?) { values = listOf(a, e, b, c, d) }
        override fun onFailure(result: auIdLoginLOLa.Result) { failure = result }
    }

    /** The API workers run on their own threads and post to the main looper. */
    private fun await(done: () -> Boolean) = assertTrue(idleMainLooperUntil(5000, done))

    @Before
    fun init() {
        assertEquals(0, lola.init(app, "client-1").code)
    }

    /** The login as far as the WebView it opens, after a preparation, with Chrome lacking Custom Tabs. */
    private fun startLogin(callback: Oidc): Pair<Activity, android.content.Intent> {
        val chrome = PackageInfo().apply {
            packageName = "com.android.chrome"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome"; enabled = true }
        }
        shadowOf(app.packageManager).installPackage(chrome)
        OidcManager.getInstance().setIsPrepared(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(0, lola.requestAuthentication(activity, null, callback).code)
        await { shadowOf(activity).peekNextStartedActivity() != null }
        return activity to shadowOf(activity).nextStartedActivity
    }

    private fun redirect(intent: android.content.Intent, query: String) {
        val web = Robolectric.buildActivity(OidcWebViewActivity::class.java, intent).setup().get()
        val view = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val redirectUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl")
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "$redirectUrl?$query")
    }

    @Test
    fun initWithoutMetaDataGivesTheSettingError() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = null
        assertEquals(2, lola.init(app, "client-1").code)
    }

    @Test
    fun requestAuthenticationOpensTheLoginAndARedirectWithACodeSucceeds() {
        val callback = Oidc()
        val (_, intent) = startLogin(callback)
        assertEquals(OidcWebViewActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewStartUrl")!!
        assertTrue(url, url.contains("code_challenge_method=S256") && url.contains("&request="))

        redirect(intent, "code=abc&state=" + OidcManager.getInstance().oidcParam.state)
        await { callback.success != null || callback.failure != null }
        assertEquals("abc", callback.success!!.getQueryParameter("code"))
    }

    @Test
    fun aRedirectWithAnotherStateFails() {
        val callback = Oidc()
        val (_, intent) = startLogin(callback)
        redirect(intent, "code=abc&state=forged")
        await { callback.success != null || callback.failure != null }
        assertEquals(51, callback.failure!!.code)
    }

    @Test
    fun anotherApiWhileTheLoginRunsIsRefused() {
        val callback = Oidc()
        startLogin(callback)
        assertEquals(5, lola.refreshAuthToken(Tokens()).code)
        OidcManager.getInstance().cancelAuthentication()
        await { callback.failure != null }
        assertEquals(54, callback.failure!!.code)
    }

    @Test
    fun getAuthTokenGivesTokensAndKeepsARefreshToken() {
        lola.deleteData()
        OidcManager.getInstance().initOidcParam().apply {
            code = "code-7"; redirectUri = "https://test.ul.connect.auone.jp/r"; codeVerifier = "verifier"
        }
        val tokens = Tokens()
        assertEquals(0, lola.getAuthToken(null, tokens).code)
        await { tokens.values != null || tokens.failure != null }
        assertEquals("code-7", tokens.values!![0])
        assertTrue(lola.refreshTokenExists())

        val refreshed = Tokens()
        lola.refreshAuthToken(refreshed)
        await { refreshed.values != null }
        assertEquals("code-7", refreshed.values!![0])
    }

    @Test
    fun refreshAfterDeleteDataAsksForALogin() {
        lola.deleteData()
        val tokens = Tokens()
        lola.refreshAuthToken(tokens)
        await { tokens.failure != null }
        assertEquals(56, tokens.failure!!.code)
        assertTrue(!lola.refreshTokenExists())
    }

    @Test
    fun theAuthorizationUrlCarriesTheS256ChallengeOfTheVerifier() {
        val option = OidcParam.OptionParam().apply { serverEnv = "test_k1"; appLinksPrefix = "test."; appLinksId = "app" }
        val param = OidcParam(null, option)
        val url = param.getOidcAuthzAuReqUrl("client 1", 0).url
        val digest = MessageDigest.getInstance("SHA-256").digest(param.codeVerifier.toByteArray(Charsets.ISO_8859_1))
        val challenge = Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        assertTrue(url, url.startsWith("https://test.auth.idp.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt&response_type=code&client_id=client+1"))
        assertTrue(url, url.contains("&state=" + param.state + "&") && url.contains("&code_challenge=$challenge&"))
        assertEquals("https%3A%2F%2Ftest.ul.connect.auone.jp%2Fnet%2Flola%2Fhny_rt_lola%2Fapp", param.redirectUri)
    }
}
