/*
 * Defines the client library's result values: string ids for each API call, two sets of numeric
 * result codes, Japanese user-facing messages, and prebuilt AsyncResult and SyncResult instances.
 * Each instance bundles a module id, a code, a message and a two-digit sub-id. The private codes
 * and messages exist only to build the public instances, which callers return or compare instead
 * of constructing their own. Asynchronous results use codes 51 to 58, plus 0 for success;
 * synchronous results use 0 to 10. So one condition can carry two codes: needing a data delete is
 * 55 asynchronously and 10 synchronously.
 */
package com.lanretix.android.lola.client.result;

/**
 * Holds only static constants, so nothing needs constructing. Each result is a single shared
 * instance created when the class is first initialized, and every caller that uses, for example,
 * A_SUCCESS gets that same object.
 */
public class ResultConstants
{
    // ========================
    // =========API ID=========
    // ========================

    /**
     * LOLAInitParam.java
     */
    public final static String API_INIT                         = "00";
    /**
     * LOLARefreshTokenExistsParam.java
     */
    public final static String API_REFRESH_TOKEN_EXISTS         = "01";
    /**
     * LOLARequestAuthenticationParam.java
     */
    public final static String API_REQUEST_AUTHENTICATION       = "02";
    /**
     * LOLAGetAuthTokenParam.java
     */
    public final static String API_GET_AUTH_TOKEN               = "03";
    /**
     * LOLAImportASTCredentialParam.java
     */
    public final static String API_IMPORT_AST_CREDENTIAL        = "04";
    /**
     * LOLARefreshAuthTokenParam.java
     */
    public final static String API_REFRESH_AUTH_TOKEN           = "05";
    /**
     * LOLADeleteDataParam.java
     */
    public final static String API_DELETE_DATA                  = "06";
    /**
     * LOLAGetImageButtonDataParam.java
     */
    public final static String API_GET_IMAGE_BUTTON             = "07";
    /**
     * LOLAStoreSecureStringParam.java
     */
    public final static String API_STORE_SECURE_STRING          = "08";
    /**
     * LOLAGetSecureStringParam.java
     */
    public final static String API_GET_SECURE_STRING            = "09";
    /**
     * LOLAPrepareAuthenticationParam.java
     */
    public final static String API_PREPARE_AUTHENTICATION       = "10";
    /**
     * LOLACancelInForegroundParam.java
     */
    public final static String API_CANCEL_IN_FOREGROUND         = "11";

    // ------ ↓Internal Api ID↓ ------

    /**
     * LOLASecureGetMDNByIPParam.java
     */
    public final static String API_SECURE_GET_MDN_BY_IP         = "51";
    /**
     * Internal ids start at 51 and the public ids above run from 00 to 11, so the range alone
     * tells an internal call from a public one. This string "52" shares its digits with the int
     * code LOLA_ERR_NEED_RELOGIN, but the two live in different fields and types and must not be
     * compared with each other.
     */
    public final static String API_SECURE_VERIFY_APPLICATION    = "52";





    // ==========================
    // =========LOLA例外=========
    // ==========================

    /**
     * 通信エラー(ネットワーク通信エラーだけでなく、メンテナンス時やサービス供給していない端末でWebViewが開いたときとかも含む)
     */
    private final static int LOLA_ERR_CONNECTION = 53;
    /**
     * 端末時間設定やセキュアストレージのデータを変更した可能性がある場合
     */
    private final static int LOLA_ERR_NEED_RELOGIN = 52;
    /**
     * サーバー側設定ミスの疑いのある場合
     */
    private final static int LOLA_ERR_DISPLAY_TEXT = 51;
    /**
     * セキュアストレージのARP-IdentityがDeviceId_pubkeyのものと一致しない場合
     */
    private final static int LOLA_ERR_NEED_DELETE_DATA = 55;
    /**
     * アプリケーション情報が初期化されている可能性が高いため、ログイン操作を最初からやり直してもらう必要がある
     */
    private final static int LOLA_ERR_REFRESH_TOKEN_DOES_NOT_EXIST = 56;

