/*
 * Holds the per-login state of an OIDC authorization code flow with PKCE and builds the
 * authorization request from it. The URL builders read the caller's OptionParam and fill in
 * defaults. They generate a random state, nonce and code verifier, derive the S256 code challenge,
 * and store state, verifier and the encoded redirect URI on the instance for the later callback
 * check and token request. getOidcAuthzAuReqUrl can also attach a request object from
 * SecureWrapper. getOidcAuthzAuReqCustomUrl wraps the whole request in a targeturl parameter of a
 * caller URL, and getRequest only produces a request object. clear1 and clear2 reset the
 * request-side and token-side fields separately.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;
import com.lanretix.android.lola.secure.RequestObjectParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class OidcParam {

    /**
     * Result pair returned by the URL builders; in the shown code url is null whenever asyncResult
     * is not A_SUCCESS.
     */
    public static class OidcAuthzAuReqUrl {
        public AsyncResult asyncResult;
        public String url;

        public OidcAuthzAuReqUrl(@NonNull AsyncResult asyncResult, @Nullable String url) {
            this.asyncResult = asyncResult;
            this.url = url;
        }
    }

    /**
     * Caller options for one request; an empty or invalid string means the builder's default is
     * used. customUrl is read only by getOidcAuthzAuReqCustomUrl, serverEnv selects the base URL
     * from OIDC_AUTHZ_AU_REQ_LIST, and appLinksPrefix and appLinksId make up the default redirect
     * URI.
     */
    public static class OptionParam {
        public String customUrl;

        public String prompt;
        public String scope;
        public String redirectUri;
        public String nonce;
        public String maxAge;
        public boolean loginHint;

        public String appLinksPrefix;
        public String appLinksId;
        public String cocoaParam;
        public String serverEnv;
    }

    public OidcParam(Activity activity, OptionParam optionParam) {
        this.activity = activity;
        this.optionParam = optionParam;
    }

    /**
     * Leaves activity and optionParam null, so the URL builders and getRequest, which all read
     * optionParam, need the other constructor.
     */
    public OidcParam() {

    }

    Activity activity;
    OptionParam optionParam;

    /**
     * state, codeVerifier and redirectUri are set by the URL builders, and every shown writer,
     * OidcHelper.prepareGetAuthToken included, stores redirectUri URL-encoded. code is only
     * cleared here, never assigned.
     */
    public String state;
    public String code;
    public String codeVerifier;
    public String redirectUri;

    /**
     * Returns the unpadded Base64url form of SHA-256 over the verifier's bytes: 32 digest bytes
     * give 43 characters. The verifier is Base64url text, so its single-byte encoding equals its
     * ASCII bytes. On failure it returns null, which callers catch with isStringValid.
     */
    private static String deriveCodeChallenge(String codeVerifier) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = codeVerifier.getBytes("ISO_8859_1");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * 64 random bytes encode to 86 Base64url characters (21 full groups give 84, the last byte
     * gives 2), with no padding or line breaks.
     */
    private String generateCodeVerifier() {
        byte[] codeVerifier = new byte[64];
        new SecureRandom().nextBytes(codeVerifier);
        return Base64.encodeToString(codeVerifier, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * byteCount random bytes as unpadded Base64url; the builders pass 128, which gives 171
     * characters.
     */
    private String generateRandom(int byteCount) {
        byte[] codeVerifier = new byte[byteCount];
        new SecureRandom().nextBytes(codeVerifier);
        return Base64.encodeToString(codeVerifier, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Drops the request-side values. Afterwards isStateValid returns false for any input, and the
     * builders need optionParam set again before use.
     */
    public void clear1() {
        LogUtil.methodStart("");

        activity = null;
        optionParam = null;
        state = null;

        LogUtil.methodEnd("");
    }

    /**
     * Drops the token-side values that OidcHelper.prepareGetAuthToken checks when it is called
     * without input.
     */
    public void clear2() {
        LogUtil.methodStart("");

        code = null;
        codeVerifier = null;
        redirectUri = null;

        LogUtil.methodEnd("");
    }

    /**
     * Same steps as getOidcAuthzAuReqUrl, except that no request object is attached and the
     * finished request is URL-encoded once more as the targeturl parameter of
     * optionParam.customUrl.
     */
    public OidcAuthzAuReqUrl getOidcAuthzAuReqCustomUrl(String clientId) {
        String prompt;
        String redirectUri;
        String scope;
        String cocoaParam;
        String maxAge;

        prompt = Util.isStringValid(optionParam.prompt) ? optionParam.prompt : "select_account";
        redirectUri = Util.isStringValid(optionParam.redirectUri) ? optionParam.redirectUri
                : "https://" + optionParam.appLinksPrefix + "ul.connect.auone.jp/net/lola/hny_rt_lola/" + optionParam.appLinksId;
        scope = Util.isStringValid(optionParam.scope) ? optionParam.scope : "openid";
        cocoaParam = Util.isStringValid(optionParam.cocoaParam) ? optionParam.cocoaParam : "atloginseqoff_true mquery=OFF";
        maxAge = Util.isStringValid(optionParam.maxAge) ? optionParam.maxAge : "";

        // Each check below returns A_CLIENT_UNEXPECTED with no URL and leaves the stored state,
        // verifier and redirect URI unchanged, because those are only assigned after every value
        // is ready.
        String state = this.generateRandom(128);
        if (false == Util.isStringValid(state)){
            LogUtil.methodEnd("state invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // A caller nonce is used as given; otherwise a fresh 171-character random one is made.
        String nonce = Util.isStringValid(optionParam.nonce) ? optionParam.nonce : this.generateRandom(128);
        if (false == Util.isStringValid(nonce)){
            LogUtil.methodEnd("nonce invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String codeVerifier = this.generateCodeVerifier();
        if (false == Util.isStringValid(codeVerifier)){
            LogUtil.methodEnd("codeVerifier invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String codeChallenge = OidcParam.deriveCodeChallenge(codeVerifier);
        if (false == Util.isStringValid(codeChallenge)){
            LogUtil.methodEnd("codeChallenge invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // Request values are encoded here, so the stored redirect URI matches the other path.
        try {
            clientId = URLEncoder.encode(clientId, "UTF-8");
            redirectUri = URLEncoder.encode(redirectUri, "UTF-8");
            scope = URLEncoder.encode(scope, "UTF-8");
            prompt = URLEncoder.encode(prompt, "UTF-8");
            nonce = URLEncoder.encode(nonce, "UTF-8");
            cocoaParam = URLEncoder.encode(cocoaParam, "UTF-8");
            maxAge = URLEncoder.encode(maxAge, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // Stored only after every failing step so far has passed; isStateValid later compares the
        // callback's state with this value.
        this.state = state;
        this.codeVerifier = codeVerifier;
        this.redirectUri = redirectUri;

        // customUrl must be non-null and non-empty, or substring throws. A separator is added only
        // when it is missing: "/p" becomes "/p?", "/p?a=1" becomes "/p?a=1&", and a URL that
        // already ends in ? or & is kept as is.
        String defaultURI = optionParam.customUrl;

        String last = defaultURI.substring(defaultURI.length()-1);

        if (!last.equals("?") && !last.equals("&")) {
            if (defaultURI.contains("?")) {
                defaultURI += "&";
            } else {
                defaultURI += "?";
            }
        }

        // state and codeChallenge are appended unencoded, since Base64url characters need no
        // escaping. The string starts with & because it is joined directly to the looked-up base
        // URL with no separator added.
        String url =
                    "&response_type=code&client_id=" + clientId +
                    "&redirect_uri=" + redirectUri +
                    "&scope=" + scope +
                    "&state=" + state +
                    "&prompt=" + prompt +
                    "&code_challenge=" + codeChallenge +
                    "&code_challenge_method=S256&nonce=" + nonce +
                    "&cocoa_param=" + cocoaParam ;
        if (Util.isStringValid(maxAge)) {
            url += "&max_age=" + maxAge;
        }

        // The base URL is chosen by serverEnv; when no entry matches, the method ends with
        // A_CLIENT_UNEXPECTED.
        Object cca_url = Util.getValueFromServerEnv(OidcConstants.OIDC_AUTHZ_AU_REQ_LIST, optionParam.serverEnv);
        if (null == cca_url) {
            LogUtil.methodEnd("");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // URLエンコード
        String v_url;
        try {
            // The whole inner request is encoded once so that its own "&" and "=" stay inside
            // targeturl. The inner values were already encoded separately above.
            v_url = defaultURI + "targeturl=" + URLEncoder.encode(cca_url + url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }
        LogUtil.i("state=" + this.state + " nonce=" + nonce);
        LogUtil.methodEnd("url=" + v_url);
        return new OidcAuthzAuReqUrl(ResultConstants.A_SUCCESS, v_url);
    }

    // 認可リクエストURL取得
    public OidcAuthzAuReqUrl getOidcAuthzAuReqUrl(String clientId, int requestId) {
        // Builds the direct authorization request: the base URL for serverEnv, then the encoded
        // query parameters, an optional max_age and an optional request object.
        LogUtil.methodStart("");

        String prompt;
        String redirectUri;
        String scope;
        String cocoaParam;
        String maxAge;

        prompt = Util.isStringValid(optionParam.prompt) ? optionParam.prompt : "select_account";
        redirectUri = Util.isStringValid(optionParam.redirectUri) ? optionParam.redirectUri
                : "https://" + optionParam.appLinksPrefix + "ul.connect.auone.jp/net/lola/hny_rt_lola/" + optionParam.appLinksId;
        scope = Util.isStringValid(optionParam.scope) ? optionParam.scope : "openid";
        cocoaParam = Util.isStringValid(optionParam.cocoaParam) ? optionParam.cocoaParam : "atloginseqoff_true mquery=OFF";
        maxAge = Util.isStringValid(optionParam.maxAge) ? optionParam.maxAge : "";

        String state = this.generateRandom(128);
        if (false == Util.isStringValid(state)){
            LogUtil.methodEnd("state invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String nonce = Util.isStringValid(optionParam.nonce) ? optionParam.nonce : this.generateRandom(128);
        if (false == Util.isStringValid(nonce)){
            LogUtil.methodEnd("nonce invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String codeVerifier = this.generateCodeVerifier();
        if (false == Util.isStringValid(codeVerifier)){
            LogUtil.methodEnd("codeVerifier invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        String codeChallenge = OidcParam.deriveCodeChallenge(codeVerifier);
        if (false == Util.isStringValid(codeChallenge)){
            LogUtil.methodEnd("codeChallenge invalid");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        // リクエストオブジェクト
        String assertion = "";
        // With loginHint set, a request object is built over the unencoded redirect URI, state and
        // challenge. Only A_SECURE_STORAGE_NEED_CLEAR stops the flow, and it is passed back to the
        // caller; any other outcome without an assertion goes on without a request parameter.
        if (optionParam.loginHint) {
            RequestObjectParam reqParam = new RequestObjectParam(redirectUri, state, codeChallenge, "S256");
            SecureWrapper.JwtInfo jwtInfo = SecureWrapper.getInstance().createRequestObject(reqParam, requestId);
            if (jwtInfo.asyncResult.getResultCode() == ResultConstants.A_SECURE_STORAGE_NEED_CLEAR.getResultCode()) {
                return new OidcAuthzAuReqUrl(jwtInfo.asyncResult, null);
            }
            if (Util.isStringValid(jwtInfo.assertion)) {
                assertion = jwtInfo.assertion;
            }
        }

        // URLエンコード
        String v_clientId;
        String v_prompt;
        String v_redirectUri;
        String v_scope;
        String v_cocoaParam;
        String v_maxAge = "";
        String v_nonce;
        try {
            v_clientId = URLEncoder.encode(clientId, "UTF-8");
            v_prompt = URLEncoder.encode(prompt, "UTF-8");
            v_redirectUri = URLEncoder.encode(redirectUri, "UTF-8");
            v_scope = URLEncoder.encode(scope, "UTF-8");
            v_cocoaParam = URLEncoder.encode(cocoaParam, "UTF-8");
            if (Util.isStringValid(maxAge)) {
                // maxAge equals optionParam.maxAge whenever it is valid, so encoding either one
                // gives the same value.
                v_maxAge = URLEncoder.encode(optionParam.maxAge, "UTF-8");
            }
            v_nonce = URLEncoder.encode(nonce, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }

        this.state = state;
        this.codeVerifier = codeVerifier;
        // The encoded form is stored, the same form OidcHelper.prepareGetAuthToken stores, so
        // later token requests get one consistent value.
        this.redirectUri = v_redirectUri;
        Object defaultURI2 = Util.getValueFromServerEnv(OidcConstants.OIDC_AUTHZ_AU_REQ_LIST, optionParam.serverEnv);
        if (null == defaultURI2) {
            LogUtil.methodEnd("");
            return new OidcAuthzAuReqUrl(ResultConstants.A_CLIENT_UNEXPECTED, null);
        }
        LogUtil.i("defaultURI=" + defaultURI2);

        StringBuilder sb = new StringBuilder();
        sb.append(defaultURI2)
                .append("&response_type=code")
                .append("&client_id=")
                .append(v_clientId)
                .append("&redirect_uri=")
                .append(v_redirectUri)
                .append("&scope=")
                .append(v_scope)
                .append("&state=")
                .append(state)
                .append("&prompt=")
                .append(v_prompt)
                .append("&code_challenge=")
                .append(codeChallenge)
                .append("&code_challenge_method=S256&nonce=")
                .append(v_nonce)
                .append("&cocoa_param=")
                .append(v_cocoaParam);
        String url = sb.toString();
        // max_age and request are added only when present; the assertion is appended as returned,
        // with no URL encoding.
        if (Util.isStringValid(maxAge)) {
            url += "&max_age=" + v_maxAge;
        }
        if (Util.isStringValid(assertion)) {
            url += "&request=" + assertion;
        }
        LogUtil.i("state=" + this.state + " nonce=" + v_nonce);
        LogUtil.methodEnd("url=" + url);
        return new OidcAuthzAuReqUrl(ResultConstants.A_SUCCESS, url);
    }

    /**
     * Rejects null or invalid input before comparing. A null stored state never equals a valid
     * input, so a callback that arrives before any URL was built fails.
     */
    public boolean isStateValid(String inState){
        if (false == Util.isStringValid(inState)){
            return false;
        }
        return inState.equals(this.state);
    }

    /**
     * Builds only a request object, with fresh state and PKCE values, and returns "" if generation
     * fails. Unlike the URL builders it stores neither state nor verifier, and it passes the
     * unencoded redirect URI.
     */
    public String getRequest(int requestId) {
        LogUtil.methodStart("");
        String redirectUri = Util.isStringValid(optionParam.redirectUri) ? optionParam.redirectUri
                : "https://" + optionParam.appLinksPrefix + "ul.connect.auone.jp/net/lola/hny_rt_lola/" + optionParam.appLinksId;
        String state = this.generateRandom(128);
        if (false == Util.isStringValid(state)){
            LogUtil.methodEnd("state invalid");
            return "";
        }
        String codeVerifier = this.generateCodeVerifier();
        if (false == Util.isStringValid(codeVerifier)){
            LogUtil.methodEnd("codeVerifier invalid");
            return "";
        }
        String codeChallenge = OidcParam.deriveCodeChallenge(codeVerifier);
        if (false == Util.isStringValid(codeChallenge)){
            LogUtil.methodEnd("codeChallenge invalid");
            return "";
        }

        RequestObjectParam reqParam = new RequestObjectParam(redirectUri, state, codeChallenge, "S256");
        SecureWrapper.JwtInfo jwtInfo = SecureWrapper.getInstance().createRequestObject(reqParam, requestId);
        LogUtil.methodEnd("assertion=" + jwtInfo.assertion);

        return jwtInfo.assertion;
    }
}
