/*
 * Holds the constants the OIDC classes share. These are the authorization endpoint and
 * connection-check URLs per environment, the server error codes recognized in responses, intent
 * extra keys, the parts of the App Links URL, and the names and values of authorization request
 * parameters, including PKCE settings. The two maps are filled by static blocks when the class is
 * first loaded and are keyed by "release", "test_k1" and "test_k3". Both are mutable HashMaps, so
 * any write to them changes the lookup for every caller in the package.
 */
package com.lanretix.android.lola.client.oidc;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * The class is package-private, so even the public CHARSET_UTF8 is reachable only from this
 * package.
 */
final class OidcConstants {

    /**
     * リリース版のOIDC認証要求の接続先URL
     */
    static final String OIDC_AUTHZ_AU_REQ = "https://auth.idp.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt";
    /**
     * テスト環境(k1)のOIDC認証要求の接続先URL
     */
    static final String OIDC_AUTHZ_AU_REQ_K1 = "https://test.auth.idp.example/net/id/hny_oidc_rt_net/cca?ID=OIDCAcpt";
    /**
     * テスト環境(k3)のOIDC認証要求の接続先URL
     */
    static final String OIDC_AUTHZ_AU_REQ_K3 = "https://test.auth.idp.example/net/id/k3_hny_oidc_rt_net/cca?ID=OIDCAcpt";
    /**
     * OIDC認証要求の接続先URLのマップ<br>
     */
    static final Map<String, Object> OIDC_AUTHZ_AU_REQ_LIST = new HashMap<>();

    static {
        // Looking up a key other than these three returns null.
        OIDC_AUTHZ_AU_REQ_LIST.put("release", OIDC_AUTHZ_AU_REQ);
        OIDC_AUTHZ_AU_REQ_LIST.put("test_k1", OIDC_AUTHZ_AU_REQ_K1);
        OIDC_AUTHZ_AU_REQ_LIST.put("test_k3", OIDC_AUTHZ_AU_REQ_K3);
    }

    /**
     * エラーHNY31004判定用文字列(アクセス拒否)
     */
    static final String OIDC_ERROR_ACCESS_DENIED = "HNY31004";
    /**
     * エラーHNY50001判定用文字列(鍵IDが正しくない場合)
     */
    static final String OIDC_ERROR_JWS_KID_INVALID = "HNY50001"; // 鍵IDが正しくない場合
    /**
     * エラーHNY50006判定用文字列(リクエストパラメータの期限が切れている場合)
     */
    static final String OIDC_ERROR_REQUEST_PARAM_EXPIRED = "HNY50006"; // リクエストパラメータの期限が切れている場合
    /**
     * エラーHNY50101判定用文字列(鍵IDが正しくない場合（暗号化時、アプリ→OIDC Server）)
     */
    static final String OIDC_ERROR_JWE_KID_INVALID = "HNY50101";
    /**
     * エラーInternalError判定用文字列（内部Errorの判定処理）
     */
    static final String OIDC_ERROR_INTERNAL_ERROR = "InternalError";
    /**
     * OIDC認証実行後のレスポンスをアプリへ返す際の暗号鍵ID不一致時のエラーの場合にエラー情報内に記載されるeff_kidキー
     */
    static final String KEY_ERROR_EFF_KID = "eff_kid";

    /**
     * OIDC_認証開始URL 通知用インテントExtraキー
     */
    static final String OIDC_AUTHENTICATION_URL = "com.lanretix.android.lola.oidcAuthenticationUrl";
    /**
     * ChromeCustomTabsでのOIDC認証の際に、レスポンスを受け取ったか判定するキー
     */
    static final String OIDC_CUSTOM_TABS_FINISH = "com.lanretix.android.lola.oidcCustomTabsFinish";

    /**
     * アクセスする自サーバドメインのパス URL作成用です
     */
    static final String APPLINKS_PATH = "/net/lola/hny_rt_lola/";

    /**
     * アクセスURLのホスト URL作成用です
     */
    static final String APPLINKS_HOST = "links.idp.example";
    /**
     * アクセスURLのスキーム URL作成用です
     */
    static final String APPLINKS_SCHEME = "https://";

    static final String CHARSET_ISO_8859_1 = "ISO_8859_1";
    public static final String CHARSET_UTF8 = "UTF-8";
    static final String HASH_SHA_256 = "SHA-256";