    /**
     * ユーザー操作キャンセル
     */
    private final static int LOLA_USER_CANCEL = 54;
    /**
     * フォアグラウンドコールバックの設定失敗
     */
    private final static int LOLA_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED = 58;






    /**
     * Codes for the synchronous set, carried by SyncResult. 0 is also the code A_SUCCESS uses in
     * the asynchronous set, so 0 means success in both.
     */
    private final static int LOLA_RESULT_NO_ERROR = 0;
    /**
     * Used only by S_CLIENT_ERR_PARAM, which has no sub-id and no message text of its own.
     */
    private final static int LOLA_RESULT_ERR_PARAM = 1;
    /**
     * Shared by three client results, told apart only by sub-ids "00", "01" and "02". A check on
     * this code alone cannot tell a missing init from a bad init parameter.
     */
    private final static int LOLA_RESULT_ERR_SETTING = 2;
    /**
     * The client module's general failure code. The secure module uses 7 for the same kind of
     * failure, so the code also shows which module failed.
     */
    private final static int LOLA_RESULT_ERR_OTHER = 3;
    private final static int LOLA_RESULT_ERR_ILLEGAL_FUNCTION_CALL = 4;
    /**
     * Carried by S_CLIENT_ALREADY_STARTED, returned when a call is made while an operation is
     * still running.
     */
    private final static int LOLA_RESULT_ERR_ALREADY_STARTED = 5;
    /**
     * Pairs with the no-support-ABI message in S_CLIENT_NO_SUPPORT_ABI. It is one of the few
     * synchronous results that carries user-facing text.
     */
    private final static int LOLA_RESULT_ERR_NO_SUPPORT_ABI = 6;
    /**
     * The secure module's general failure code, kept apart from 3 so that S_SECURE_ERR_OTHER and
     * S_CLIENT_ERR_OTHER differ by code as well as by module id.
     */
    private final static int LOLA_RESULT_ERR_OTHER2 = 7;
    /**
     * Used only by S_SECURE_ERR_LINK, which has no message and no sub-id.
     */
    private final static int LOLA_RESULT_ERR_LINK = 8;
    /**
     * Shared by five secure storage results, told apart by sub-ids "01" to "05". The asynchronous
     * versions of the same failures use code 51 with sub-ids "04" to "08". For example, the
     * internal storage failure is ("01", 9, "05") synchronously and ("01", 51, "08")
     * asynchronously, so converting between the sets must go by constant, not by sub-id.
     */
    private final static int LOLA_RESULT_ERR_STORE_OR_GET_STRING = 9;
    /**
     * The synchronous twin of the asynchronous code 55. S_SECURE_STORAGE_NEED_CLEAR uses this and
     * A_SECURE_STORAGE_NEED_CLEAR uses 55.
     */
    private final static int LOLA_RESULT_ERR_NEED_DELETE_DATA = 10;




