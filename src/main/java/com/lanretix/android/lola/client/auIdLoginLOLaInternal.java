/*
 * Exposes the library's operations through one shared instance that checks state and arguments and
 * then forwards each call to a Command object. init must succeed first. It checks the device ABI
 * and the arguments, then the server-environment, app-links-prefix and log settings read from the
 * context. After that it initializes Command and records the client id, settings, package name and
 * application context. Every other public method except getVersion throws IllegalStateException
 * until that happens, returns a parameter-error Result for rejected arguments, and otherwise
 * returns what Command returns. The public instance methods are all synchronized on the one
 * instance, so they run one at a time.
 */
package com.lanretix.android.lola.client;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.auIdLoginLOLa.AuthTokenCallback;
import com.lanretix.android.lola.auIdLoginLOLa.AuthTokenParam;
import com.lanretix.android.lola.auIdLoginLOLa.ImageButton;
import com.lanretix.android.lola.auIdLoginLOLa.OidcCallback;
import com.lanretix.android.lola.auIdLoginLOLa.OnForegroundCallback;
import com.lanretix.android.lola.auIdLoginLOLa.PrepareCallback;
import com.lanretix.android.lola.auIdLoginLOLa.Result;
import com.lanretix.android.lola.auIdLoginLOLa.SecureString;
import com.lanretix.android.lola.client.command.Command;
import com.lanretix.android.lola.client.oidc.OidcHelper;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

public class auIdLoginLOLaInternal {

    /**
     * Created once when the class loads; getInstance hands this same object to every caller.
     */
    private static final auIdLoginLOLaInternal instance =
            new auIdLoginLOLaInternal();
    /**
     * Set in init before Command's own init runs, so it is non-null whenever isInitialized is
     * true; the other methods rely on the flag rather than checking this field.
     */
    private Command command;

    /**
     * Becomes true only when Command's init returns code 0, and nothing shown resets it, so a
     * later failing init leaves the earlier parameters and the flag in place.
     */
    private boolean isInitialized = false;

    private static final String MSG_NON_INITIALIZED = "auIdLoginLola is not initialized";

    /**
     * Limit measured in bytes of the platform default charset (UTF-8 on Android), not in
     * characters: 12000 ASCII characters pass, while 4001 characters of three bytes each make
     * 12003 bytes and are rejected.
     */
    private static final int MAX_SECURE_STRING_BYTE_LENGTH = 12000;

    /**
     * Values captured by a successful init and reused later to fill server and app links fields
     * that callers never pass themselves.
     */
    private static class InitParams {
        Context context;
        String clientId;
        String serverEnv;
        String appLinksPrefix;
        /**
         * Holds the app's package name, taken in init.
         */
        String appLinksId;
    }

    private final InitParams initParams = new InitParams();

    private auIdLoginLOLaInternal() {
    }

    public static synchronized auIdLoginLOLaInternal getInstance() {
        return instance;
    }