    /**
     * Parameter names of the authorization request. Unlike the others, KEY_TARGETURL already ends
     * in "=", so EQUAL must not be appended to it again.
     */
    static final String KEY_CLIENT_ID = "client_id";
    static final String KEY_COCOA_PARAM = "cocoa_param";
    static final String KEY_CODE_CHALLENGE = "code_challenge";
    static final String KEY_CODE_CHALLENGE_METHOD = "code_challenge_method";
    static final String KEY_PROMPT = "prompt";
    static final String KEY_REDIRECT_URI = "redirect_uri";
    static final String KEY_REQUEST = "request";
    static final String KEY_RESPONSE_TYPE = "response_type";
    static final String KEY_SCOPE = "scope";
    static final String KEY_MAX_AGE = "max_age";
    static final String KEY_STATE = "state";
    static final String KEY_NONCE = "nonce";
    static final String KEY_TARGETURL = "targeturl=";

    /**
     * Names read from the authorization response: code on success, error and error_description on
     * failure.
     */
    static final String KEY_CODE = "code";
    static final String KEY_ERROR = "error";
    static final String KEY_ERROR_DESCRIPTION = "error_description";

    static final String VAL_NONE = "";
    /**
     * response_type "code" selects the authorization code flow. "S256" tells the server that
     * code_challenge is the SHA-256 hash of the verifier, as PKCE defines.
     */
    static final String VAL_RESPONSE_TYPE = "code";
    static final String VAL_CODE_CHALLENGE_METHOD = "S256";
    /**
     * prompt "login" forces the user to sign in again, while "select_account" asks the user to
     * choose an account.
     */
    static final String VAL_PROMPT_LOGIN = "login";
    static final String VAL_PROMPT_DEFAULT = "select_account";
    static final String VAL_SCOPE_DEFAULT = "openid";
    static final String VAL_COCOA_PARAM_DEFAULT = "atloginseqoff_true mquery=OFF";
    /**
     * Base64url with no padding and no line breaks, the encoding PKCE uses for the code challenge.
     */
    static final int PKCE_BASE64_ENCODE_SETTINGS = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;
    /**
     * Sizes used when generating the PKCE verifier, state and nonce.
     */
    static final int VERIFIER_LENGTH = 64;
    static final int STATE_LENGTH = 128;
    static final int NONCE_LENGTH = 128;
    static final int DEFAULT_KID = 0;
    /**
     * Joined as key=value pairs separated by "&" when building query strings.
     */
    static final String SEPARATOR = "&";
    static final String EQUAL = "=";

    /**
     * WebViewによるOIDC認証に対するリダイレクト用URL保持キー
     */
    static final String OIDC_WEBVIEW_REDIRECT_URL = "com.lanretix.android.lola.oidcWebViewRedirectUrl";

    /**
     * WebViewによるOIDC認証への画面遷移用URL保持キー
     */
    static final String OIDC_WEBVIEW_REQUEST_URL = "com.lanretix.android.lola.oidcWebViewStartUrl";

    /**
     * リリース版の接続確認用URL
     */
    static final String CONNECT_CHECK_URL =
            "https://assets.idp.example/res/LOLa/resources/Android/latest_version.json";

    /**
     * テスト環境(k1)の接続確認用URL
     */
    static final String CONNECT_CHECK_URL_k1 =
            "https://test.assets.idp.example/res/LOLa/resources/Android/latest_version.json";

    /**
     * テスト環境(k3)の接続確認用URL
     */
    static final String CONNECT_CHECK_URL_k3 =
            "https://test.assets.idp.example/res/LOLa/resources/Android/latest_version.json";

    /**
     * 接続確認用URLのマップ<br>
     */
    static final Map<String, Object> CONNECT_CHECK_URL_LIST = new HashMap<>();

    static {
        // The k1 and k3 check URLs are identical strings, so both test keys resolve to the same
        // address.
        CONNECT_CHECK_URL_LIST.put("release", CONNECT_CHECK_URL);
        CONNECT_CHECK_URL_LIST.put("test_k1", CONNECT_CHECK_URL_k1);
        CONNECT_CHECK_URL_LIST.put("test_k3", CONNECT_CHECK_URL_k3);
    }

    /**
     * All members are static, so an instance carries no data.
     */
    public OidcConstants() {}
}