    /**
     * Package-private, unlike the other messages, so other classes in this package can pass or
     * compare the same constant. Results with no text of their own use it.
     */
    final static String ERR_MESSAGE_NONE = "";
    /**
     * Used as the sub-id by results that rely on module and code alone. Several asynchronous
     * results with code 51 use it too, so for those only the message can set them apart.
     */
    private final static String ERR_ID_NONE = "";
    /**
     * Sub-ids are two-digit, zero-padded strings. The literals passed to the result constructors
     * below follow the same form, for example "08" for the asynchronous internal storage failure.
     * A value written as "8" would not be equal to them.
     */
    private final static String ERR_ID_00 = "00";
    private final static String ERR_ID_01 = "01";
    private final static String ERR_ID_02 = "02";
    private final static String ERR_ID_03 = "03";
    private final static String ERR_ID_04 = "04";
    private final static String ERR_ID_05 = "05";
    private final static String ERR_ID_06 = "06";
    private final static String ERR_ID_07 = "07";
    private final static String ERR_ID_08 = "08";
    private final static String ERR_ID_09 = "09";
    private final static String ERR_ID_10 = "10";
    private final static String ERR_ID_11 = "11";
    /**
     * "12" is the highest sub-id used below, by A_SECURE_UNEXPECTED_INTERNAL. The client results
     * go up only to "07".
     */
    private final static String ERR_ID_12 = "12";
    /**
     * 通信エラー(ネットワーク通信エラーだけでなく、メンテナンス時やサービス供給していない端末でWebViewが開いたときとかも含む)
     */
    private final static String ERR_MESSAGE_ERR_CONNECTION = "サーバーに接続できません。ネットワーク通信の設定が ON になっていることをご確認ください。ON になっている場合には、しばらくたってから接続してください。";
    /**
     * 端末時間設定やセキュアストレージのデータを変更した可能性がある場合
     */
    private final static String ERR_MESSAGE_REQUEST_PARAM_EXPIRED = "時刻が変更されている可能性があります。時刻設定を変更の上再度お試しください。";
    /**
     * サーバー側設定ミスの疑いのある場合
     */
    private final static String ERR_MESSAGE_UNEXPECTED = "システムエラーが発生しました。";
    /**
     * エラーID(ERR_ID_xx)は「HNY」+「数字5桁」のエラーコードがサーバーから返るので、それ応じたエラー情報を表示
     */
    private final static String ERR_MESSAGE_CCA_ERR_OTHER = "システムエラーが発生しました。";
    /**
     * エラーID(ERR_ID_xx)は「HNY」+「数字5桁」のエラーコードがサーバーから返るので、それ応じたエラー情報を表示
     */
    private final static String ERR_MESSAGE_CCA_ERR_ASSERTION_INVALID = "時刻が変更されている可能性があります。時刻設定を変更の上再度お試しください。";
    /**
     * エラーID(ERR_ID_xx)は「HNY」+「数字5桁」のエラーコードがサーバーから返るので、それ応じたエラー情報を表示
     */
    private final static String ERR_MESSAGE_CCA_ERR_TOKEN_INVALID = "システムエラーが発生しました。再度ログインしてください。";
    /**
     * Chromeがインストールされていない。またはChromeブラウザが無効化されている
     */
    private final static String ERR_MESSAGE_CUSTOM_TABS_INVALID = "Chromeブラウザが無効化されているため、au IDの認証ができません。Chromeブラウザを有効にしてください。";
    /**
     * ユーザーがキャンセルした
     */
    private final static String ERR_MESSAGE_USER_CANCEL = "ログイン操作がキャンセルされました。";
    /**
     * コールバックでプレゼンテーションの結果をキャンセルにした場合
     */
    private final static String ERR_MESSAGE_CONFIG_ONFOREGROUNDCALLBACK_FAILED = "システムエラーが発生しました。";
    /**
     * LOLACancelInForegroundRequestで、強制キャンセル処理を行った場合
     */
    private final static String ERR_MESSAGE_FORCED_CANCEL = "ログイン操作がキャンセルされました。";
    /**
     * アプリによるキャンセルの場合
     */
    private final static String ERR_MESSAGE_APP_CANCEL = "ログイン操作がキャンセルされました。";




    /**
     * サポートしてない端末
     */
    private final static String ERR_MESSAGE_NO_SUPPORT_ABI = "この端末には対応していません。";



    /**
     * Takes exactly four arguments. String.format with "x", "01", "51" and "08" yields
     * "x(01_51_08)", and passing fewer arguments makes String.format throw
     * MissingFormatArgumentException.
     */
    static final String MESSAGE_FORMAT_FOR_REQUEST_AUTHENTICATION = "%s(%s_%s_%s)";
    /**
     * Takes exactly two arguments: "x" and "y" give "x(y)". It is the shorter form beside the
     * four-part format above.
     */
    static final String MESSAGE_FORMAT = "%s(%s)";

