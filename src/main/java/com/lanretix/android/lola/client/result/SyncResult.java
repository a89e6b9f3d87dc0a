/*
 * Holds one synchronous outcome as an immutable module code, numeric result code, message and
 * error id. It also turns exceptions from the secure layer into one of the prepared
 * ResultConstants instances. SecureWrapper returns these from its init, cache and storage calls.
 * convertToResult then renders one into the public Result type by building an internal code with
 * ResultHelper and attaching it to the message. Because every field is final, the shared constant
 * instances are returned as they are, with no copying.
 */
package com.lanretix.android.lola.client.result;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;

public class SyncResult {
    private final String moduleCode;
    private final int resultCode;
    private final String message;
    private final String errorId;

    public SyncResult(String moduleCode, int resultCode, String message, String errorId) {
        this.moduleCode = moduleCode;
        this.resultCode = resultCode;
        this.message = message;
        this.errorId = errorId;
    }

    /**
     * LOLaExceptionを変換
     *
     * @param exception LOLaException
     * @return SyncResult 変換後オブジェクト
     */
    public static SyncResult getResultFromLOLaException(@NonNull LOLaException exception) {
        LogUtil.methodStart("");
        // The generic secure error is the starting value. It stays the answer for any exception
        // type not tested below, and for an UnexpectedException whose code is not 1.
        SyncResult result = ResultConstants.S_SECURE_ERR_OTHER;

        if (exception instanceof UnexpectedException) {
            UnexpectedException unexpected = (UnexpectedException)exception;
            if (unexpected.getCode() == 1) {
                LogUtil.i("Link Error");
                result = ResultConstants.S_SECURE_ERR_LINK;
            }
        } else if (exception instanceof SecureStorageException) {
            result = handleSecureStorageException(exception);
        }

        LogUtil.methodEnd("");
        return result;
    }

    private static SyncResult handleSecureStorageException(LOLaException lolaException) {

        SecureStorageException secureStorageException = (SecureStorageException) lolaException;
        int errorCode = secureStorageException.getErrorCode();
        LogUtil.i("errorCode=" + errorCode);

        // The cast above requires callers to pass only a SecureStorageException. Codes 1 to 5 each
        // map to a specific storage result; any other code, such as 0, 6 or a negative one, falls
        // through to S_SECURE_STORAGE_INTERNAL.
        switch (errorCode) {
            case 1:
                return ResultConstants.S_SECURE_STORAGE_CANT_ACCESS;
            case 2:
                return ResultConstants.S_SECURE_STORAGE_NO_MEMORY;
            case 3:
                return ResultConstants.S_SECURE_STORAGE_NEED_CLEAR;
            case 4:
                return ResultConstants.S_SECURE_STORAGE_INVALID_APPLICATION;
            case 5:
                return ResultConstants.S_SECURE_STORAGE_NO_SPACE;
            default:
                break;
        }

        return ResultConstants.S_SECURE_STORAGE_INTERNAL;
    }

    /**
     * エラー情報の出力
     *
     * @param functionCode クライアント用エラーコード（API）
     * @return Result エラー戻り値オブジェクト
     */
    public auIdLoginLOLa.Result convertToResult(String functionCode) {
        String message = "";

        LogUtil.methodStart("");
        // functionCode goes in the first slot of the internal code, ahead of module, result code
        // and error id; getSecureString, for example, passes "09". this.message must not be null,
        // because equals is called on it. An empty message leaves the Result text empty.
        String lolaErrCode = ResultHelper.createInternalErrCode(functionCode, moduleCode, resultCode, errorId);
        if (!this.message.equals(""))
            message = ResultHelper.createMessageToAppNotCCAErr(this.message, lolaErrCode);
        auIdLoginLOLa.Result result= new auIdLoginLOLa.Result(resultCode, message);
        LogUtil.release_e("SyncResult lolaErrCode=" + lolaErrCode + " : message=" + message);
        LogUtil.methodEnd("lolaErrCode=" + lolaErrCode);
        return result;
    }
}
