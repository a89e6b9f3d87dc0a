/*
 * Hosts the Chrome Custom Tab that shows the OIDC authorization page and handles what comes back.
 * onCreate opens the tab for the URL in the intent extra, unless authentication is being cancelled
 * or the intent is a forwarded result. onNewIntent takes the redirect forwarded by the receive
 * activities, then either relaunches with a retry URL or hands the result to OidcManager. onResume
 * uses OidcManager's ResumeState to tell the user returning without a result, which cancels. With
 * a foreground callback registered, the tab opens through a bound Custom Tabs service session so
 * show/hide events reach OidcManager. Failures are reported to OidcManager on a new thread before
 * exiting.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;

/**
 * <p>OIDC(OpenID Connect)の認証要求時にChrome Custom Tabsを起動するアクティビティクラス。</p>
 */
public class OidcCustomTabsActivity extends BaseActivity {

    /**
     * Client, connection, session and builder belong to one launch. They are set in the service
     * callback and cleared by resetValue.
     */
    private CustomTabsClient mCustomTabsClient;
    private CustomTabsServiceConnection mCustomTabsServiceConnection;
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsIntent.Builder mBuilder;

    /**
     * Lets onCustomTabsServiceConnected build the session and launch only on its first call after
     * resetValue. Later calls on the same binding do nothing.
     */
    private boolean isFirstSession = true;

    private void prepareCustomTabsIntentBuilder(String OIDCAuthenticationUrl,
                                                Activity activity) {
        LogUtil.methodStart("");
        // Unbinds any earlier connection first, so a retry never leaves two bindings or reuses an
        // old session.
        resetValue();

        // Without a registered foreground callback, no navigation events are needed. The tab is
        // launched directly with a default builder and no service binding.
        if (!OidcManager.getInstance().isOnForegroundCallbackRegistered()) {
            LogUtil.i("skip CustomTabsServiceConnection");
            // On success the activity stays behind the tab and waits for onNewIntent or onResume;
            // only a failed launch reports and exits.
            if (!CustomTabsHelper.launchCustomTabs(OIDCAuthenticationUrl, activity, null)) {
                // The failure is reported on a new thread, not the UI thread, and exit() runs
                // without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().lunchCustomTabsFailed();
                    }
                }).start();
                exit();
            }

        } else {
            mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(@NonNull ComponentName name,
                                                         @NonNull CustomTabsClient client) {
                    LogUtil.methodStart("");
                    if (isFirstSession) {
                        setNotFirstSession();
                        setCustomTabsClient(client);
                        // warmup(0L) lets the browser start preparing before the URL is launched.
                        getCustomTabsClient().warmup(0L);
                        setBuilder(new CustomTabsIntent.Builder());
                        // The session callback maps TAB_SHOWN to onForegroundChange(true) and
                        // TAB_HIDDEN to onForegroundChange(false); other navigation events are
                        // ignored.
                        setCustomTabsSession(getCustomTabsClient().newSession(new CustomTabsCallback() {
                            @Override
                            public void onNavigationEvent(int navigationEvent, @Nullable Bundle extras) {
                                LogUtil.methodStart("");
                                switch (navigationEvent) {
                                    case TAB_SHOWN:
                                        LogUtil.i("TAB_SHOWN");
                                        LogUtil.release_e("CustomTabs SHOWN");
                                        OidcManager.getInstance().onForegroundChange(true);
                                        break;

                                    case TAB_HIDDEN:
                                        LogUtil.i("TAB_HIDDEN");
                                        LogUtil.release_e("CustomTabs HIDDEN");
                                        OidcManager.getInstance().onForegroundChange(false);
                                        break;
                                }
                                LogUtil.methodEnd("");
                            }
                        }));
                        try {
                            // newSession returns null when no session could be created. The tab is
                            // then not launched, and OidcManager is told the foreground callback
                            // could not be set up.
                            if (null == getCustomTabsSession()) {
                                LogUtil.e("mCustomTabsSession is null");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                                    }
                                }).start();
                                exit();
                                LogUtil.methodEnd("");
                                return;
                            }
                            // Attaching the session to the builder ties the launched tab to the
                            // callback above.
                            getBuilder().setSession(getCustomTabsSession());

                            if (!CustomTabsHelper.launchCustomTabs(OIDCAuthenticationUrl,
                                    activity,
                                    getBuilder())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OidcManager.getInstance().lunchCustomTabsFailed();
                                    }
                                }).start();
                                exit();
                                LogUtil.methodEnd("");
                                return;
                            }
                        } catch (NullPointerException npe) {
                            // A NullPointerException while wiring the session or launching is
                            // handled like a missing session.
                            LogUtil.e("catch NullPointerException on setSession");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                                }
                            }).start();
                            exit();
                        }
                    }
                    LogUtil.methodEnd("");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Losing the service drops the client and reports the tab as hidden; the
                    // session and builder fields are left untouched.
                    LogUtil.methodStart("");
                    setCustomTabsClient(null);
                    LogUtil.e("onServiceDisconnected");
                    OidcManager.getInstance().onForegroundChange(false);
                    LogUtil.methodEnd("");
                }
            };
            // A true result only means the bind was accepted; the session is built later in
            // onCustomTabsServiceConnected. A refused bind means the foreground callback cannot
            // work, so the activity reports and exits.
            if (CustomTabsClient.bindCustomTabsService(this,
                    "com.android.chrome",
                    mCustomTabsServiceConnection)) {

            } else {
                LogUtil.e("bindCustomTabsService failed");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                    }
                }).start();

                exit();
            }
        }


        LogUtil.methodEnd("");
    }

    private CustomTabsSession getCustomTabsSession() {
        return mCustomTabsSession;
    }

    /**
     * Unbinds only when a connection object exists, then clears every session field and sets
     * isFirstSession again.
     */
    private void resetValue() {
        if (null != mCustomTabsServiceConnection) {
            unbindService(mCustomTabsServiceConnection);
            mCustomTabsServiceConnection = null;
        }
        mBuilder = null;
        mCustomTabsClient = null;
        mCustomTabsSession = null;
        isFirstSession = true;
    }

    private void setBuilder(CustomTabsIntent.Builder builder) {
        mBuilder = builder;
    }

    private void setCustomTabsClient(CustomTabsClient customTabsClient) {
        mCustomTabsClient = customTabsClient;
    }

    private void setCustomTabsSession(CustomTabsSession customTabsSession) {
        mCustomTabsSession = customTabsSession;
    }

    private CustomTabsClient getCustomTabsClient() {
        return mCustomTabsClient;
    }

    private CustomTabsIntent.Builder getBuilder() {
        return mBuilder;
    }

    private void setNotFirstSession() {
        isFirstSession = false;
    }

    @Override
    public void exit() {
        // Releases the service binding before finishing, so the service is not left bound to a
        // finished activity.
        resetValue();
        super.exit();
    }

    //    アプリ起動時のChromeCustomTabs起動時の処理
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.methodStart("");
        LogUtil.release_e("OidcCustomTabsActivity onCreate");

        // A non-null bundle means the activity is being recreated. It returns here so a second tab
        // is not launched.
        if (null != savedInstanceState) {
            LogUtil.methodEnd("savedInstanceState != null");
            return;
        }

        Intent intent = getIntent();

        OidcManager.AuthenticationState state = null;
        // The state is read under OidcManager's lock and used after the lock is released, so the
        // check below acts on a snapshot.
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            state = OidcManager.getInstance().getAuthenticationState();
        }