    /**
     * Package-private, like the two formats above and the CCA code strings, so classes in this
     * package can use them.
     */
    static final String ERR_PREFIX = "LOLA";





    /**
     * サービスエラー  DISPLAY_NONE
     */
    static final String CCA_ERR_HNY_50003 = "HNY50003";
    /**
     * First constructor argument of every client-side result. Like the other module ids it is a
     * compile-time constant, so it is inlined where used, and its place among the CCA code strings
     * does not affect static initialization order.
     */
    private static final String MODULE_CLIENT = "00";
    /**
     * Module id for the secure results. As the code 9 and code 51 storage results show, this
     * module numbers its sub-ids differently in the synchronous and asynchronous sets.
     */
    private static final String MODULE_SECURE = "01";
    /**
     * All four CCA results carry no sub-id. Every one except A_CCA_ERR_TOKEN_INVALID, which uses
     * 52, shares code 51. A_CCA_ERR_ASSERTION_INVALID and A_CCA_ERR_REQUEST_PARAM_EXPIRED receive
     * identical constructor arguments, so only the object reference distinguishes them.
     */
    private static final String MODULE_CCA = "02";
    /**
     * パラメータエラー DISPLAY_ERROR
     */
    static final String CCA_ERR_HNY_30001 = "HNY30001";
    /**
     * 不正アプリケーションエラー ACTION_RESTART
     */
    static final String CCA_ERR_HNY_41003 = "HNY41003";
    /**
     * リンクURI異常エラー RESTART_NEED_DELETE_DATA
     */
    static final String CCA_ERR_HNY_41004 = "HNY41004";
    /**
     * CCA内部エラー
     */
    static final String CCA_ERR_HNY = "HNY";





    /**
     * CCAエラー
     */
    public static final AsyncResult A_CCA_ERR_OTHER = new AsyncResult(MODULE_CCA, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_CCA_ERR_OTHER, ERR_ID_NONE);
    /**
     * 時刻が変更されている可能性があります
     */
    public static final AsyncResult A_CCA_ERR_ASSERTION_INVALID = new AsyncResult(MODULE_CCA, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_CCA_ERR_ASSERTION_INVALID, ERR_ID_NONE);
    /**
     * 時刻が変更されている可能性があります
     */
    public static final AsyncResult A_CCA_ERR_REQUEST_PARAM_EXPIRED = new AsyncResult(MODULE_CCA, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_REQUEST_PARAM_EXPIRED, ERR_ID_NONE);
    /**
     * システムエラー(再ログイン)
     */
    public static final AsyncResult A_CCA_ERR_TOKEN_INVALID = new AsyncResult(MODULE_CCA, LOLA_ERR_NEED_RELOGIN, ERR_MESSAGE_CCA_ERR_TOKEN_INVALID, ERR_ID_NONE);
    /**
     * 最初から
     */
    public static final AsyncResult A_SECURE_REFRESH_TOKEN_DOES_NOT_EXIST = new AsyncResult(MODULE_SECURE, LOLA_ERR_REFRESH_TOKEN_DOES_NOT_EXIST, ERR_MESSAGE_UNEXPECTED, ERR_ID_NONE);
    /**
     * 最初から
     */
    public static final AsyncResult A_SECURE_STORAGE_NEED_CLEAR = new AsyncResult(MODULE_SECURE, LOLA_ERR_NEED_DELETE_DATA, ERR_MESSAGE_UNEXPECTED, ERR_ID_NONE);

