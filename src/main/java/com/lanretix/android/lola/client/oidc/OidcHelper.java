/*
 * Static helpers that copy caller-supplied OIDC inputs into the client's own parameter objects.
 * One fills an OptionParam from the authentication request options and turns missing strings into
 * empty ones. The other checks the values needed to fetch a token and stores URL-encoded copies on
 * the OidcParam that OidcManager holds. When no token input is given, the values already on the
 * manager's OidcParam decide whether the call may go ahead.
 */
package com.lanretix.android.lola.client.oidc;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OidcHelper {

    /**
     * option must be non-null. Only prompt, cocoaParam, scope, redirectUri, nonce, maxAge and
     * loginHint are written; the other OptionParam fields keep their values. A null in gives empty
     * strings everywhere and loginHint true.
     */
    public static void parseRequestAuthenticationOptionParam(auIdLoginLOLa.OidcParam in, OidcParam.OptionParam option) {
        LogUtil.methodStart("");

        if (null == in) {
            option.prompt = "";
            option.cocoaParam = "";
            option.scope = "";
            option.redirectUri = "";
            option.nonce = "";
            option.maxAge = "";
            option.loginHint = true;

            LogUtil.methodEnd("in = null");
            return;
        }

        option.prompt = Util.isStringValid(in.prompt) ? in.prompt : "";
        // A supplied cocoaParam gets the same prefix that OidcParam uses as its default, so the
        // prefix is present whether or not the caller sets one: "x" becomes "atloginseqoff_true
        // mquery=OFF x".
        option.cocoaParam = Util.isStringValid(in.cocoaParam) ? "atloginseqoff_true mquery=OFF " + in.cocoaParam : "";
        option.scope = Util.isStringValid(in.scope) ? in.scope : "";
        option.redirectUri = Util.isStringValid(in.redirectUri) ? in.redirectUri : "";
        option.nonce = Util.isStringValid(in.nonce) ? in.nonce : "";
        option.maxAge = Util.isStringValid(in.maxAge) ? in.maxAge : "";
        option.loginHint = in.loginHint;

        LogUtil.methodEnd("");
    }

    public static SyncResult prepareGetAuthToken(auIdLoginLOLa.AuthTokenParam in) {
        LogUtil.methodStart("");

        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();

        // With no input, this succeeds only if the manager's current OidcParam already has code,
        // codeVerifier and redirectUri; otherwise the call is out of order.
        if (null == in) {
            if (null != oidcParam &&
                    Util.isStringValid(oidcParam.code) && Util.isStringValid(oidcParam.codeVerifier) && Util.isStringValid(oidcParam.redirectUri)) {
                LogUtil.methodEnd("param is null NoError");
                return ResultConstants.S_CLIENT_NO_ERROR;
            }

            LogUtil.methodEnd("param is null Error");
            return ResultConstants.S_CLIENT_ILLEGAL_FUNCTION_CALL;
        }

        if (false == Util.isStringValid(in.code) || false == Util.isStringValid(in.codeVerifier) || false == Util.isStringValid(in.redirectUri)) {
            LogUtil.methodEnd("param is not set");
            return ResultConstants.S_CLIENT_ERR_PARAM;
        }

        // Validation comes first, so a rejected input returns before initOidcParam is ever called.
        OidcParam instance = OidcManager.getInstance().initOidcParam();

        try {
            instance.code = URLEncoder.encode(in.code, "UTF-8");
            instance.codeVerifier = URLEncoder.encode(in.codeVerifier, "UTF-8");
            instance.redirectUri = URLEncoder.encode(in.redirectUri, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            LogUtil.methodEnd(e.getMessage());
            return ResultConstants.S_CLIENT_ERR_OTHER;
        }

        LogUtil.methodEnd("");
        return ResultConstants.S_CLIENT_NO_ERROR;
    }

}
