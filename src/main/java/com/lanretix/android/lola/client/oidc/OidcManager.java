/*
 * Runs one OIDC authorization flow at a time through a singleton. startAuthentication checks
 * connectivity and verifies the app through SecureWrapper, and it can fetch an MDN over a mobile
 * network. It then builds the authorization URL from OidcParam and opens it in a WebView activity
 * or a Custom Tabs activity. The redirect returns through finishAuthentication, and every path
 * ends in finishSuccess or finishFailed, which notify the Callback if it is still set and then
 * drop it. Three public lock objects guard the authentication state, the prepared flag and the
 * foreground counter. startPrepareForAuthentication can run beforehand, off the main thread, so
 * that the later start skips the network probe and the MDN fetch.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretix.android.lola.client.bearer.MobileConnection;
import com.lanretix.android.lola.client.bearer.MobileConnectionFactory;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;

public class OidcManager {

    /**
     * Created eagerly when the class loads, and getInstance always returns this object, so every
     * field below is state shared by all callers in the process.
     */
    private static final OidcManager instance = new OidcManager();

    /**
     * Holds the current run's parameters. startAuthentication and initOidcParam replace it and
     * deleteData sets it to null, so methods that dereference it either catch NullPointerException
     * or assume a run has been started.
     */
    private OidcParam oidcParam;
    /**
     * One-shot result listener: finishSuccess and finishFailed set it to null after use, so only
     * the first finish after a start reaches the caller.
     */
    private Callback callback;
    private String clientId;
    private OnForegroundCallback onForegroundCallback;

    public enum ResumeState {
        INIT,           // 通常
        WAIT_CANCEL     // キャンセル待ち
    }
    /**
     * Package-visible and read or written without a lock; doAuthenticationCustomTabs resets it to
     * INIT just before opening the Custom Tabs activity.
     */
    ResumeState resumeState = ResumeState.INIT;

    public enum AuthenticationState {
        NOT_EXECUTING,               // 未実行中
        BEFORE_DISPLAYING_BROWSER,   // ブラウザ表示前
        DISPLAYING_BROWSER_WEBVIEW,  // ブラウザ表示中(WebView)
        DISPLAYING_BROWSER_CUSTOMTABS, // ブラウザ表示中(Custom Tabs)
        AFTER_DISPLAYING_BROWSER,    // ブラウザ表示後
        CANCELING                    // キャンセル中
    }
    /**
     * Private and reached only through the plain getter and setter, so BEFORE_DISPLAYING_BROWSER
     * and CANCELING, which nothing in this class writes, can only be set through the public
     * setter. Callers in this class hold mLockAuthenticationState around each read-then-act step.
     */
    private AuthenticationState mAuthenticationState = AuthenticationState.NOT_EXECUTING;
    public Object mLockAuthenticationState = new Object();
    /**
     * Net count of foreground events minus background events seen by onForegroundChange. It is
     * reset to 0 by startAuthentication and guarded by mLockOnForeground.
     */
    private int onForegroundCount = 0;
    public Object mLockOnForeground = new Object();

    /**
     * Lifecycle watcher created only after the Custom Tabs activity is started. Its stop() clears
     * this field, so a non-null value means monitoring is still active.
     */
    private ActivitySpyForOidc activitySpy;

    /** 事前準備完了フラグ */
    private Boolean mIsPrepared = false;
    /**
     * Guards mIsPrepared. startPrepareForAuthentication clears the flag on entry and sets it only
     * after the network probe and app verification pass, so a failed prepare leaves it false and
     * the next start repeats those checks.
     */
    public Object mLockPrepare = new Object();

    private OidcManager() {
    }

    @NonNull
    public static OidcManager getInstance() {
        return instance;
    }

    public void setResumeState(ResumeState resumeState) {
        this.resumeState = resumeState;
    }

    public ResumeState getResumeState() {
        return this.resumeState;
    }

    public OidcParam initOidcParam() {
        LogUtil.methodStart("");

        // The previous OidcParam, if any, has its clear methods run before it is replaced by a
        // fresh one.
        deleteData();
        oidcParam = new OidcParam();

        LogUtil.methodEnd("");

        return getOidcParam();
    }

    /**
     * OIDC認証プロセスを開始します。
     * <p>事前に{@link #startPrepareForAuthentication}が実行されていない場合、ネットワーク接続確認を行い、必要に応じてMDNを取得します。</p>
     * @param activity アプリのアクティビティインスタンス
     * @param clientId クライアントID
     * @param optionParam OIDCのパラメーター
     * @param callback OIDCの結果を受け取るインスタンス
     * @param onForegroundCallback フォアグランド状態を受け取るインスタンス
     */
    public void startAuthentication(@NonNull Activity activity, @NonNull String clientId, @NonNull OidcParam.OptionParam optionParam, @NonNull Callback callback, @NonNull
            OnForegroundCallback onForegroundCallback) {
        // The callback, client ID and foreground listener are stored first because every early
        // exit below goes through finishFailed, which reports to that callback and then clears it.
        // The foreground counter restarts at 0 so the first foreground event of this run reaches
        // the listener.
        LogUtil.methodStart("");

        oidcParam = new OidcParam(activity, optionParam);
        this.callback = callback;
        this.clientId = clientId;
        synchronized (mLockOnForeground) {
            this.onForegroundCallback = onForegroundCallback;
            this.onForegroundCount = 0;
        }

        // Network接続確認
        boolean isPrepared;
        // If a prior startPrepareForAuthentication succeeded, the MDN cache clear and the HEAD
        // probe already happened, so both are skipped here.
        synchronized (mLockPrepare) {
            isPrepared = getIsPrepared();
        }
        if (!isPrepared) {
            SecureWrapper.getInstance().clearCachedMdn(); // MDNキャッシュクリア
            if (!isNetworkConnect(oidcParam.optionParam.serverEnv)) {
                // ネットワーク未接続
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_CONNECTION));
                LogUtil.methodEnd("Network disconnects");
                return;
            }
        }

        // キャンセル状態確認
        AuthenticationState curState;
        synchronized (mLockAuthenticationState) {
            curState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == curState) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
            LogUtil.methodEnd("app cancel");
            return;
        }

        // アプリ認証
        SecureWrapper.ApiResult apiResult = SecureWrapper.getInstance().verifyApplication();
        // Any result code other than A_SUCCESS ends the run and passes the wrapper's own
        // AsyncResult through to the callback.
        if (apiResult.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            // アプリ認証失敗
            finishFailed(new OidcFailureResult(apiResult.asyncResult));
            LogUtil.methodEnd("Application Verify failed");
            return;
        }

        // キャンセル状態確認
        synchronized (mLockAuthenticationState) {
            // The cancel state is read again because app verification can take time, so a cancel
            // set in the meantime stops the run before any browser opens.
            curState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == curState) {
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
            LogUtil.methodEnd("app cancel");
            return;
        }

        // Browser choice: below API 23 the flow always uses WebView. Otherwise Chrome must be
        // enabled or the run fails, and Custom Tabs is used only if Chrome supports both Custom
        // Tabs and app links. For example, API 28 with Chrome enabled but no app-link support
        // falls back to WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Marshmallow(API23)未満はWebView
            doAuthenticationWebView(clientId, activity);
            LogUtil.methodEnd("< M use webview");
            return;
        }

        if (!CustomTabsHelper.isChromeEnabled(activity)) {
            // Custom Tabs 無効
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_CUSTOM_TABS_INVALID));
            LogUtil.methodEnd("Chrome disable");
            return;
        }

        if (!CustomTabsHelper.canChromeUseForCustomTabs(activity)) {
            // Chrome がCustom Tabsに対応していないバージョンの場合
            doAuthenticationWebView(clientId, activity);
            LogUtil.methodEnd("Chrome version is old. use webview.");
            return;
        }

        if (!CustomTabsHelper.canChromeUseForApplinks(activity)) {
            // applinksが利用できない場合
            doAuthenticationWebView(clientId, activity);
            LogUtil.methodEnd("applinks invalid. use webview");
            return;
        }

        doAuthenticationCustomTabs(clientId, activity);
        LogUtil.methodEnd("");
    }

    /**
     * 認証の事前準備として、ネットワーク接続確認、アプリ認証およびMDNの取得を行います。
     * <p>MDNの取得完了まで待機するため、メインスレッド以外から呼び出してください。</p>
     * @param context アプリのコンテキストインスタンス
     * @param optionParam OIDCのパラメーター
     * @return 取得に失敗した場合は空の文字列("")を戻します。
     */
    public String startPrepareForAuthentication(@NonNull Context context, @NonNull OidcParam.OptionParam optionParam) {
        // Must run off the main thread because getMdnByIp blocks on a latch. The local OidcParam
        // is built without an activity and shadows the field, so the parameters of any current run
        // are left untouched.
        LogUtil.methodStart("");

        synchronized (mLockPrepare) {
            setIsPrepared(false);
        }

        String eff_kid = "";

        OidcParam oidcParam = new OidcParam(null, optionParam);

        SecureWrapper.getInstance().clearCachedMdn(); // MDNキャッシュクリア
        if (!isNetworkConnect(oidcParam.optionParam.serverEnv)) {
            // ネットワーク未接続
            LogUtil.methodEnd("Network disconnects");
            return eff_kid;
        }

        // アプリ認証
        SecureWrapper.ApiResult apiResult = SecureWrapper.getInstance().verifyApplication();
        if (apiResult.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            // アプリ認証失敗
            LogUtil.methodEnd("Application Verify failed");
            return eff_kid;
        }

        // The MDN is fetched only when loginHint is set. A fetch failure still marks preparation
        // as done and returns an empty eff_kid, whereas a network or verification failure returns
        // early with the flag still false.
        if (oidcParam.optionParam.loginHint) {
            // MDNキャッシュ
            if (getMdnByIp(context).getResultCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                // 成功
                eff_kid = oidcParam.getRequest(0);
            } else {
                // 失敗
                LogUtil.methodEnd("getMdnByIp failed");
            }
        }

        synchronized (mLockPrepare) {
            setIsPrepared(true);
        }

        LogUtil.methodEnd("");

        return eff_kid;
    }

    /**
     * ユーザーキャンセルとして認証処理を終了します。
     */
    public void cancelAuthentication() {
        // Monitoring is stopped first so that the later destruction of the Custom Tabs activity
        // does not also fire cancelAuthenticationForced. A_CLIENT_USER_CANCEL reaches the caller
        // only if no earlier finish has consumed the callback.
        LogUtil.methodStart("");

        // 認証処理を強制停止
        if (activitySpy != null) {
            activitySpy.stop();
        }

        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_USER_CANCEL));

        LogUtil.methodEnd("user cancel");
    }

    /**
     * 強制キャンセルとして認証処理を終了します。
     */
    public void cancelAuthenticationForced() {
        // ActivitySpyForOidc also takes this path when OidcCustomTabsActivity is destroyed before
        // a redirect receiver activity is created.
        LogUtil.methodStart("");

        // 認証処理を強制停止
        if (activitySpy != null) {
            activitySpy.stop();
        }

        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_FORCED_CANCEL));

        LogUtil.methodEnd("forced cancel");
    }

    /**
     * OidcCustomTabsActivityに終了を指示します。
     */
    public void cancelCustomTabs() {
        LogUtil.methodStart("");

        // SINGLE_TOP with CLEAR_TOP targets the existing OidcCustomTabsActivity instead of
        // stacking a new one, and the boolean extra tells it to finish. A null oidcParam or
        // activity lands in the catch and ends the run as unexpected.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.lanretix.android.lola.oidcCustomTabsFinish", true);
            intent.setClassName(oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
            getOidcParam().activity.startActivity(intent);
            LogUtil.d("startActivity(OidcCustomTabsActivity)");
        } catch (NullPointerException e) {
            LogUtil.e("oidcParam.activity is null");
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_UNEXPECTED));
        }

        LogUtil.methodEnd("");
    }

    /**
     * OidcWebViewActivityを前面に呼び出します。
     */
    public void cancelWebView() {
        LogUtil.methodStart("");

        // The same flags bring the running OidcWebViewActivity to the front with no extra, so any
        // cancel handling after that is up to that activity.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(oidcParam.activity.getPackageName(), OidcWebViewActivity.class.getName());
            getOidcParam().activity.startActivity(intent);
            LogUtil.d("startActivity(OidcWebViewActivity)");
        } catch (NullPointerException e) {
            LogUtil.e("oidcParam.activity is null");
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_UNEXPECTED));
        }

        LogUtil.methodEnd("");
    }

    /**
     * URIのeff_kidを使用して、OIDC認可APIのリクエストURLを再作成します。
     * @param uri finishAuthenticationから渡されるuri
     * @return OIDC認可APIのリクエストURLインスタンス
     */
    public OidcParam.OidcAuthzAuReqUrl getOidcAuthzAuReqRetryUrl(Uri uri) {
        LogUtil.methodStart("");
        OidcParam.OidcAuthzAuReqUrl result;

        // Example: eff_kid=3 rebuilds the URL with effKid 3. A missing or empty value, or one such
        // as 3a that Integer.parseInt rejects, yields A_CLIENT_UNEXPECTED with a null url. When a
        // custom URL is configured, the number is not used.
        String ccaEffKid = uri.getQueryParameter("eff_kid");
        try {
            if (Util.isStringValid(ccaEffKid)) {
                int effKid = Integer.parseInt(ccaEffKid);
                result = getAuthenticationUrl(clientId, effKid);
            } else {
                result = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
            }
        } catch (NumberFormatException e) {
            LogUtil.e("NumberFormatException : ccaEffKid=" + ccaEffKid);
            result = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        LogUtil.methodEnd("reqUrl=" + result.url);
        return result;
    }

    /**
     * OIDCの情報を削除します。
     */
    public void deleteData() {
        LogUtil.methodStart("");

        // Once oidcParam is null, further calls do nothing.
        if (oidcParam != null) {
            oidcParam.clear1();
            oidcParam.clear2();
            oidcParam = null;
        }

        LogUtil.methodEnd("");
    }

    /**
     * 認証結果のURIを検証し、認証処理を終了します。
     * <p>キャンセル中の場合はキャンセルとして終了します。</p>
     * @param uri 認証処理で受け取ったURI情報
     */
    public void finishAuthentication(Uri uri) {
        // Checks run in a fixed order: cancel state, null URI, error parameters, state, then code.
        // The first check that fails picks the result, so a URI that carries both an error and a
        // valid code is reported as an error.
        LogUtil.methodStart("");

        AuthenticationState curState;
        synchronized (mLockAuthenticationState) {
            curState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == curState) {
            // キャンセル状態
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
            LogUtil.methodEnd("app cancel");
            return;
        }

        if (null == uri) {
            // URIが空の場合
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_OIDC_RES_URI_NULL));
            LogUtil.methodEnd("uri is null");
            return;
        }

        LogUtil.i("uri=" + uri.toString());

        String ccaErrorCode = uri.getQueryParameter("error");
        String ccaErrorDescription = uri.getQueryParameter("error_description") ;
        // A non-empty value in either error or error_description counts as an error, and the
        // missing one becomes an empty string. The arguments go to OidcFailureResult as error then
        // error_description, so they fill ccaErrType then ccaErrCode.
        if (Util.isStringValid(ccaErrorCode) || Util.isStringValid(ccaErrorDescription) ) {
            // CCAからエラー
            if (!Util.isStringValid(ccaErrorCode)) {
                ccaErrorCode = "";
            }
            if (!Util.isStringValid(ccaErrorDescription)) {
                ccaErrorDescription = "";
            }
            // Only the description HNY50006 maps to A_CCA_ERR_REQUEST_PARAM_EXPIRED; every other
            // error maps to A_CCA_ERR_OTHER.
            if ("HNY50006".equals(ccaErrorDescription)) {
                // 有効期限切れ
                finishFailed(new OidcFailureResult(ResultConstants.A_CCA_ERR_REQUEST_PARAM_EXPIRED, ccaErrorCode, ccaErrorDescription));
            } else {
                // その他
                finishFailed(new OidcFailureResult(ResultConstants.A_CCA_ERR_OTHER, ccaErrorCode, ccaErrorDescription));
            }

            LogUtil.methodEnd("CCA error");
            return;
        }

        String ccaState;
        // The try covers the oidcParam dereferences: if deleteData already ran, isStateValid
        // throws NullPointerException and the run ends as unexpected.
        try {
            ccaState = uri.getQueryParameter("state");
            if (!oidcParam.isStateValid(ccaState)) {
                // stateエラー
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_OIDC_RES_STATE_INVALID));
                LogUtil.methodEnd("state is invalid");
                return;
            }

            // auth_code取得
            String resultCode = uri.getQueryParameter("code");
            if (!Util.isStringValid(resultCode)) {
                // auth_code空
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_OIDC_RES_CODE_INVALID));
                LogUtil.methodEnd("code is invalid");
                return;
            }

            // The code is stored on oidcParam before finishSuccess, which keeps the OidcParam
            // object, so the code stays reachable through getOidcParam after success.
            oidcParam.code = resultCode;
        } catch (NullPointerException e) {
            // oidcParamがnullの場合はUnexpected
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_UNEXPECTED));
            LogUtil.methodEnd("oidcParam is null");
            return;
        }

        // 認証成功
        finishSuccess(uri);
        LogUtil.methodEnd("");
    }

    /**
     * Custom Tabsの起動失敗として認証処理を終了します。
     */
    public void lunchCustomTabsFailed() {
        LogUtil.methodStart("");

        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_LUNCH_CUSTOM_TABS_FAILED));

        LogUtil.methodEnd("lunch CustomTabs failed");
    }

    /**
     * WebViewの起動失敗として認証処理を終了します。
     */
    public void launchWebViewFailed() {
        LogUtil.methodStart("");

        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_LAUNCH_WEB_VIEW_FAILED));

        LogUtil.methodEnd("launch WebView failed");
    }

    /**
     * OnForegroundCallbackのフォアグランドコールバックを登録しているかを確認します。
     * @return 登録している場合：true、未登録の場合：false
     */
    public boolean isOnForegroundCallbackRegistered() {
        // Read under mLockOnForeground because finishSuccess and finishFailed clear the listener
        // under the same lock.
        synchronized (mLockOnForeground) {
            return null != onForegroundCallback;
        }
    }

    /**
     * OnForegroundCallbackの設定失敗として認証処理を終了します。
     */
    public void ConfigOnForegroundCallbackFailed() {
        LogUtil.methodStart("");

        finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED));

        LogUtil.methodEnd("config onForegroundCallback failed");
    }

    /**
     * retryの失敗として認証処理を終了します。
     * @param asyncResult エラーの理由
     */
    public void retryFailed(@NonNull AsyncResult asyncResult) {
        LogUtil.methodStart("");

        // The caller's AsyncResult is passed straight through as the failure reason.
        finishFailed(new OidcFailureResult(asyncResult));

        LogUtil.methodEnd("retry failed");
    }

    /**
     * フォアグラウンド状態の変化を受け取るリスナー
     */
    public interface OnForegroundCallback {
        /**
         * Custom Tabs / WebView からフォアグラウンド/バックグラウンドに遷移
         * @param status true:フォアグラウンド, false:バックグラウンド
         */
        void onChangeStatus(boolean status);
    }

    /**
     * OIDCのプロセス結果を受け取るためのリスナーです。
     */
    public interface Callback {
        /**
         * 認証成功時に呼び出されます。
         * @param uri 認証で受け取ったURI
         */
        void onSuccess(Uri uri);

        /**
         * 認証失敗時に呼び出されます。
         * @param result エラーの理由
         */
        void onFailure(OidcFailureResult result);
    }

    /**
     * 認証に失敗した際のエラーを表します。
     */
    public static class OidcFailureResult {
        /**
         * Public and mutable fields. In this class only the error branch of finishAuthentication
         * uses the three-argument constructor; every other failure leaves ccaErrType and
         * ccaErrCode null.
         */
        public AsyncResult result;
        public String ccaErrType;
        public String ccaErrCode;

        public OidcFailureResult(@NonNull AsyncResult result) {
            this(result, null, null);
        }

        public OidcFailureResult(@NonNull AsyncResult result, String ccaErrType, String ccaErrCode) {
            this.result = result;
            this.ccaErrType = ccaErrType;
            this.ccaErrCode = ccaErrCode;
        }
    }

    /**
     * Inner class, so stop() can clear the outer activitySpy field. While registered it sees every
     * activity of the application. Creation of a redirect receiver activity ends monitoring, and
     * destruction of OidcCustomTabsActivity while still monitoring counts as a forced cancel.
     */
    public class ActivitySpyForOidc implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;

        public ActivitySpyForOidc(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            LogUtil.methodStart("activity = " + activity.getClass().getSimpleName());
            // Stopping here means that when OidcCustomTabsActivity is destroyed after the redirect
            // has arrived, no forced cancel is triggered.
            if (activity instanceof AppLinksReceiveActivity) {
                // AppLinksで受信した場合は監視を終了する
                stop();
            } else if (activity instanceof CustomURLSchemeReceiveActivity) {
                // URLスキームで受信した場合も監視を終了する
                stop();
            }
            LogUtil.methodEnd("");
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            LogUtil.methodStart("activity = " + activity.getClass().getSimpleName());
            if (activity instanceof OidcCustomTabsActivity) {
                // OidcCustomTabsActivityが終了する場合のみcancelAuthenticationForced()を実行する
                // 上記以外のActivityが終了する場合は何もしない
                cancelAuthenticationForced();
            }
            LogUtil.methodEnd("");
        }

        /**
         * Registers on the Application that owns the given activity, so callbacks arrive for all
         * of the app's activities, not just that one.
         */
        public void start() {
            LogUtil.methodStart("");
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            LogUtil.methodEnd("");
        }

        /**
         * Clearing activitySpy makes the null checks in the finish and cancel methods skip a
         * second unregister.
         */
        public void stop() {
            LogUtil.methodStart("");
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activitySpy = null;
            LogUtil.methodEnd("");
        }
    }

    /**
     * Unlike finishFailed, only clear1 runs and the OidcParam object is kept, so the stored code
     * remains readable. The callback is invoked while mLockAuthenticationState is held.
     */
    private void finishSuccess(@NonNull Uri uri) {
        synchronized (mLockAuthenticationState) {
            LogUtil.methodStart("");

            if (activitySpy != null) {
                activitySpy.stop();
            }

            SecureWrapper.getInstance().clearCachedMdn(); // MDNキャッシュクリア

            AuthenticationState curState = getAuthenticationState();
            // Only the three in-progress states move to AFTER_DISPLAYING_BROWSER; NOT_EXECUTING
            // and CANCELING are left as they are.
            if ((AuthenticationState.BEFORE_DISPLAYING_BROWSER == curState) || (AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS
                    == curState) || (AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == curState)) {
                // ブラウザ表示前または表示中
                setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            if (oidcParam != null) {
                oidcParam.clear1();
            }
            if (callback != null) {
                callback.onSuccess(uri);
                callback = null;
            } else {
                LogUtil.e("callback is null");
            }
            clientId = null;
        }

        // The foreground listener is cleared under its own lock after the state lock is released,
        // so foreground events that arrive later are only logged.
        synchronized (mLockOnForeground) {
            onForegroundCallback = null;
        }

        LogUtil.methodEnd("uri=" + uri);
    }


    /**
     * Every failure path ends here. Java monitors are reentrant, so the CANCELING branches in
     * doAuthenticationCustomTabs and doAuthenticationWebView can call this while they already hold
     * mLockAuthenticationState.
     */
    private void finishFailed(@NonNull OidcFailureResult result) {
        synchronized (mLockAuthenticationState) {
            LogUtil.methodStart("");

            if (activitySpy != null) {
                activitySpy.stop();
            }

            SecureWrapper.getInstance().clearCachedMdn(); // MDNキャッシュクリア

            AuthenticationState curState = getAuthenticationState();
            if ((AuthenticationState.BEFORE_DISPLAYING_BROWSER == curState) || (AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS
                    == curState) || (AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == curState)) {
                // ブラウザ表示前または表示中
                setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            // deleteData runs clear1 and clear2 and drops oidcParam, so getOidcParam returns null
            // after a failure until the next start or initOidcParam.
            deleteData();

            // Clearing the callback makes failure reporting one-shot. For example, calling
            // cancelAuthentication after a failure has been reported only logs that the callback
            // is null.
            if (callback != null) {
                callback.onFailure(result);
                callback = null;
            } else {
                LogUtil.e("callback is null");
            }
            clientId = null;
        }

        synchronized (mLockOnForeground) {
            onForegroundCallback = null;
        }

        LogUtil.methodEnd("");
    }

    /**
     * Expects a non-null uri, since toString is called on it for logging first. Returns true only
     * when error_description equals HNY50001 or HNY50101; a missing or empty description gives
     * false.
     */
    public boolean isRetryRequired(Uri uri) {
        LogUtil.methodStart("uri=" + uri.toString());

        String ccaErrorDescription = uri.getQueryParameter("error_description");
        boolean retryRequired = false;
        if (Util.isStringValid(ccaErrorDescription)) {
            retryRequired = "HNY50001".equals(ccaErrorDescription)
                    || "HNY50101".equals(ccaErrorDescription);
        }

        LogUtil.methodEnd("retryRequired=" + retryRequired);

        return retryRequired;
    }

    /**
     * A non-empty customUrl takes precedence and ignores effKid; otherwise effKid goes into the
     * standard request URL. Both branches dereference oidcParam.
     */
    private OidcParam.OidcAuthzAuReqUrl getAuthenticationUrl(String clientId, int effKid) {
        LogUtil.methodStart("");
        OidcParam.OidcAuthzAuReqUrl result;

        // カスタムURLが指定されている場合はカスタムURLを使用する
        if (!Util.isStringValid(oidcParam.optionParam.customUrl)) {
            result = oidcParam.getOidcAuthzAuReqUrl(clientId, effKid);
        } else {
            result = oidcParam.getOidcAuthzAuReqCustomUrl(clientId);
        }

        LogUtil.methodEnd("");
        return result;
    }

    public AuthenticationState getAuthenticationState() {
        return mAuthenticationState;
    }

    /**
     * Example: starting from 0, a true event calls back with true and the count becomes 1. A
     * second true gives no callback and a count of 2. A false gives no callback and a count of 1.
     * Another false calls back with false and the count returns to 0.
     */
    public void onForegroundChange(boolean status) {
        LogUtil.methodStart("");

        synchronized (mLockOnForeground) {
            // 0->1（フォアグラウンド）または1->0（バックグラウンド）の場合のみコールバックする
            if ((0 == onForegroundCount && status) || (1 == onForegroundCount && !status)) {
                if (onForegroundCallback != null) {
                    onForegroundCallback.onChangeStatus(status);
                } else {
                    LogUtil.i("callback is null");
                }
            }

            if (status) {
                // フォアグラウンドの場合は+1
                onForegroundCount++;
            } else {
                // バックグラウンドの場合は-1
                onForegroundCount--;
            }
            LogUtil.methodEnd("status: " + status + " onForegroundCount: " + onForegroundCount);
        }
    }

    /**
     * The MDN fetch runs only for a standard URL with loginHint set, and only when preparation has
     * not done it already. Only A_SECURE_STORAGE_NEED_CLEAR aborts; any other MDN result lets the
     * flow build the URL with effKid 0. The fetch blocks the thread that called
     * startAuthentication.
     */
    private void doAuthenticationCustomTabs(String clientId, Activity activity) {
        LogUtil.methodStart("");

        boolean isPrepared;
        if (!Util.isStringValid(oidcParam.optionParam.customUrl)) {
            // カスタムURLでない（通常の場合）
            synchronized (mLockPrepare) {
                isPrepared = getIsPrepared();
            }
            if (oidcParam.optionParam.loginHint && !isPrepared) {
                // MDNキャッシュ
                if (getMdnByIp(activity.getApplicationContext()).getResultCode() == ResultConstants.A_SECURE_STORAGE_NEED_CLEAR
                        .getResultCode()) {
                    // SecureStorageの削除を通知
                    finishFailed(new OidcFailureResult(ResultConstants.A_SECURE_STORAGE_NEED_CLEAR));
                    LogUtil.methodEnd("Need Delete Data");
                    return;
                }
            }
        }

        OidcParam.OidcAuthzAuReqUrl result = getAuthenticationUrl(clientId, 0);
        if (result.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            // URLが正しくない
            finishFailed(new OidcFailureResult(result.asyncResult));
            LogUtil.methodEnd("url invalid url=" + result.url);
            return;
        }

        // ブラウザ表示直前判定
        synchronized (mLockAuthenticationState) {
            // The read and the transition happen under one lock so a cancel cannot slip in
            // between. Any state other than BEFORE_DISPLAYING_BROWSER or CANCELING is left
            // unchanged and the browser still opens.
            AuthenticationState curState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == curState) {
                // ブラウザ表示前
                setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS);
            } else if (AuthenticationState.CANCELING == curState) {
                // キャンセル中
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
                LogUtil.methodEnd("app cancel");
                return;
            }
        }

        setResumeState(ResumeState.INIT);

        startCustomTabsActivity(result.url);

        LogUtil.methodEnd("");
    }

    /**
     * Same as doAuthenticationCustomTabs up to URL building. It then URL-decodes
     * oidcParam.redirectUri as UTF-8 and passes both URLs as extras to OidcWebViewActivity. No
     * lifecycle watcher is started on this path.
     */
    private void doAuthenticationWebView(String clientId, Activity activity) {
        LogUtil.methodStart("");
        boolean isPrepared;
        if (!Util.isStringValid(oidcParam.optionParam.customUrl)) {
            // カスタムURLでない（通常の場合）
            synchronized (mLockPrepare) {
                isPrepared = getIsPrepared();
            }
            if (oidcParam.optionParam.loginHint && !isPrepared) {
                // MDNキャッシュ
                if (getMdnByIp(activity.getApplicationContext()).getResultCode() == ResultConstants.A_SECURE_STORAGE_NEED_CLEAR
                        .getResultCode()) {
                    // SecureStorageの削除を通知
                    finishFailed(new OidcFailureResult(ResultConstants.A_SECURE_STORAGE_NEED_CLEAR));
                    LogUtil.methodEnd("Need Delete Data");
                    return;
                }
            }
        }

        OidcParam.OidcAuthzAuReqUrl result = getAuthenticationUrl(clientId, 0);

        if (result.asyncResult.getResultCode() != ResultConstants.A_SUCCESS.getResultCode()) {
            // URLが正しくない
            finishFailed(new OidcFailureResult(result.asyncResult));
            LogUtil.methodEnd("url invalid url=" + result.url);
            return;
        }

        String redirectUri;
        try {
            redirectUri = URLDecoder.decode(oidcParam.redirectUri, "UTF-8"); // redirectUriをデコードする
        } catch (UnsupportedEncodingException e) {
            // Unexpectedエラーとして終了
            finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_UNEXPECTED));
            LogUtil.e(e.getMessage());
            return;
        }

        // ブラウザ表示直前判定
        synchronized (mLockAuthenticationState) {
            AuthenticationState curState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == curState) {
                // ブラウザ表示前
                setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_WEBVIEW);
            } else if (AuthenticationState.CANCELING == curState) {
                // キャンセル中
                finishFailed(new OidcFailureResult(ResultConstants.A_CLIENT_APP_CANCEL));
                LogUtil.methodEnd("app cancel");
                return;
            }
        }

        // 認証開始、WebView
        LogUtil.i("CCA OIDC_AUTHZ_AU_REQ WebView");

        // Started from the activity passed in; the Custom Tabs path starts its activity through
        // oidcParam.activity instead.
        Intent intent = new Intent(activity, OidcWebViewActivity.class);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewStartUrl", result.url);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl", redirectUri);
        activity.startActivity(intent);

        LogUtil.methodEnd("");
    }

    /**
     * Looks up a probe URL for serverEnv in OidcConstants.CONNECT_CHECK_URL_LIST and falls back to
     * a fixed URL when the lookup returns null; any non-null value is converted with
     * String.valueOf.
     */
    private String getConnectCheckUrl(String serverEnv) {

        String connectCheckUrl;
        Object urlObject = Util.getValueFromServerEnv(OidcConstants.CONNECT_CHECK_URL_LIST, serverEnv);
        if (urlObject == null) {
            connectCheckUrl = "https://check.example/res/resources/Android/latest_version.json";
        } else {
            connectCheckUrl = String.valueOf(urlObject);
        }

        return connectCheckUrl;
    }

    /**
     * Takes no lock itself; callers in this class wrap it in mLockPrepare.
     */
    public void setIsPrepared(Boolean isPrepared) {
        this.mIsPrepared = isPrepared;
        LogUtil.d("setIsPrepared : " + mIsPrepared);
    }

    public Boolean getIsPrepared() {
        return mIsPrepared;
    }

    /**
     * Takes no lock itself; callers in this class hold mLockAuthenticationState when they read the
     * state and then set it.
     */
    public void setAuthenticationState(AuthenticationState mAuthenticationState) {
        this.mAuthenticationState = mAuthenticationState;
        LogUtil.d("setAuthenticationState : " + mAuthenticationState);
    }

    /**
     * The watcher is created after startActivity and bound to oidcParam.activity, so from then on
     * destruction of OidcCustomTabsActivity before a redirect counts as a forced cancel.
     */
    private void startCustomTabsActivity(String url) {
        LogUtil.methodStart("");
        LogUtil.i("CCA OIDC_AUTHZ_AU_REQ CustomTabs");

        Intent intent = new Intent();
        intent.putExtra("com.lanretix.android.lola.oidcAuthenticationUrl", url);
        intent.setClassName(oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
        oidcParam.activity.startActivity(intent);

        activitySpy = new ActivitySpyForOidc(this.oidcParam.activity);
        activitySpy.start();
        LogUtil.methodEnd("");
    }

    public OidcParam getOidcParam() {
        return oidcParam;
    }

    /**
     * Callback passed to changeToMobileConnection. It fills the one-element arrays shared with
     * getMdnByIp and counts the latch down on every path; without that countDown getMdnByIp would
     * wait forever. When isNew is true, the MDN is requested over mobileConnection's network
     * unless the run is CANCELING; false yields A_CLIENT_ERR_CONNECTION.
     */
    private void onMobileConnectionChecked(boolean[] isMobileConnection, @Nullable AsyncResult[] result, @NonNull MobileConnection
            mobileConnection, @NonNull CountDownLatch countDownLatch, boolean isNew) {
        LogUtil.methodStart("isMobileConnection=" + isNew);
        isMobileConnection[0] = isNew;
        if (isNew) {
            AuthenticationState curState;
            synchronized (mLockAuthenticationState) {
                curState = getAuthenticationState();
            }

            if (AuthenticationState.CANCELING == curState) {
                result[0] = ResultConstants.A_CLIENT_APP_CANCEL;
            } else {
                SecureWrapper.ApiResult apiResult = SecureWrapper.getInstance().getMdnByIP(mobileConnection.getNetwork());
                result[0] = apiResult.asyncResult;
            }
        } else {
            result[0] = ResultConstants.A_CLIENT_ERR_CONNECTION;
        }
        countDownLatch.countDown();
        LogUtil.methodEnd("");
    }

    /**
     * Sends a HEAD request with a 2-second connect timeout and a 1-second read timeout. Any HTTP
     * status, even 404 or 500, counts as connected; -1 (no valid HTTP response) or any exception
     * counts as not connected. The connection, wrapped by Firebase Performance instrumentation, is
     * disconnected in finally whenever it was opened.
     */
    private boolean isNetworkConnect(String serverEnv) {
        LogUtil.methodStart("");
        HttpURLConnection http = null;

        try {
            URL url = new URL(getConnectCheckUrl(serverEnv));
            http = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            http.setConnectTimeout(2000);    // 通信確立タイムアウト時間(ms)
            http.setReadTimeout(1000);       // データ読み込み時のタイムアウト時間(ms)
            http.setRequestMethod("HEAD");  // HEADメソッド指定（レスポンスヘッダーのみ取得）
            http.setDoOutput(false);
            http.setDoInput(false);

            http.connect();

            int responseCode = http.getResponseCode();
            if (responseCode != -1) {
                LogUtil.methodEnd("true responseCode=" + responseCode);
                return true;
            } else {
                LogUtil.methodEnd("");
                return false;
            }
        } catch (Exception e) {
            LogUtil.methodEnd("false " + e.getMessage());
            return false;
        } finally {
            if (null != http) {
                LogUtil.i("HttpURLConnection is closed");
                http.disconnect();
            }
        }
    }

    /**
     * Blocks the calling thread until onMobileConnectionChecked counts the latch down. The arrays
     * let the lambda hand values back, because captured locals must be effectively final. After
     * the wait, whether normal or interrupted, the connection is restored only if
     * isMobileConnection was set, and result[0] is returned as it stands.
     */
    private AsyncResult getMdnByIp(Context context) {
        LogUtil.methodStart("");

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final boolean[] isMobileConnection = {false};
        final AsyncResult[] result = new AsyncResult[1];

        final MobileConnection mobileConnection = MobileConnectionFactory.getInstance(
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));

        mobileConnection.changeToMobileConnection(
                isNew -> onMobileConnectionChecked(isMobileConnection, result, mobileConnection, countDownLatch, isNew));

        try {
            countDownLatch.await();
            if (isMobileConnection[0]) {
                mobileConnection.restore();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.e("InterruptedException");
            if (isMobileConnection[0]) {
                mobileConnection.restore();
            }
        }

        LogUtil.methodEnd("");
        return result[0];
    }
}
