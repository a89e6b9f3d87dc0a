/*
 * Runs the client's public API calls through one shared instance, so that at most one asynchronous
 * operation is in progress at a time. The asynchronous calls (authentication, token fetch,
 * refresh, import and prepare) go through startApi. startApi sets a running flag under the
 * instance lock and runs the work on a new thread. That work then calls a finishApi overload,
 * which clears the flag and posts the caller's callback to the main looper. The synchronous calls
 * init, deleteData, getSecureString and storeSecureString are refused while the flag is set. A
 * prepare timer, guarded by mLockPrepareTimer, resets OidcManager's prepared state after a valid
 * time, and authentication or a new prepare cancels it first.
 */
package com.lanretix.android.lola.client.command;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.button.ButtonImage;
import com.lanretix.android.lola.client.oidc.OidcHelper;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  APIが呼び出された際に実行されるスレッド/タイマーの排他制御を行う為のクラス
 */
public class Command {
    /** PrepareForAuth待機時間（ms）	 */
    private static final int DEFAULT_PREPARE_VALID_TIME = 60 * 1000;

    /** SecureWrapper  */
    private final SecureWrapper mSecureWrapper = SecureWrapper.getInstance();
    /** インスタンス  */
    private static final Command instance = new Command();
    /** 実行中フラグ  */
    private boolean mIsApiRunning;
    /** prepare待機用タイマー  */
    private Timer mPrepareTimer;
    /** prepare待機用タイマー用パラメータ排他制御用ロックオブジェクト  */
    public Object mLockPrepareTimer = new Object();

    /**
     * インスタンスの取得
     * @return Command
     */
    public static Command getInstance() {
        // Returns the eagerly created singleton, so the running flag and the prepare timer are
        // shared by every caller in the process.
        return instance;
    }

    /**
     * タイマークリア
     */
    private synchronized void prepareTimerClear() {
        // Holds the instance monitor and then mLockPrepareTimer, so it cannot interleave with
        // finishApi arming a timer or with a timeout task that is already running. Cancelling does
        // not reset the prepared state; only the timeout task does that.
        LogUtil.methodStart("");

        synchronized (mLockPrepareTimer) {
            try {
                if (mPrepareTimer != null) {
                    LogUtil.d("timer.cancel()");
                    mPrepareTimer.cancel();
                }
                // Dropping the reference makes a second clear a no-op. It also forces finishApi to
                // build a fresh Timer, because a cancelled java.util.Timer rejects new schedules.
                mPrepareTimer = null;
            } catch (NullPointerException e) {
                LogUtil.e(e.getMessage());
            }
        }
        LogUtil.methodEnd("");
    }

    /**
     * APIの当該処理を開始
     * @param apiId apiId
     * @param runnable スレッド本体
     * @return Result
     */
    private synchronized auIdLoginLOLa.Result startApi(String apiId, Runnable runnable) {
        LogUtil.methodStart("");

        // The check and the set happen under the instance lock. A second call while one is running
        // gets S_CLIENT_ALREADY_STARTED tagged with its own API id, its runnable never runs, and
        // its callback is never called.
        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult(apiId);
        }
        // Only the finishApi overloads clear this flag, so every runnable passed here must end in
        // one of the static finish helpers. Until then, all API calls that check the flag are
        // refused.
        mIsApiRunning = true;
        LogUtil.d("mIsApiRunning = true");

        // The NO_ERROR result returned below only means the work was started; the real outcome
        // reaches the caller through its callback.
        Thread thread = new Thread(runnable);
        thread.start();

