/*
 * Keys looked up in the application's manifest meta-data; Util reads the link prefix and server
 * environment entries through them.
 */
package com.lanretix.android.lola.client.util;

public class Constants {
    /** AndroidManifest.xmlの認可完了リダイレクト用のスキーム */
    static final String META_DATA_APP_LINKS_PREFIX = "LOLa_aLinkPrefix";

    static final String META_DATA_APP_LINKS_ID = "LOLa_aLinkId";

    /** アプリ用サーバ環境 */
    static final String META_DATA_SERVER_ENV_KEY = "LOLa_aEnv";

    static final String META_DATA_REQUEST_PARAM_DISABLED = "lola.oidc.request_param.disabled";
}