//        認証キャンセル中、または認証結果受信後の起動の場合は、Custom Tabsを起動せずに終了する。
        if (OidcManager.AuthenticationState.CANCELING == state ||
                intent.getBooleanExtra(OidcConstants.OIDC_CUSTOM_TABS_FINISH, false)) {
            // Both cases report through lunchCustomTabsFailed and exit. A forwarded result that
            // creates a fresh instance ends here, not in finishAuthentication.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().lunchCustomTabsFailed();
                }
            }).start();
            exit();
        } else {
            // The URL comes from the OIDC_AUTHENTICATION_URL extra, and this activity is the
            // launching context.
            prepareCustomTabsIntentBuilder(intent.getStringExtra(OidcConstants.OIDC_AUTHENTICATION_URL), this);
            LogUtil.methodEnd("");
        }
    }

//    Appリンクや独自Scheme処理のためのインテントフィルタで受け付けたRedirect処理時の処理
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtil.methodStart("");
        LogUtil.release_e("OidcCustomTabsActivity onNewIntent");

        // The redirect URI decides the path: either OidcManager asks for a retry and a new
        // authorization URL is built from the URI, or the URI is the final result.
        if (OidcManager.getInstance().isRetryRequired(intent.getData())) {
            OidcParam.OidcAuthzAuReqUrl reqUrl = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(intent.getData());

            if (reqUrl.asyncResult.getResultCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                // Resetting to INIT before relaunching makes the onResume that follows onNewIntent
                // arm WAIT_CANCEL instead of cancelling.
                OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
                prepareCustomTabsIntentBuilder(reqUrl.url, OidcCustomTabsActivity.this);

//              リトライ時の画面遷移アニメーションを抑止する。
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                    // Passing zero for both animations suppresses the transition of the relaunch.
                    // This is only done up to API 33.
                    OidcCustomTabsActivity.this.overridePendingTransition(0, 0);
                }
            } else {
                // An unsuccessful retry URL result is handed to retryFailed on a new thread while
                // the activity exits.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().retryFailed(reqUrl.asyncResult);
                        LogUtil.e("retry Url is inValid.");
                    }
                }).start();
                exit();
            }
        } else {
            // Final redirect: OidcManager.finishAuthentication receives the URI on a new thread
            // while this activity closes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().finishAuthentication(intent.getData());
                }
            }).start();
            exit();
        }
        LogUtil.methodEnd("");
    }

//  ユーザのBACKキーによるキャンセル処理
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.methodStart("");
        LogUtil.release_e("OidcCustomTabsActivity onResume");

        // Hides the status bar, using the pre-API-30 flag or, from API 30, the
        // WindowInsetsController, and then hides the action bar. This keeps the activity bare
        // behind the tab.
        View view = getWindow().getDecorView();
        if (null != view) {
            if (Build.VERSION.SDK_INT < 30) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
            } else {
                WindowInsetsController controller = view.getWindowInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars());
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

//        ResumeStateがINIT以外の状態でonResumeが呼ばれた場合は、認証をキャンセルする。
        if (OidcManager.getInstance().getResumeState().equals(OidcManager.ResumeState.INIT)) {
            LogUtil.i("ResumeState=INIT");
            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.WAIT_CANCEL);
        } else {
            LogUtil.i("ResumeState=WAIT_CANCEL");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();

            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
            exit();
        }
        LogUtil.methodEnd("");
    }
}
