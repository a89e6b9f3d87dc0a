/*
 * Shows the OIDC authorization page in a full-screen WebView and watches its navigations for the
 * redirect URL. A navigation that starts with the redirect URL is taken over: OidcManager either
 * supplies a retry URL, which is loaded in a fresh WebView, or receives the redirect and finishes
 * authentication. Backing out of the first page, a new intent, a CANCELING state or missing extras
 * cancel the flow. Outcomes are reported to OidcManager on new background threads, while the
 * WebView is torn down and exit() is called on the UI thread. Pause and resume are passed on as
 * foreground changes.
 */
package com.lanretix.android.lola.client.oidc;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

public class OidcWebViewActivity extends BaseActivity {

    /**
     * The WebView on screen. It is null before setup, after deleteWebView, or when setup fails,
     * and in those cases onKeyDown falls back to default handling.
     */
    private WebView webView;

    /**
     * Detaching the client before destroy keeps later navigations from reaching hookUrl; nulling
     * the field makes repeat calls do nothing.
     */
    private void deleteWebView() {
        LogUtil.methodStart("");

        if (null != webView) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        LogUtil.methodEnd("");
    }

    /**
     * The manager call runs on a new thread with the captured URL string, so the WebView can be
     * torn down at once without waiting for it.
     */
    private void finishAuthentication(final String url) {
        LogUtil.methodStart("");

        Runnable task = new Runnable() {
            @Override
            public void run() {

                OidcManager.getInstance().finishAuthentication(Uri.parse(url));
            }
        };
        new Thread(task).start();

        deleteWebView();
        exit();

        LogUtil.methodEnd("");
    }


    /**
     * Returns true when the URL is handled here, which stops the WebView from loading it; false
     * lets the WebView load it. The match is a plain prefix test, so a redirect URL R also matches
     * R followed by any query.
     */
    private boolean hookUrl(final String redirectUrl, final String url) {
        LogUtil.methodStart(url);

        if (Util.isStringValid(url) && url.startsWith(redirectUrl)) {
            LogUtil.i("CCA OIDC_AUTHZ_AU_RES WebView");
            // The manager decides from the redirect whether to retry. If the retry URL is not
            // built, the flow ends through retryFailed and nothing is loaded.
            if (OidcManager.getInstance().isRetryRequired(Uri.parse(url))) {
                // retry
                OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqRetryUrl = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(Uri.parse(url));
                if (oidcAuthzAuReqRetryUrl.asyncResult.getResultCode() == ResultConstants.A_SUCCESS.getResultCode()){
                    retryOidcAuthzAuReq(oidcAuthzAuReqRetryUrl.url, redirectUrl);
                } else {
                    retryFailed(oidcAuthzAuReqRetryUrl.asyncResult);
                    LogUtil.e("retry Url is inValid.");
                }
            } else {
                finishAuthentication(url);
            }

            LogUtil.methodEnd("true");
            return true;

        } else {

            LogUtil.methodEnd("false");
            return false;
        }
    }

    private void retryFailed(final AsyncResult asyncResult){
        LogUtil.methodStart("");

        Runnable task = new Runnable() {
            @Override
            public void run() {

                OidcManager.getInstance().retryFailed(asyncResult);
            }
        };
        new Thread(task).start();

        deleteWebView();
        exit();

        LogUtil.methodEnd("");
    }

    /**
     * The old WebView is destroyed first and a new one is set up with the same redirect URL. It
     * becomes the field only after loadUrl, so a failure leaves webView null and reports
     * launchWebViewFailed.
     */
    private void retryOidcAuthzAuReq(final String reqUrl, final String redirectUrl) {
        LogUtil.methodStart("reqUrl=" + reqUrl);

        deleteWebView();

        try {
            WebView newWebView = new WebView(this);
            setUpWebView(newWebView, redirectUrl);

            newWebView.loadUrl(reqUrl);

            setWebViewContent(newWebView);

        } catch (Exception e) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().launchWebViewFailed();
                }
            };
            new Thread(task).start();

            deleteWebView();
            exit();
        }

        LogUtil.methodEnd("");
    }

    private void setUpWebView(WebView newWebView, final String redirectUrl) {
        // JavaScript is enabled for the login pages. Both overloads go to hookUrl: the String one
        // is called on older API levels, the WebResourceRequest one from API 24 (N).
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("< N");
                return hookUrl(redirectUrl, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.i(">= N");
                String url = request.getUrl().toString();
                return hookUrl(redirectUrl, url);
            }
        });
    }

    private void setWebViewContent(WebView newWebView) {
        LogUtil.methodStart("");

        // The activity content is replaced before the WebView is recorded as current.
        setContentView(newWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = newWebView;

        LogUtil.methodEnd("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.methodStart("");

        LogUtil.release_e("OidcWebViewActivity onCreate");

        String startUrl;
        String redirectUrl;

        Intent intent = getIntent();
        startUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewStartUrl");
        redirectUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl");

        OidcManager.AuthenticationState state;
        // The state is read while holding the manager's lock mLockAuthenticationState.
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            state = OidcManager.getInstance().getAuthenticationState();
        }

        // A cancel already in progress, or a missing start or redirect URL, ends the activity
        // before any WebView is created.
        if (state == OidcManager.AuthenticationState.CANCELING ||
                false == Util.isStringValid(startUrl) ||
                false == Util.isStringValid(redirectUrl)) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();

            deleteWebView();
            exit();

            LogUtil.methodEnd("");
            return;
        }

        try {
            WebView newWebView = new WebView(this);
            setUpWebView(newWebView, redirectUrl);

            newWebView.loadUrl(startUrl);

            setWebViewContent(newWebView);

        } catch (Exception e) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    OidcManager.getInstance().launchWebViewFailed();
                }
            }).start();

            deleteWebView();
            exit();

            LogUtil.methodEnd("");
            return;
        }

        LogUtil.methodEnd("");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Any new intent that arrives while the page is open cancels the flow.
        super.onNewIntent(intent);
        LogUtil.methodStart("");

        LogUtil.release_e("OidcWebViewActivity onNewIntent");

        new Thread(new Runnable() {
            @Override
            public void run() {

                OidcManager.getInstance().cancelAuthentication();
            }
        }).start();


        deleteWebView();
        exit();

        LogUtil.methodEnd("");
    }


    @Override
    public void onPause() {
        super.onPause();

        LogUtil.release_e("OidcWebViewActivity onPause");

        // Each pause and resume is reported to the manager as a foreground change.
        OidcManager.getInstance().onForegroundChange(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.release_e("OidcWebViewActivity onResune");

        OidcManager.getInstance().onForegroundChange(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.methodStart("");

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (null == webView) {

                    LogUtil.methodEnd("webView is null");
                    return super.onKeyDown(keyCode, event);
                }
                if (webView.canGoBack()) {
                    LogUtil.i("go back");
                    webView.goBack();
                    return true;

                } else {

                    LogUtil.i("exit");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            OidcManager.getInstance().cancelAuthentication();
                        }
                    }).start();


                    deleteWebView();
                    exit();
                    return true;
                }
            }
        }

        LogUtil.methodStart("");
        return super.onKeyDown(keyCode, event);
    }
}
