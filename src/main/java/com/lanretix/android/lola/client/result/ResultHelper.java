/*
 * Builds the error strings the client reports. createInternalErrCode assembles a compact internal
 * code from a function code, module, zero-padded number and kind. The createMessage methods wrap a
 * message text with such a code, or with raw codes, in parentheses. SyncResult.convertToResult
 * feeds the internal code into createMessageToAppNotCCAErr, so the two formats are used together.
 * All methods are static and keep no state.
 */
package com.lanretix.android.lola.client.result;

import helpers.StringFormatter;

import com.lanretix.android.lola.client.util.LogUtil;

import java.util.Locale;

public class ResultHelper {

    /**
     * エラー戻り形式生成（結果コード生成）（内部結果用）
     *
     * @param cca_err_code CCAエラーコード
     * @param err_client_module クライアント用エラーコード（モジュール）
     * @param err_client_code クライアント用エラーコード
     * @param err_kind_code エラー種別コード
     * @return 内部結果用のエラーコード
     */
    public static String createInternalErrCode(String cca_err_code,
                                               String err_client_module,
                                               int err_client_code,
                                               String err_kind_code) {
        // %02d only sets a minimum width: 5 becomes "05", 123 stays "123" and -1 becomes "-1". The
        // fixed Locale.JAPAN keeps the digits ASCII whatever the device default locale is.
        return StringFormatter.buildPrefix("LOLA", cca_err_code, err_client_module)
                .append(String.format(Locale.JAPAN, "%02d", err_client_code))
                .append(err_kind_code)
                .toString();
    }

    /**
     * エラー戻り形式生成（CCAエラー時）
     *
     * @param strMessage CCAエラーのエラーメッセージ
     * @param strErrorCode CCAからのエラーコード
     * @param moduleCode クライアント用エラーコード（モジュール）
     * @param errCode クライアント用エラーコード
     * @return エラーコードを文中に含むメッセージ
     */
    public static String createMessageToAppCCAErr1(String strMessage,
                                                   String strErrorCode,
                                                   String moduleCode,
                                                   String errCode) {
        LogUtil.methodStart("");
        // By the time the helper receives the remaining pieces, the builder already holds the
        // message, "(", the CCA code and "_". A null message or code appended by StringBuilder
        // appears as the text "null".
        String message = StringFormatter.joinWithSeparators(new StringBuilder().append(strMessage)
                        .append("(")
                        .append(strErrorCode)
                        .append("_"),
                moduleCode,
                "_",
                errCode,
                ")");
        LogUtil.methodEnd("message = " + message);
        return message;
    }

    /**
     * エラー戻り形式生成（CCAエラー時）
     *
     * @param strMessage  CCAエラーのエラーメッセージ
     * @param strErrorLOLaCode  内部結果用のエラーコード
     * @return エラーコードを文中に含むメッセージ
     */
    public static String createMessageToAppCCAErr2(String strMessage, String strErrorLOLaCode) {
        LogUtil.methodStart("");
        String message = strMessage + "(" + strErrorLOLaCode + ")";
        LogUtil.methodEnd("message = " + message);
        return message;
    }

    /**
     * エラー戻り形式生成（CCAエラー以外全て）
     *
     * @param strMessage LOLaErrorのエラーメッセージ
     * @param strLOLaMessage 内部結果用のエラーコード
     * @return エラーコードを文中に含むメッセージ
     */
    public static String createMessageToAppNotCCAErr(String strMessage, String strLOLaMessage) {
        String message = "";

        LogUtil.methodStart("");
        // An empty message gives an empty string rather than a bare "(code)". strMessage must not
        // be null, because equals is called on it.
        if (!strMessage.equals(""))
            message = strMessage + "(" + strLOLaMessage + ")";
        LogUtil.methodEnd("message = " + message);
        return message;
    }
}