    /**
     * assetlinks取得失敗(通信エラー)
     */
    public static final AsyncResult A_SECURE_ERR_GET_ASSETLINKS_FAILED = new AsyncResult(MODULE_SECURE, LOLA_ERR_CONNECTION, ERR_MESSAGE_ERR_CONNECTION, "01");
    /**
     * 通信エラー
     */
    public static final AsyncResult A_SECURE_ERR_CONNECTION = new AsyncResult(MODULE_SECURE, LOLA_ERR_CONNECTION, ERR_MESSAGE_ERR_CONNECTION, "00");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_INTERNAL = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "12");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_INVALID_JSON = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "11");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_CREATE_JWT2 = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "10");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_CREATE_JWT1 = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "09");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_STORAGE_INTERNAL = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "08");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_STORAGE_NO_SPACE = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "07");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_STORAGE_INVALID_APPLICATION = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "06");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_STORAGE_NO_MEMORY = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "05");
    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_STORAGE_CANT_ACCESS = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "04");



    /**
     * システムエラー
     */
    public static final AsyncResult A_SECURE_UNEXPECTED = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "00");
    /**
     * 再起動
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_SERVER_1 = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "01");
    /**
     * アプリ関連でエラー
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_SERVER_2 = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "02");
    /**
     * リンクURIが異常
     */
    public static final AsyncResult A_SECURE_UNEXPECTED_SERVER_3 = new AsyncResult(MODULE_SECURE, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "03");


    /**
     * システムエラー
     */
    public static final AsyncResult A_CLIENT_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED = new AsyncResult(MODULE_CLIENT, LOLA_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED, ERR_MESSAGE_CONFIG_ONFOREGROUNDCALLBACK_FAILED, ERR_ID_NONE);
    /**
     * 通信エラー
     */
    public static final AsyncResult A_CLIENT_ERR_CONNECTION = new AsyncResult(MODULE_CLIENT, LOLA_ERR_CONNECTION, ERR_MESSAGE_ERR_CONNECTION, "00");
    /**
     * ユーザーキャンセルの場合
     */
    public static final AsyncResult A_CLIENT_USER_CANCEL = new AsyncResult(MODULE_CLIENT, LOLA_USER_CANCEL, ERR_MESSAGE_USER_CANCEL, ERR_ID_NONE);
    /**
     * アプリキャンセルの場合
     */
    public static final AsyncResult A_CLIENT_APP_CANCEL = new AsyncResult(MODULE_CLIENT, 57, ERR_MESSAGE_APP_CANCEL, ERR_ID_NONE);
    /**
     * Chromeブラウザが無効化されている
     */
    public static final AsyncResult A_CLIENT_CUSTOM_TABS_INVALID = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_CUSTOM_TABS_INVALID, "01");



    /**
     * ログイン時認証URLロード失敗
     */
    public static final AsyncResult A_CLIENT_ERR_LAUNCH_WEB_VIEW_FAILED = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "07");
    /**
     * 強制キャンセル
     */
    public static final AsyncResult A_CLIENT_ERR_FORCED_CANCEL = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_FORCED_CANCEL, "06");
    /**
     * CCA認証依頼URLのロード失敗
     */
    public static final AsyncResult A_CLIENT_ERR_LUNCH_CUSTOM_TABS_FAILED = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "05");
    /**
     * dリンク認可レスポンスURIのcode異常
     */
    public static final AsyncResult A_CLIENT_ERR_OIDC_RES_CODE_INVALID = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "04");
    /**
     * dリンク認可レスポンスURIのstateアクション異常
     */
    public static final AsyncResult A_CLIENT_ERR_OIDC_RES_STATE_INVALID = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "03");
    /**
     * dリンク認可レスポンスURIがnull
     */
    public static final AsyncResult A_CLIENT_ERR_OIDC_RES_URI_NULL = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "02");
    /**
     * SDK内部システムエラー
     */
    public static final AsyncResult A_CLIENT_UNEXPECTED = new AsyncResult(MODULE_CLIENT, LOLA_ERR_DISPLAY_TEXT, ERR_MESSAGE_UNEXPECTED, "00");

    /**
     * 正常
     */
    public static final AsyncResult A_SUCCESS = new AsyncResult(MODULE_CLIENT, LOLA_RESULT_NO_ERROR, ERR_MESSAGE_NONE, ERR_ID_NONE);


    /**
     * サポートしてない端末(ABI 及びCPUのチェックのエラー)
     */
    public static final SyncResult S_CLIENT_NO_SUPPORT_ABI = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_NO_SUPPORT_ABI, ERR_MESSAGE_NO_SUPPORT_ABI, ERR_ID_NONE);



    /**
     * データ削除が必要
     */
    public static final SyncResult S_SECURE_STORAGE_NEED_CLEAR = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_NEED_DELETE_DATA, ERR_MESSAGE_UNEXPECTED, ERR_ID_NONE);

    /**
     * 保存及び取得ができなかった
     */
    public static final SyncResult S_SECURE_STORAGE_INTERNAL = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_STORE_OR_GET_STRING, ERR_MESSAGE_UNEXPECTED, "05");
    /**
     * 保存及び取得ができなかった
     */
    public static final SyncResult S_SECURE_STORAGE_NO_SPACE = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_STORE_OR_GET_STRING, ERR_MESSAGE_UNEXPECTED, "04");
    /**
     * 保存及び取得ができなかった
     */
    public static final SyncResult S_SECURE_STORAGE_INVALID_APPLICATION = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_STORE_OR_GET_STRING, ERR_MESSAGE_UNEXPECTED, "03");
    /**
     * 保存及び取得ができなかった
     */
    public static final SyncResult S_SECURE_STORAGE_NO_MEMORY = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_STORE_OR_GET_STRING, ERR_MESSAGE_UNEXPECTED, "02");
    /**
     * 保存及び取得ができなかった
     */
    public static final SyncResult S_SECURE_STORAGE_CANT_ACCESS = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_STORE_OR_GET_STRING, ERR_MESSAGE_UNEXPECTED, "01");
    /**
     * リンクエラー
     */
    public static final SyncResult S_SECURE_ERR_LINK = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_LINK, ERR_MESSAGE_NONE, ERR_ID_NONE);
    /**
     * システムエラー
     */
    public static final SyncResult S_SECURE_ERR_OTHER = new SyncResult(MODULE_SECURE, LOLA_RESULT_ERR_OTHER2, ERR_MESSAGE_NONE, ERR_ID_NONE);
    /**
     * 既に動作中の場合
     */
    public static final SyncResult S_CLIENT_ALREADY_STARTED = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_ALREADY_STARTED, ERR_MESSAGE_NONE, ERR_ID_NONE);
    /**
     * 不正な関数呼び出し
     */
    public static final SyncResult S_CLIENT_ILLEGAL_FUNCTION_CALL = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_ILLEGAL_FUNCTION_CALL, ERR_MESSAGE_NONE, ERR_ID_NONE);
    /**
     * システムエラー
     */
    public static final SyncResult S_CLIENT_ERR_OTHER = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_OTHER, ERR_MESSAGE_NONE, ERR_ID_NONE);
    /**
     * LOLAInitParamを未実施のAPIを実施した場合
     */
    public static final SyncResult S_CLIENT_ERR_SETTING_00 = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_SETTING, ERR_MESSAGE_NONE, "00");
    /**
     * LOLAInitParamに無効なaudのパラメータを入れる場合
     */
    public static final SyncResult S_CLIENT_ERR_SETTING_01 = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_SETTING, ERR_MESSAGE_NONE, "01");
    /**
     * グローバル変数未設定の場合など
     */
    public static final SyncResult S_CLIENT_ERR_SETTING_02 = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_SETTING, ERR_MESSAGE_NONE, "02");


    /**
     * パラメータの値の異常
     */
    public static final SyncResult S_CLIENT_ERR_PARAM = new SyncResult(MODULE_CLIENT, LOLA_RESULT_ERR_PARAM, ERR_MESSAGE_NONE, ERR_ID_NONE);
    /**
     * 正常
     */
    public static final SyncResult S_CLIENT_NO_ERROR = new SyncResult(MODULE_CLIENT, LOLA_RESULT_NO_ERROR, ERR_MESSAGE_NONE, ERR_ID_NONE);


}