        LogUtil.methodEnd("");
        return ResultConstants.S_CLIENT_NO_ERROR.convertToResult(apiId);
    }

    /**
     * Prepare系のcallback到達時実行状態管理  APIの当該処理を終了
     * @param callback コールバック
     * @param assertionEncBase64 assertionEncBase64
     * @param validTime validTime
     */
    private synchronized void finishApi(final auIdLoginLOLa.PrepareCallback callback, final String assertionEncBase64, final int validTime) {
        // The flag is cleared before the callback is posted, so the callback itself may start
        // another API.
        LogUtil.methodStart("");
        mIsApiRunning = false;
        LogUtil.d("mIsApiRunning = false");

        int validTimeTmp = validTime;

        // A non-positive validTime falls back to 60 seconds. For example, 0 or -1 gives a 60000 ms
        // timeout, while 5000 gives 5 seconds.
        if (validTimeTmp <= 0) {
            validTimeTmp = DEFAULT_PREPARE_VALID_TIME;
        }

        boolean prepared;
        // The timer is armed only when OidcManager reports a successful prepare. The assertion
        // string is handed to the callback in either case.
        synchronized (OidcManager.getInstance().mLockPrepare) {
            prepared = OidcManager.getInstance().getIsPrepared();
        }
        if (prepared) {	// prepareOK

            synchronized (mLockPrepareTimer) {
                // タイマー設定
                mPrepareTimer = new Timer();
                mPrepareTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // When it fires, the task takes mLockPrepareTimer and then OidcManager's
                        // prepare lock, which is the same order prepareTimerClear uses for the
                        // timer lock. It then marks the state unprepared and clears the cached MDN
                        // value in SecureWrapper.
                        synchronized (mLockPrepareTimer) {
                            LogUtil.methodStart("timeout");
                            synchronized (OidcManager.getInstance().mLockPrepare) {
                                OidcManager.getInstance().setIsPrepared(false);
                            }
                            SecureWrapper.getInstance().clearCachedMdn();
                            LogUtil.methodEnd("");
                        }
                    }
                }, validTimeTmp);	// Timerをvalidtimeで指定されたミリ秒後に開始
            }
        }

        // The callback runs on the main looper thread, after the running flag has already been
        // cleared on the worker thread.
        Handler mainLoopHandler = new Handler(Looper.getMainLooper());
        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(assertionEncBase64);
                LogUtil.methodEnd("");
            }
        });

        LogUtil.methodEnd("");
    }

    /**
     * Oidc系のcallback到達時実行状態管理  APIの当該処理を終了
     * @param callback コールバック
     * @param result 結果
     * @param redirectUri リダイレクトURL
     */
    private synchronized void finishApi(final auIdLoginLOLa.OidcCallback callback, final auIdLoginLOLa.Result result, final Uri redirectUri) {
        LogUtil.methodStart("");
        // Cleared synchronously, although the state checks and the callback below run later on the
        // main thread.
        mIsApiRunning = false;
        LogUtil.d("mIsApiRunning = false");

        Handler mainLoopHandler = new Handler(Looper.getMainLooper());
        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every end of an authentication flow, whether success, failure or cancel,
                // consumes the prepared state.
                synchronized (OidcManager.getInstance().mLockPrepare) {
                    OidcManager.getInstance().setIsPrepared(false);
                }

                OidcManager.AuthenticationState tmpState;
                // Reads the state and resets it to NOT_EXECUTING under one lock, so a concurrent
                // cancelInForeground either lands before this point and is honoured, or sees
                // NOT_EXECUTING and is refused.
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    tmpState = OidcManager.getInstance().getAuthenticationState();
                    OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.NOT_EXECUTING);
                }

                // If the state was already NOT_EXECUTING, no callback is called at all. If it was
                // CANCELING, the cancel wins even when OidcManager reported success: OidcManager's
                // data is deleted and onFailure receives A_CLIENT_APP_CANCEL for API "02".
                if (OidcManager.AuthenticationState.NOT_EXECUTING != tmpState) {
                    if (OidcManager.AuthenticationState.CANCELING == tmpState) {
                        OidcManager.getInstance().deleteData();
                        callback.onFailure(ResultConstants.A_CLIENT_APP_CANCEL.convertToResult("02"));
                    } else {
                        // Success is decided by comparing the result code with A_SUCCESS. On the
                        // failure path redirectUri is null and is not passed on.
                        if (result.getCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                            callback.onSuccess(redirectUri);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                }
                LogUtil.methodEnd("");
            }
        });

        LogUtil.methodEnd("");
    }

    /**
     * AuthToken系のcallback到達時実行状態管理  APIの当該処理を終了
     * @param callback コールバック
     * @param result 結果
     * @param info info
     */
    private synchronized void finishApi(final auIdLoginLOLa.AuthTokenCallback callback, final auIdLoginLOLa.Result result, final SecureWrapper.TokenInfo info) {
        LogUtil.methodStart("");
        // The flag is cleared for token fetch ("03"), refresh ("05") and import ("04"), which all
        // end here.
        mIsApiRunning = false;
        LogUtil.d("mIsApiRunning = false");
        Handler mainLoopHandler = new Handler(Looper.getMainLooper());
        mainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a success result reads the TokenInfo fields, so the wrapper must supply
                // non-null token info whenever it reports success.
                if (result.getCode() == ResultConstants.A_SUCCESS.getResultCode()) {
                    callback.onSuccess(info.access_token, info.expires_in, info.id_token, info.auone_token, info.auone_url);
                } else {
                    callback.onFailure(result);
                }
                LogUtil.methodEnd("");
            }
        });
        LogUtil.methodEnd("");
    }

    /**
     * 認証開始(02)
     * @param activity activity
     * @param serviceProviderName serviceProviderName
     * @param optionParam optionParam
     * @param callback コールバック
     * @param foregroundCallback foregroundCallback
     * @return Result
     */
    public auIdLoginLOLa.Result requestAuthentication(final Activity activity, final String serviceProviderName, final OidcParam.OptionParam optionParam, final auIdLoginLOLa.OidcCallback callback,
            final auIdLoginLOLa.OnForegroundCallback foregroundCallback) {
        LogUtil.methodStart("");

        // The state becomes BEFORE_DISPLAYING_BROWSER only once the worker thread runs. Until
        // then, a cancelInForeground that finds NOT_EXECUTING is refused with
        // ILLEGAL_FUNCTION_CALL.
        return startApi("02", new Runnable() {
            @Override
            public void run() {
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER);
                }
                LogUtil.methodEnd("");
                //	認証開始前に状態をクリア
                Command.clearPrepareTimer(Command.this);

                // The prepare timer is cancelled before starting, so a pending timeout cannot
                // reset the prepared state mid-flow. OidcManager reports through onFailure or
                // onSuccess, and each of these ends in finishOidcApi, which releases the running
                // flag.
                OidcManager.getInstance().startAuthentication(activity, serviceProviderName, optionParam,
                        new OidcManager.Callback() {
                            @Override
                            public void onFailure(OidcManager.OidcFailureResult failureResult) {
                                LogUtil.methodStart("");
                                // Converts the failure into an "02" result that carries the CCA
                                // error type and code from OidcManager.
                                auIdLoginLOLa.Result result = (failureResult.result.convertToResult("02", failureResult.ccaErrType, failureResult.ccaErrCode));
                                Command.finishOidcApi(Command.this, callback, result, null);
                                LogUtil.methodEnd("");
                            }

                            @Override
                            public void onSuccess(Uri redirectUri) {
                                LogUtil.methodStart(redirectUri.toString());
                                // A success result pairs with redirectUri; finishApi forwards that
                                // Uri to onSuccess unless the flow was cancelled.
                                auIdLoginLOLa.Result result = ResultConstants.A_SUCCESS.convertToResult("02");
                                Command.finishOidcApi(Command.this, callback, result, redirectUri);
                                LogUtil.methodEnd("");
                            }
                        }, foregroundCallback != null ? new OidcManager.OnForegroundCallback() {
                            // This adapter forwards foreground status changes to the caller. It is
                            // built only when the caller supplied a callback; otherwise null is
                            // passed to OidcManager.
                            @Override
                            public void onChangeStatus(boolean isForeground) {
                                LogUtil.methodStart("");
                                if (foregroundCallback != null) {
                                    foregroundCallback.onChangeStatus(isForeground);
                                }
                                LogUtil.methodEnd("");
                            }
                        } : null);
            }
        });
    }

    /**
     * 認可取得(03)
     * @param optionParam optionParam
     * @param callback コールバック
     * @return Result
     */
    public auIdLoginLOLa.Result getAuthToken(final auIdLoginLOLa.AuthTokenParam optionParam, final auIdLoginLOLa.AuthTokenCallback callback) {
        LogUtil.methodStart("");

        // Parameters are validated synchronously. An invalid value returns at once without setting
        // the running flag, and the callback is never called.
        SyncResult prepareResult = OidcHelper.prepareGetAuthToken(optionParam);
        if (prepareResult != ResultConstants.S_CLIENT_NO_ERROR) {
            LogUtil.methodEnd("optionParam is invalid");
            return prepareResult.convertToResult("03");
        }

        LogUtil.methodEnd("");
        return startApi("03", new Runnable() {
            @Override
            public void run() {
                LogUtil.methodStart("");
                // The token request runs on the worker thread without holding the instance lock,
                // so other synchronized calls stay responsive while it waits.
                SecureWrapper.ApiResult authTokenResult = Command.getSecureWrapper(Command.this).getAuthToken();
                auIdLoginLOLa.Result result = authTokenResult.asyncResult.convertToResult("03", authTokenResult.ccaErrCode);
                // After finishAuthTokenApi has cleared the flag and posted the callback,
                // OidcManager's authentication data is deleted whatever the outcome. This deletion
                // runs on the worker thread, not on the main thread.
                Command.finishAuthTokenApi(Command.this, result, callback, authTokenResult.tokenInfo);

                //  getAuthToken が成功でも失敗でも認証プロセス終了でインスタンスを殺しても良い
                OidcManager.getInstance().deleteData();
                LogUtil.methodEnd("");
            }
        });
    }

    /**
     * 認可更新(05)
     * @param callback コールバック
     * @return Result
     */
    public auIdLoginLOLa.Result refreshAuthToken(final auIdLoginLOLa.AuthTokenCallback callback) {
        LogUtil.methodStart("");
        LogUtil.methodEnd("");
        // Same pattern as "03" but without parameter validation, and OidcManager's data is left
        // untouched.
        return startApi("05", new Runnable() {
            @Override
            public void run() {
                LogUtil.methodStart("");
                SecureWrapper.ApiResult authTokenResult = Command.getSecureWrapper(Command.this).refreshAuthToken();
                auIdLoginLOLa.Result result = authTokenResult.asyncResult.convertToResult("05", authTokenResult.ccaErrCode);
                Command.finishAuthTokenApi(Command.this, result, callback, authTokenResult.tokenInfo);
                LogUtil.methodEnd("");
            }
        });

    }

    /**
     * リフレッシュトークン存在チェック
     * @return boolean
     */
    public boolean refreshTokenExists() {
        // Not synchronized and not gated by the running flag, so it answers even while an API is
        // in progress.
        return mSecureWrapper.hasRefreshToken();
    }

    /**
     * 全データ削除(06)
     * @return Result
     */
    public synchronized auIdLoginLOLa.Result deleteData() {
        LogUtil.methodStart("");
        // Refused while an asynchronous API runs. Otherwise the steps are: cancel the timer, mark
        // unprepared, clear the wrapper cache, then delete OidcManager's data.
        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("06");
        }

        // prepareTimerClear also synchronizes on this instance; Java monitors are re-entrant, so
        // holding the lock here does not block it.
        prepareTimerClear();
        synchronized (OidcManager.getInstance().mLockPrepare) {
            OidcManager.getInstance().setIsPrepared(false);
        }

        SyncResult result = mSecureWrapper.clearAllCache();
        OidcManager.getInstance().deleteData();

        LogUtil.methodEnd("");
        // Only clearAllCache's outcome is reported; OidcManager's deleteData returns nothing to
        // check.
        return result.convertToResult("06");
    }

    /**
     * 認証のキャンセル(11)
     * @return Result
     */
    public auIdLoginLOLa.Result cancelInForeground() {
        LogUtil.methodStart("");
        // Does not touch the running flag; it only marks CANCELING. The cancel result later
        // reaches the caller's OidcCallback through finishApi once OidcManager reports back.
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            OidcManager.AuthenticationState tmpState = OidcManager.getInstance().getAuthenticationState();
            LogUtil.release_e("cancelInForeground AuthenticationState= " + tmpState);
            // In the two browser-display states, the Custom Tabs or WebView UI is also asked to
            // close. A state outside this list, such as an existing CANCELING, falls through to
            // NO_ERROR without any change.
            if (OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER == tmpState || OidcManager.AuthenticationState.AFTER_DISPLAYING_BROWSER == tmpState) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == tmpState) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelCustomTabs();
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == tmpState) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelWebView();
            } else if (OidcManager.AuthenticationState.NOT_EXECUTING == tmpState) {
                //	認証フロー実行中以外
                LogUtil.methodEnd("");
                return ResultConstants.S_CLIENT_ILLEGAL_FUNCTION_CALL.convertToResult("11");
            }
        }
        LogUtil.methodEnd("");
        return ResultConstants.S_CLIENT_NO_ERROR.convertToResult("11");
    }

    /**
     * getSecureWrapper
     * @param command command
     * @return SecureWrapper
     */
    public static SecureWrapper getSecureWrapper(Command command) {
        // Gives the anonymous runnables access to the wrapper through Command.this.
        return command.mSecureWrapper;
    }

    /**
     * finishOidcApi
     * @param command command
     * @param callback コールバック
     * @param result Result
     * @param redirectUri リダイレクトURL
     */
    public static void finishOidcApi(Command command, auIdLoginLOLa.OidcCallback callback, auIdLoginLOLa.Result result, Uri redirectUri) {
        // Resolves to the OidcCallback overload of finishApi by parameter type.
        command.finishApi(callback, result, redirectUri);
    }

    /**
     * finishPrepareApi
     * @param command command
     * @param callback コールバック
     * @param assertionEncBase64 assertionEncBase64
     * @param validTime validTime
     */
    public static void finishPrepareApi(Command command, auIdLoginLOLa.PrepareCallback callback, String assertionEncBase64, int validTime) {
        // Resolves to the PrepareCallback overload, passing validTime through unchanged.
        command.finishApi(callback, assertionEncBase64, validTime);
    }

    /**
     * finishAuthTokenApi
     * @param command command
     * @param result Result
     * @param callback コールバック
     * @param info info
     */
    public static void finishAuthTokenApi(Command command, auIdLoginLOLa.Result result, auIdLoginLOLa.AuthTokenCallback callback, SecureWrapper.TokenInfo info) {
        // Takes result before callback, the reverse of the finishApi overload it calls.
        command.finishApi(callback, result, info);
    }

    /**
     * clearPrepareTimer
     * @param command command
     */
    public static void clearPrepareTimer(Command command) {
        command.prepareTimerClear();
    }

    /**
     * 認証準備(10)
     * @param context context
     * @param optionParam optionParam
     * @param validTime validTime
     * @param callback コールバック
     * @return Result
     */
    public auIdLoginLOLa.Result prepareForAuthentication(final Context context, final OidcParam.OptionParam optionParam, final int validTime, final auIdLoginLOLa.PrepareCallback callback) {
        LogUtil.methodStart("");

        LogUtil.methodEnd("");
        // Clearing the old timer first stops an earlier timeout from resetting the prepared state
        // after this new prepare succeeds.
        return startApi("10", new Runnable() {
            @Override
            public void run() {
                Command.clearPrepareTimer(Command.this);
                // Runs on the worker thread. The returned string goes unchanged to
                // PrepareCallback.onFinish.
                String assertionEncBase64 = OidcManager.getInstance().startPrepareForAuthentication(context, optionParam);
                Command.finishPrepareApi(Command.this, callback, assertionEncBase64, validTime);

            }
        });
    }

    /**
     * getSecureString(09)
     * @return SecureString
     */
    public synchronized auIdLoginLOLa.SecureString getSecureString() {
        LogUtil.methodStart("");
        // Refused while running, returning a SecureString with a null value and an ALREADY_STARTED
        // result for "09".
        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return new auIdLoginLOLa.SecureString(null, ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("09"));
        }

        // Returned as produced by the wrapper, result included, without conversion here.
        auIdLoginLOLa.SecureString secureString = mSecureWrapper.getSecureString();

        LogUtil.methodEnd("");
        return secureString;
    }

    /**
     * storeSecureString(08)
     * @return Result
     */
    public synchronized auIdLoginLOLa.Result storeSecureString(String secureString) {
        LogUtil.methodStart("");

        // Same gate as the other synchronous calls, with API id "08".
        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("08");
        }

        SyncResult result = mSecureWrapper.storeSecureString(secureString);

        LogUtil.methodEnd("");
        return result.convertToResult("08");
    }

    /**
     * getImageButton
     * @return ImageButton
     */
    public synchronized auIdLoginLOLa.ImageButton getImageButton(Context context, String customMode) {
        LogUtil.methodStart("");

        ButtonImage buttonImage = ButtonImage.getInstance();

        LogUtil.methodEnd("");
        // Not gated by the running flag; the button comes from the ButtonImage singleton.
        return buttonImage.getImageButton(context, customMode);
    }

    /**
     * importAstCredential(04)
     * @return Result
     */
    public auIdLoginLOLa.Result importAstCredential(final String tokenType, final String token, final auIdLoginLOLa.AuthTokenCallback callback) {
        LogUtil.methodStart("");

        final String tokenType_;
        final String token_;
        // Both strings are URL-encoded as UTF-8 before import; for example, "a b=c" becomes
        // "a+b%3Dc". An encoding failure returns S_CLIENT_ERR_OTHER synchronously and no thread is
        // started.
        try {
            tokenType_ = URLEncoder.encode(tokenType, "UTF-8");
            token_ = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return ResultConstants.S_CLIENT_ERR_OTHER.convertToResult("04");
        }

        LogUtil.methodEnd("");
        return startApi("04", new Runnable() {
            @Override
            public void run() {
                LogUtil.methodStart("");
                // The encoded token goes first and the type second, the reverse of this method's
                // parameter order.
                SecureWrapper.ApiResult importTokenResult = Command.getSecureWrapper(Command.this).importTokenFromAST(token_, tokenType_);
                auIdLoginLOLa.Result result = importTokenResult.asyncResult.convertToResult("04", importTokenResult.ccaErrCode);
                // Unlike "03", OidcManager's data is kept after the import finishes.
                finishAuthTokenApi(Command.this, result, callback, importTokenResult.tokenInfo);
                LogUtil.methodEnd("");
            }
        });

    }

    /**
     *  - API認証 (00 init)
     *
     * @param context context
     * @param cpId cpId
     * @param apiKey apiKey
     * @param apiSecret apiSecret
     * @return Result
     */
    public synchronized auIdLoginLOLa.Result init(Context context, String cpId, String apiKey, String apiSecret) {
        LogUtil.methodStart("");

        // Refused while an asynchronous API runs, with API id "00".
        if (mIsApiRunning) {
            LogUtil.methodEnd("RESULT_ALREADY_STARTED");
            return ResultConstants.S_CLIENT_ALREADY_STARTED.convertToResult("00");
        }

        // The wrapper receives the application context rather than the caller's context.
        SyncResult result = mSecureWrapper.init(context.getApplicationContext(), cpId, apiKey, apiSecret);

        LogUtil.methodEnd("");
        return result.convertToResult("00");
    }
}
