/*
 * A process-wide facade over the secure core. It initializes LOLaCore for a chosen server
 * environment and keeps the API object built from it. It turns every call's outcome, or a
 * LOLaException, into result holders (SyncResult, ApiResult, JwtInfo, SecureString) instead of
 * throwing. init must succeed before the API-backed methods work; until then they return a client
 * error, false or nothing. getHostName and clearAllCache use the core directly, and token calls
 * copy each response into TokenInfo.
 */
package com.lanretix.android.lola.client.wrapper;

import android.content.Context;
import android.net.Network;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.secure.ImportParam;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.LOLaCore;
import com.lanretix.android.lola.secure.RequestObjectParam;
import com.lanretix.android.lola.secure.TokenRequestParam;
import com.lanretix.android.lola.secure.TokenResponse;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.ServerException;

import java.util.HashMap;
import java.util.Map;

public class SecureWrapper {
    /**
     * Created eagerly during class initialization, before SERVER_ENV_LIST and the static block
     * below run in textual order. The constructor must therefore not read that map.
     */
    private static final SecureWrapper instance = new SecureWrapper();
    private final LOLaCore loLaCore;
    /**
     * Null until init reaches buildApi without an exception; a failed init leaves whatever value
     * it held before. Every public method other than init, getInstance, getHostName and
     * clearAllCache checks it first.
     */
    private LOLaApi loLaApi;

    /** サーバ環境List: KEY: ServerEnv VALUE: Enum*/
    private static final Map<String, Object> SERVER_ENV_LIST = new HashMap<>();

    static {
        // The keys are the environment names init accepts; "release" is also the fallback key that
        // Util.getValueFromServerEnv looks up.
        SERVER_ENV_LIST.put("release", LOLaCore.Env.Release);
        SERVER_ENV_LIST.put("test_k1", LOLaCore.Env.K1);
        SERVER_ENV_LIST.put("test_k3", LOLaCore.Env.K3);
    }

    private SecureWrapper() {
        this.loLaCore = LOLaCore.getInstance();
    }

    /**
     * An unknown or null name resolves through the "release" entry, so "test_k2" gives
     * Env.Release. The null check is a final default in case that key is ever missing. The cast
     * holds because only Env values are put into the map.
     */
    private LOLaCore.Env convertEnv(String serverEnv) {
        Object env = Util.getValueFromServerEnv(SERVER_ENV_LIST, serverEnv);
        if (env == null) {
            env = LOLaCore.Env.Release;
        }
        return (LOLaCore.Env) env;
    }

    public static SecureWrapper getInstance() {
        return instance;
    }

    public String getHostName() {
        LogUtil.methodStart("");
        // Starts empty, so a core exception yields "" rather than null.
        String hostName = "";
        try {
            hostName = loLaCore.getHostName();
            LogUtil.methodEnd("hostName=" + hostName);
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
        }
        return hostName;
    }

    public SyncResult init(Context context, String xorKey, String storageKey, String serverEnv) {
        LogUtil.methodStart("");
        try {
            // The core must be initialized with the environment before buildApi. If either step
            // throws, loLaApi is not replaced and the exception is mapped to a SyncResult.
            loLaCore.initialize(context, convertEnv(serverEnv));
            LogUtil.i("Secure Module version " + loLaCore.getVersion());
            LogUtil.release_e("Secure version=" + loLaCore.getVersion());
            loLaApi = loLaCore.buildApi(xorKey, storageKey);
            LogUtil.methodEnd("");
            return ResultConstants.S_CLIENT_NO_ERROR;
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            SyncResult result = SyncResult.getResultFromLOLaException(e);
            LogUtil.methodEnd("LOLaException");
            return result;
        }
    }