    /**
     * Checks run in a fixed order, and the first failure returns a Result built from its own error
     * constant with detail "00", leaving the instance uninitialized; the ABI check comes first, so
     * an x86 device is reported as unsupported even when the arguments are also bad.
     */
    public synchronized auIdLoginLOLa.Result init(@NonNull Context context,
                                               @NonNull String clientId) {
        LogUtil.methodStart("lolaVersion=" + getVersion());

        if (Util.isX86Abi()) {
            LogUtil.methodEnd("x86 device");
            return ResultConstants.S_CLIENT_NO_SUPPORT_ABI.convertToResult(
                    "00");
        }

        if (context == null) {
            LogUtil.methodEnd("context is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "00");
        }

        if (!Util.isStringValid(clientId)) {
            LogUtil.methodEnd("clientId is invalid");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "00");
        }

        // The environment must be one of the names in Constants.SERVER_ENV_LIST, otherwise init
        // fails with the SETTING_00 error.
        String serverEnv = Util.getServerEnv(context);
        if (!isServerEnvValid(serverEnv)) {
            LogUtil.methodEnd("severEnv settings is invalid");
            return ResultConstants.S_CLIENT_ERR_SETTING_00.convertToResult(
                    "00");
        }

        // The prefix has to match the environment, else SETTING_01 is returned.
        String appLinksPrefix = Util.getAppLinksPrefix(context);
        if (!isAppLinksPrefixValid(serverEnv, appLinksPrefix)) {
            LogUtil.methodEnd("app links prefix settings is invalid");
            return ResultConstants.S_CLIENT_ERR_SETTING_01.convertToResult(
                    "00");
        }

        // LogUtil decides whether the log settings fit the environment; a false answer fails init
        // with SETTING_02.
        if (!LogUtil.isLogSettingValid(serverEnv)) {
            return ResultConstants.S_CLIENT_ERR_SETTING_02.convertToResult(
                    "00");
        }

        String userAgent = Util.getUserAgent(context.getPackageName());
        LogUtil.release_e("UserAgent=" + userAgent);

        command = Command.getInstance();
        // command receives the application context, and initParams.context below keeps the
        // application context as well.
        Result result = command.init(context.getApplicationContext(),
                clientId, userAgent, serverEnv);

        // Parameters are stored and the flag set only after Command reports code 0, so on a first
        // init that fails, every later call keeps throwing IllegalStateException.
        if (result.getCode() == 0) {
            initParams.clientId = clientId;
            initParams.serverEnv = serverEnv;
            initParams.appLinksPrefix = appLinksPrefix;
            initParams.appLinksId = context.getPackageName();
            // The application context is kept instead of the passed one, since it lives as long as
            // the process rather than one Activity; getImageButton and prepareForAuthentication
            // later receive it.
            initParams.context = context.getApplicationContext();

            isInitialized = true;
            LogUtil.release_e("clientId=" + clientId
                    + " serverEnv=" + serverEnv +
                    " appLinksPrefix=" + appLinksPrefix +
                    " appLinksId=" + initParams.appLinksId);
        }

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * A plain membership test; a null name is not in the list, so it yields false.
     */
    private boolean isServerEnvValid(String serverEnv) {
        LogUtil.methodStart("");
        boolean result = Constants.SERVER_ENV_LIST.contains(serverEnv);
        LogUtil.methodEnd(String.valueOf(result));
        return result;
    }

    /**
     * Worked cases: ("release", "") and ("test_k3", "test.") pass, while ("release", "test.") and
     * ("test_k1", "") fail. The two membership checks come first, so a null environment or prefix
     * returns false before equals is called on it.
     */
    private boolean isAppLinksPrefixValid(String serverEnv, String appLinkPrefix) {
        LogUtil.methodStart("");
        if(!Constants.SERVER_ENV_LIST.contains(serverEnv)) {
            LogUtil.methodEnd("");
            return false;
        }

        if(!Constants.APP_LINKS_PREFIX_LIST.contains(appLinkPrefix)) {
            LogUtil.methodEnd("");
            return false;
        }

        boolean result;
        if(serverEnv.equals(Constants.SERVER_ENV_RELEASE)) {
            result = appLinkPrefix.equals(Constants.APP_LINKS_PREFIX_RELEASE);
        } else {
            result = appLinkPrefix.equals(Constants.APP_LINKS_PREFIX_K1_K3);
        }

        LogUtil.methodEnd(String.valueOf(result));
        return result;
    }

    /**
     * Like every method below except getVersion, it throws IllegalStateException before init has
     * succeeded instead of returning an error Result.
     */
    public synchronized Result cancelInForeground() {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        Result result = command.cancelInForeground();
        LogUtil.methodEnd("");
        return result;
    }

    public synchronized Result deleteData() {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        Result result = command.deleteData();
        LogUtil.methodEnd("");
        return result;
    }

    /**
     * authTokenParam may be null and is passed to Command as is; only a null callback is rejected,
     * with detail "03".
     */
    public synchronized Result getAuthToken(@Nullable AuthTokenParam authTokenParam,
                                         @NonNull final AuthTokenCallback callback) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "03");
        }

        Result result = command.getAuthToken(authTokenParam, callback);
        LogUtil.methodEnd("");
        return result;
    }

    /**
     * Uses the application context and environment saved by init, so the caller supplies nothing.
     */
    public synchronized ImageButton getImageButton() {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        ImageButton imageButton = command.getImageButton(
                initParams.context, initParams.serverEnv);

        LogUtil.methodEnd("");
        return imageButton;
    }

    public synchronized SecureString getSecureString() {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        SecureString secureString = command.getSecureString();
        LogUtil.methodEnd("");

        return secureString;
    }

    /**
     * Fixed library version string; it needs no initialization and is logged at the start of init.
     */
    public synchronized String getVersion() {
        return "04.00.00a";
    }

    /**
     * All three argument checks fail with the same detail "04", so the Result alone does not tell
     * which argument was wrong; only the log message does.
     */
    public synchronized Result importAstCredential(@NonNull String tokenType,
                                                @NonNull String token,
                                                @NonNull AuthTokenCallback callback) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }
        if (!Util.isStringValid(tokenType)) {
            LogUtil.methodEnd("tokeType is invalid");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "04");
        }

        if (!Util.isStringValid(token)) {
            LogUtil.methodEnd("token is invalid");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "04");
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "04");
        }

        Result result = command.importAstCredential(tokenType, token, callback);
        LogUtil.methodEnd("");
        return result;
    }

    /**
     * oidcParam is not null-checked here and goes straight to the parser. A validTime of 0 is
     * accepted; only negative values fail, with detail "10".
     */
    public synchronized Result prepareForAuthentication(auIdLoginLOLa.OidcParam oidcParam,
                                                     @IntRange(from = 0) int validTime,
                                                     @NonNull final PrepareCallback callback) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (validTime < 0) {
            LogUtil.methodEnd("validTime is not positive number");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "10");
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "10");
        }

        OidcParam.OptionParam reqOptionParam = new OidcParam.OptionParam();
        OidcHelper.parseRequestAuthenticationOptionParam(oidcParam, reqOptionParam);
        // The saved environment, prefix and package name are assigned after parsing, so they take
        // precedence over anything the parser put in these fields.
        reqOptionParam.serverEnv = initParams.serverEnv;
        reqOptionParam.appLinksPrefix = initParams.appLinksPrefix;
        reqOptionParam.appLinksId = initParams.appLinksId;

        Result result = command.prepareForAuthentication(
                initParams.context, reqOptionParam, validTime, callback);

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * Rejects only a null callback, with detail "05".
     */
    public synchronized Result refreshAuthToken(@NonNull AuthTokenCallback callback) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "05");
        }

        Result result = command.refreshAuthToken(callback);

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * Returns Command's answer directly; with no error value in a boolean, the uninitialized case
     * can only surface as the exception.
     */
    public synchronized boolean refreshTokenExists() {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        boolean result = command.refreshTokenExists();
        LogUtil.methodEnd(String.valueOf(result));
        return result;
    }

    /**
     * activity and callback are checked in that order and both fail with detail "02"; oidcParam
     * and onForegroundCallback are passed on unchecked.
     */
    public synchronized Result requestAuthentication(@NonNull Activity activity,
                                                  auIdLoginLOLa.OidcParam oidcParam,
                                                  @NonNull OidcCallback callback,
                                                  final OnForegroundCallback onForegroundCallback) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        // activity check.
        if (activity == null) {
            LogUtil.methodEnd("activity is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "02");
        }

        // Parameter check.
        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "02");
        }

        OidcParam.OptionParam reqOptionParam = new OidcParam.OptionParam();
        OidcHelper.parseRequestAuthenticationOptionParam(oidcParam, reqOptionParam);

        Result result = doRequestAuthentication(activity, initParams.clientId,
                reqOptionParam, callback, onForegroundCallback);

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * Same flow as requestAuthentication plus a customUrl check, all failures sharing detail "02";
     * the URL is written into the parsed options afterwards, so it reaches Command together with
     * the saved environment fields.
     */
    public synchronized Result requestAuthenticationWithCustomUrl(@NonNull Activity activity,
                                                               auIdLoginLOLa.OidcParam oidcParam,
                                                               @NonNull String customUrl,
                                                               @NonNull OidcCallback callback,
                                                               final OnForegroundCallback onForegroundCallback) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        // activity check.
        if (activity == null) {
            LogUtil.methodEnd("activity is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "02");
        }

        // Parameter check.
        if (callback == null) {
            LogUtil.methodEnd("callback is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "02");
        }

        // customUrl check.
        if (!Util.isStringValid(customUrl)) {
            LogUtil.methodEnd("customUrl is " + customUrl);
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "02");
        }

        OidcParam.OptionParam reqOptionParam = new OidcParam.OptionParam();
        OidcHelper.parseRequestAuthenticationOptionParam(oidcParam, reqOptionParam);
        reqOptionParam.customUrl = customUrl;

        Result result = doRequestAuthentication(activity, initParams.clientId,
                reqOptionParam, callback, onForegroundCallback);

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * A null string and one longer than MAX_SECURE_STRING_BYTE_LENGTH bytes both fail with detail
     * "08"; an empty string passes both checks and goes to Command.
     */
    public synchronized Result storeSecureString(@NonNull String data) {
        LogUtil.methodStart("");
        if (!isInitialized) {
            LogUtil.methodEnd(MSG_NON_INITIALIZED);
            throw new IllegalStateException(MSG_NON_INITIALIZED);
        }

        // data check.
        if (data == null) {
            LogUtil.methodEnd("data is null");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "08");
        }

        if (data.getBytes().length > MAX_SECURE_STRING_BYTE_LENGTH) {
            LogUtil.methodEnd("data is too long");
            return ResultConstants.S_CLIENT_ERR_PARAM.convertToResult(
                    "08");
        }

        Result result = command.storeSecureString(data);

        LogUtil.methodEnd("");
        return result;
    }

    /**
     * Shared final step of both request methods: it overwrites the environment, prefix and package
     * name in the passed options with the values from init, changing the caller's OptionParam,
     * then forwards everything to Command along with the client id from init.
     */
    private Result doRequestAuthentication(@NonNull Activity activity,
                                        String clientId,
                                        @NonNull OidcParam.OptionParam oidcParam,
                                        @NonNull OidcCallback callback,
                                        OnForegroundCallback foregroundCallback) {
        LogUtil.methodStart("");

        // serverEnv etc
        oidcParam.serverEnv = initParams.serverEnv;
        oidcParam.appLinksPrefix = initParams.appLinksPrefix;
        oidcParam.appLinksId = initParams.appLinksId;

        Result result = command.requestAuthentication(activity, clientId,
                oidcParam, callback, foregroundCallback);

        LogUtil.methodEnd("");
        return result;
    }
}