    /**
     * Json web token生成処理を行います。
     * @return JwtInfo {@link JwtInfo}
     */
    public JwtInfo createRequestObject(RequestObjectParam param, int type) {
        LogUtil.methodStart("");
        // Stays "" when the API call throws, so JwtInfo from the exception path never carries a
        // null assertion.
        String assertion = "";
        JwtInfo jwtInfo;
        try {
            // Without an API this returns before methodEnd, with A_CLIENT_UNEXPECTED and an empty
            // assertion.
            if (loLaApi == null) {
                return new JwtInfo(ResultConstants.A_CLIENT_UNEXPECTED, assertion);
            }
            assertion = loLaApi.createRequestObject(param, type);
            LogUtil.methodEnd("assertion=" + assertion);
            jwtInfo = new JwtInfo(ResultConstants.A_SUCCESS, assertion);
            return jwtInfo;
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            // Each operation passes its own fixed id to AsyncResult with the exception. This one
            // passes "02", getAuthToken "03", importTokenFromAST "04", refreshAuthToken "05",
            // getMdnByIP "51" and verifyApplication "52".
            return new JwtInfo(AsyncResult.getResultFromLOLaException(e, "02"), assertion);
        }
    }

    /**
     * OIDC認証トークン取得処理を行います。
     * @return ApiResult {@link ApiResult}
     */
    public ApiResult getAuthToken() {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }
            // The code, redirect URI and verifier come from the OidcManager singleton, which must
            // hold them before this call. A null holder is reported as an unexpected client error.
            OidcParam oidcParam = OidcManager.getInstance().getOidcParam();
            if (oidcParam == null) {
                LogUtil.e("OidcParam is null");
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }
            String code = oidcParam.code;
            String redirectUri = oidcParam.redirectUri;
            String verifier = oidcParam.codeVerifier;
            LogUtil.i("redirectUri=" + redirectUri);
            // All three values must be non-empty. With code "abc", an empty redirect URI and
            // verifier "v", no request is sent and A_CLIENT_UNEXPECTED is returned.
            if (Util.isStringValid(code) && Util.isStringValid(redirectUri) && Util.isStringValid(verifier)) {
                LogUtil.i("CCA OIDC_TOKEN_AU_REQ");
                TokenResponse response = loLaApi.getAuthToken(new TokenRequestParam(code, redirectUri, verifier));
                // TokenInfo turns any null or empty string from the response into "", so callers
                // can read the fields without null checks; expires_in is copied as it is.
                TokenInfo result = new TokenInfo(response.getAccessToken(),
                                                 response.getExpiresIn(),
                                                 response.getIdToken(),
                                                 response.getAuoneToken(),
                                                 response.getAuoneUrl());
                LogUtil.methodEnd("");
                return new ApiResult(result);
            } else {
                LogUtil.methodEnd("invalid param");
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }
        } catch (LOLaException e) {
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            // ApiResult runs the exception through AsyncResult with id "03", and keeps the server
            // error code when the exception is a ServerException.
            return new ApiResult(e, "03");
        }
    }

    public SyncResult clearAllCache() {
        LogUtil.methodStart("");
        try {
            // Calls the core directly, with no loLaApi check, so this does not depend on init
            // having built the API.
            loLaCore.clearAllCache();
            LogUtil.methodEnd("");
            return ResultConstants.S_CLIENT_NO_ERROR;
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            SyncResult result = SyncResult.getResultFromLOLaException(e);
            LogUtil.methodEnd("");
            return result;
        }
    }

    public SyncResult storeSecureString(String value) {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                // Methods returning SyncResult report a missing API as S_CLIENT_ERR_OTHER, not the
                // A_CLIENT_UNEXPECTED used in ApiResult and JwtInfo.
                return ResultConstants.S_CLIENT_ERR_OTHER;
            }
            loLaApi.storeSecureString(value);
            LogUtil.methodEnd("");
            return ResultConstants.S_CLIENT_NO_ERROR;
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            SyncResult result = SyncResult.getResultFromLOLaException(e);
            LogUtil.methodEnd("");
            return result;
        }
    }

    public auIdLoginLOLa.SecureString getSecureString() {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                // The value is null in both failure paths. Every outcome is rendered with function
                // code "09" through SyncResult.convertToResult.
                return new auIdLoginLOLa.SecureString(null, ResultConstants.S_CLIENT_ERR_OTHER.convertToResult("09"));
            }
            auIdLoginLOLa.SecureString ss = new auIdLoginLOLa.SecureString((loLaApi.getSecureString()),
                                                                           ResultConstants.S_CLIENT_NO_ERROR.convertToResult("09"));
            LogUtil.methodEnd("");
            return ss;
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.methodEnd("");
            return new auIdLoginLOLa.SecureString(null, SyncResult.getResultFromLOLaException(e).convertToResult("09"));
        }
    }

    /**
     * 電話番号キャッシュクリア処理を行います。<br>
     */
    public synchronized void clearCachedMdn() {
        // Synchronized on the singleton, so concurrent callers clear the cache one at a time.
        // Failures are only logged, and the caller cannot tell whether clearing happened.
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                LogUtil.e("lolaApi == null");
                return;
            }
            loLaApi.clearCachedMdn();
            LogUtil.methodEnd("");
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
        }
    }

    /**
     * アプリ正当性検証処理を行います。
     */
    public ApiResult verifyApplication() {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }
            loLaApi.verifyApplication();
            LogUtil.methodEnd("");
            // Success carries A_SUCCESS with no token info.
            return new ApiResult();
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            return new ApiResult(e, "52");
        }
    }

    /**
     * トークン更新処理を行います。
     * @return ApiResult {@link ApiResult}
     */
    public ApiResult refreshAuthToken() {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }
            LogUtil.i("CCA OIDC_TOKEN_REFRESH_AU_REQ refreshAuthToken");
            TokenResponse response = loLaApi.refreshAuthToken();
            TokenInfo result = new TokenInfo(response.getAccessToken(),
                                             response.getExpiresIn(),
                                             response.getIdToken(),
                                             response.getAuoneToken(),
                                             response.getAuoneUrl());
            LogUtil.methodEnd("");
            return new ApiResult(result);
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            // A refresh failure maps through AsyncResult with id "05", and keeps the server error
            // code when the exception is a ServerException.
            return new ApiResult(e, "05");
        }
    }

    /**
     * リフレッシュトークン確認処理を行います。<br>
     *
     * @return リフレッシュトークンの有無
     */
    public boolean hasRefreshToken() {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                // Returning false here or after an exception looks the same to the caller as
                // having no refresh token.
                return false;
            }
            boolean result = loLaApi.hasRefreshToken();
            LogUtil.methodEnd(String.valueOf(result));
            return result;
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            return false;
        }
    }

    /**
     * ASTからのトークン取込処理を行います。
     *
     * @param accessToken アクセストークン
     * @param clientId クライアントID
     * @return ApiResult {@link ApiResult}
     */
    public ApiResult importTokenFromAST(String accessToken, String clientId) {
        // Only the client ID is passed to the log text.
        LogUtil.methodStart("Type=" + clientId);

        try {
            if (loLaApi == null) {
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }
            LogUtil.i("CCA OIDC_TOKEN_REFRESH_AU_REQ importTokenFromAST");
            // The access token and client ID go into ImportParam unchanged, and the response is
            // mapped exactly as in getAuthToken.
            ImportParam param = new ImportParam(accessToken, clientId);
            TokenResponse response = loLaApi.importTokenFromAST(param);
            TokenInfo result = new TokenInfo(response.getAccessToken(),
                                             response.getExpiresIn(),
                                             response.getIdToken(),
                                             response.getAuoneToken(),
                                             response.getAuoneUrl());
            LogUtil.methodEnd("");
            return new ApiResult(result);
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            return new ApiResult(e, "04");
        }
    }

    /**
     * 電話番号取得処理を行います。
     *
     * @param targetNetwork 通信時に使用するNetwork
     * @return ApiResult {@link ApiResult}
     */
    public ApiResult getMdnByIP(Network targetNetwork) {
        LogUtil.methodStart("");
        try {
            if (loLaApi == null) {
                return new ApiResult(ResultConstants.A_CLIENT_UNEXPECTED);
            }

            // Only completion is reported: success returns A_SUCCESS with no token info.
            loLaApi.getMdnByIP(targetNetwork);
            LogUtil.methodEnd("");
            return new ApiResult();
        } catch (LOLaException e) {
            LogUtil.e(e.getMessage());
            LogUtil.printStackTrace(e);
            LogUtil.methodEnd("LOLaException");
            return new ApiResult(e, "51");
        }
    }

    /**
     * The result of a token, verification or lookup call. tokenInfo is set only on token success
     * and asyncResult is always set. ccaErrCode is set only when the failure was a
     * ServerException, and every public constructor delegates to the private one.
     */
    public static class ApiResult {
        public TokenInfo tokenInfo;
        public AsyncResult asyncResult;
        public String ccaErrCode;

        /**
         * コンストラクタ
         */
        public ApiResult() {
            this(null, ResultConstants.A_SUCCESS, null);
        }

        /**
         * コンストラクタ
         *
         * @param tokenInfo トークン情報 {@link TokenInfo}
         */
        public ApiResult(TokenInfo tokenInfo) {
            this(tokenInfo, ResultConstants.A_SUCCESS, null);
        }

        /**
         * コンストラクタ
         *
         * @param asyncResult ResultCode {@link AsyncResult}
         */
        public ApiResult(AsyncResult asyncResult) {
            this(null, asyncResult, null);
        }

        /**
         * コンストラクタ
         * @param exception LOLaException {@link LOLaException}
         * @param errorId エラーID
         */
        public ApiResult(LOLaException exception, String errorId) {
            this(null, AsyncResult.getResultFromLOLaException(exception, errorId), exception);
        }

        /**
         * コンストラクタ
         *
         * @param tokenInfo トークン情報 {@link TokenInfo}
         * @param asyncResult ResultCode {@link AsyncResult}
         * @param exception LOLaException {@link LOLaException}
         */
        private ApiResult(TokenInfo tokenInfo, @NonNull AsyncResult asyncResult, LOLaException exception) {
            this.tokenInfo = tokenInfo;
            this.asyncResult = asyncResult;
            // instanceof is false for null, so the success constructors can pass null and
            // ccaErrCode stays null.
            if (exception instanceof ServerException) {
                ServerException serverException = (ServerException) exception;
                ccaErrCode = serverException.getErrorCode();
            }
        }
    }

    /**
     * Pairs the assertion produced by createRequestObject with its result; on failure the
     * assertion is the empty string.
     */
    public static class JwtInfo {
        public String assertion;
        public AsyncResult asyncResult;

        public JwtInfo(@NonNull AsyncResult result, @NonNull String assertion) {
            this.asyncResult = result;
            this.assertion = assertion;
        }
    }

    /**
     * Token fields copied from a TokenResponse; after construction none of the four string fields
     * is null.
     */
    public static class TokenInfo {

        public String id_token;
        public String access_token;
        public String auone_token;
        public long expires_in;
        public String auone_url;

        /**
         * コンストラクタ
         *
         * @param access_token AccessToken
         * @param expires_in 有効期限
         * @param id_token IdToken
         * @param auone_token AuOneToken
         * @param auone_url AuOneUrl
         */
        public TokenInfo(String access_token,
                         long expires_in,
                         String id_token,
                         String auone_token,
                         String auone_url) {

            this.access_token = convertEmpty(access_token);
            this.expires_in = expires_in;
            this.id_token = convertEmpty(id_token);
            this.auone_token = convertEmpty(auone_token);
            this.auone_url = convertEmpty(auone_url);
        }

        /**
         * Nullまたは空文字の場合 空文字に変更
         *
         * @param target 変更対象
         * @return 変更後
         */
        private String convertEmpty(String target) {
            // Both null and "" map to "", while whitespace is kept because isStringValid checks
            // only the length.
            return Util.isStringValid(target) ? target : "";
        }
    }
}
