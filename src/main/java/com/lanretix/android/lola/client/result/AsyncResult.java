/*
 * Turns exceptions from the secure layer into AsyncResult values, and then into
 * auIdLoginLOLa.Result objects for the app. getResultFromLOLaException picks a private handler by
 * exception type, and each handler reads a code from the exception and returns a preset
 * ResultConstants value. The caller then calls one of the convertToResult overloads on that value.
 * Each overload builds an internal error code from the caller's module code and the stored fields,
 * and picks a message format based on which CCA codes it receives.
 */
package com.lanretix.android.lola.client.result;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.util.LogUtil;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.NoTokenException;
import com.lanretix.android.lola.secure.exception.RequestException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.ServerException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;
import com.lanretix.android.lola.secure.exception.UnexpectedServerException;

public class AsyncResult {
	/**
	 * All four fields are final and the constructor sets them without checks, so null strings are
	 * passed unchanged to ResultHelper.
	 */
	private final String moduleCode;
	private final int resultCode;
	private final String message;
	private final String errorId;

	public AsyncResult(String moduleCode,int resultCode, String message, String errorId) {
		this.moduleCode = moduleCode;
		this.resultCode = resultCode;
		this.message = message;
		this.errorId = errorId;
	}

	/**
	 * lolaInternalErrCode is passed on as apiCode to handleServerException, which calls equals on
	 * it only when the server error code is HNY30001.
	 */
	public static AsyncResult getResultFromLOLaException(@NonNull LOLaException lolaException, @NonNull String lolaInternalErrCode) {
		LogUtil.methodStart("");

		AsyncResult result;
		// The checks run in this order and the first match wins, so an exception that is an
		// instance of several listed types gets the earliest branch's result.
		if (lolaException instanceof RequestException) {
			result = handleRequestException(lolaException);
		} else if (lolaException instanceof ServerException) {
			result = handleServerException(lolaException, lolaInternalErrCode);
		} else if (lolaException instanceof UnexpectedServerException) {
			result = handleUnexpectedServerException(lolaException);
		} else if (lolaException instanceof SecureStorageException) {
			result = handleSecureStorageException(lolaException);
		} else if (lolaException instanceof NoTokenException) {
			result = handleNoTokenException(lolaException);
		} else if (lolaException instanceof UnexpectedException) {
			result = handleUnexpectedException(lolaException);
		} else {
			// その他のエラー
			result = ResultConstants.A_SECURE_UNEXPECTED;
		}

		LogUtil.methodEnd("");
		return result;
	}

	// RefreshTokenが存在しない場合
	private static AsyncResult handleNoTokenException(LOLaException lolaException) {
		LogUtil.i("");
		return ResultConstants.A_SECURE_REFRESH_TOKEN_DOES_NOT_EXIST;
	}

	// LOLaのSecure起因のエラー ネットワーク接続エラー
	private static AsyncResult handleRequestException(LOLaException lolaException) {
		LogUtil.i("");
		return ResultConstants.A_SECURE_ERR_CONNECTION;
	}

	// エラーコードでストレージエラーを判別
	private static AsyncResult handleSecureStorageException(LOLaException lolaException) {
		SecureStorageException e = (SecureStorageException)lolaException;
		final int errorCode = e.getErrorCode();
		LogUtil.i("errorCode=" + errorCode);

		final AsyncResult resultCode;

		// For example, errorCode 3 gives A_SECURE_STORAGE_NEED_CLEAR, while any code outside 1 to
		// 5, such as 0 or 7, falls to A_SECURE_STORAGE_INTERNAL.
		switch (errorCode) {
			case 3:
				resultCode = ResultConstants.A_SECURE_STORAGE_NEED_CLEAR;
				break;

			case 1:
				resultCode = ResultConstants.A_SECURE_STORAGE_CANT_ACCESS;
				break;

			case 2:
				resultCode = ResultConstants.A_SECURE_STORAGE_NO_MEMORY;
				break;

			case 4:
				resultCode = ResultConstants.A_SECURE_STORAGE_INVALID_APPLICATION;
				break;

			case 5:
				resultCode = ResultConstants.A_SECURE_STORAGE_NO_SPACE;
				break;

			default:
				resultCode = ResultConstants.A_SECURE_STORAGE_INTERNAL;
				break;
		}

		return resultCode;
	}

	// エラーコードでCCA内のエラーを判別
	private static AsyncResult handleServerException(LOLaException lolaException, String apiCode) {
		final ServerException e = (ServerException)lolaException;
		// A switch on a String throws NullPointerException when the value is null, so getErrorCode
		// must return a non-null code for this method to reach any case.
		final String ccaErrCode = e.getErrorCode();

		LogUtil.i("ccaErrCode=" + ccaErrCode + " apiCode=" + apiCode);

		switch (ccaErrCode) {
			case "HNY30001":
				// For example, HNY30001 with apiCode "04" or "05" gives A_CCA_ERR_TOKEN_INVALID,
				// and with any other apiCode it gives A_CCA_ERR_OTHER; because equals is called on
				// apiCode, apiCode must not be null on this path.
				if (apiCode.equals("05")
						|| apiCode.equals("04")) {
					return ResultConstants.A_CCA_ERR_TOKEN_INVALID;
				} else {
					return ResultConstants.A_CCA_ERR_OTHER;
				}

			// HNY41003 and HNY41004 give the token-invalid result whatever apiCode is, unlike
			// HNY30001.
			case "HNY41003":
				return ResultConstants.A_CCA_ERR_TOKEN_INVALID;

			case "HNY41004":
				return ResultConstants.A_CCA_ERR_TOKEN_INVALID;

			case "HNY50003": // assertion不正
				return ResultConstants.A_CCA_ERR_ASSERTION_INVALID;

			default:
				return ResultConstants.A_CCA_ERR_OTHER;
		}
	}

	// 不明なエラー
	private static AsyncResult handleUnexpectedException(LOLaException lolaException) {
		UnexpectedException e = (UnexpectedException)lolaException;

		final int code = e.getCode();
		final int detailCode = e.getDetailCode();

		LogUtil.i("code=" + code + " detailCode=" + detailCode);

		switch (code) {
			case 2:
				// With code 2, only detailCode 1 selects JWT1, and every other detailCode,
				// including 0, selects JWT2.
				if (detailCode == 1) {
					return ResultConstants.A_SECURE_UNEXPECTED_CREATE_JWT1;
				} else {
					return ResultConstants.A_SECURE_UNEXPECTED_CREATE_JWT2;
				}

			case 3:
				return ResultConstants.A_SECURE_UNEXPECTED_INVALID_JSON;

			default:
				return ResultConstants.A_SECURE_UNEXPECTED_INTERNAL;
		}
	}

	// ステータスコードで分類
	private static AsyncResult handleUnexpectedServerException(LOLaException lolaException) {
		UnexpectedServerException e = (UnexpectedServerException)lolaException;
		int statusCode = e.getStatusCode();

		LogUtil.i("statusCode=" + statusCode);

		// Status codes 1 to 4 each map to their own constant, and any other value returns the same
		// A_SECURE_UNEXPECTED that is used for unrecognised exception types.
		switch (statusCode) {
			case 4:
				return ResultConstants.A_SECURE_ERR_GET_ASSETLINKS_FAILED;

			case 1:
				return ResultConstants.A_SECURE_UNEXPECTED_SERVER_1;

			case 2:
				return ResultConstants.A_SECURE_UNEXPECTED_SERVER_2;

			case 3:
				return ResultConstants.A_SECURE_UNEXPECTED_SERVER_3;

			default:
				return ResultConstants.A_SECURE_UNEXPECTED;
		}
	}

	public auIdLoginLOLa.Result convertToResult(String moduleCode) {
		LogUtil.methodStart("");
		// The caller's moduleCode is combined with this result's own moduleCode, resultCode and
		// errorId to build the internal code, and this overload never puts CCA codes in the
		// message.
		String lolaInternalErrCode = ResultHelper.createInternalErrCode(moduleCode, this.moduleCode, resultCode, errorId);
		// Every overload passes the stored resultCode through unchanged, so only the message text
		// differs between them.
		auIdLoginLOLa.Result result = new auIdLoginLOLa.Result(resultCode, ResultHelper.createMessageToAppNotCCAErr(message, lolaInternalErrCode));

		LogUtil.release_e("AsyncResult lolaErrCode=" + lolaInternalErrCode);
		LogUtil.methodEnd("lolaErrCode=" + lolaInternalErrCode);

		return result;
	}

	public int getResultCode() {
		return resultCode;
	}

	public auIdLoginLOLa.Result convertToResult(String moduleCode, String ccaErrCode, String ccaStatusCode) {
		LogUtil.methodStart("");
		String lolaInternalErrCode = ResultHelper.createInternalErrCode(moduleCode, this.moduleCode, resultCode, errorId);

		String resultMessage;
		// The CCA message is used only when both ccaErrCode and ccaStatusCode pass
		// Util.isStringValid; if either fails, the message uses the same format as the
		// single-argument overload.
		if (Util.isStringValid(ccaErrCode)
				&& Util.isStringValid(ccaStatusCode)) {
			resultMessage = ResultHelper.createMessageToAppCCAErr1(message, lolaInternalErrCode, ccaErrCode, ccaStatusCode);
		} else {
			resultMessage = ResultHelper.createMessageToAppNotCCAErr(message, lolaInternalErrCode);
		}
		auIdLoginLOLa.Result result = new auIdLoginLOLa.Result(resultCode, resultMessage);

		// Only ccaStatusCode is logged under the CCAErrCode label here, while ccaErrCode appears
		// only inside the built message.
		LogUtil.release_e("AsyncResult lolaErrCode=" + lolaInternalErrCode
				+ " : CCAErrCode=" + ccaStatusCode
				+ " : message=" + resultMessage);
		LogUtil.methodEnd("lolaErrCode=" + lolaInternalErrCode + " : CCAErrCode=" + ccaStatusCode);

		return result;
	}

	public auIdLoginLOLa.Result convertToResult(String moduleCode, String ccaStatusCode) {
		LogUtil.methodStart("");
		String lolaInternalErrCode = ResultHelper.createInternalErrCode(moduleCode, this.moduleCode, resultCode, errorId);

		String resultMessage;
		if (Util.isStringValid(ccaStatusCode)) {
			// Unlike the two-code overload, this CCA branch builds the message from the stored
			// message and ccaStatusCode alone, without lolaInternalErrCode, although that code is
			// still logged below.
			resultMessage = ResultHelper.createMessageToAppCCAErr2(message, ccaStatusCode);
		} else {
			resultMessage = ResultHelper.createMessageToAppNotCCAErr(message, lolaInternalErrCode);
		}
		auIdLoginLOLa.Result result = new auIdLoginLOLa.Result(resultCode, resultMessage);

		LogUtil.release_e("AsyncResult lolaErrCode=" + lolaInternalErrCode
				+ " : CCAErrCode=" + ccaStatusCode
				+ " : message=" + resultMessage);
		LogUtil.methodEnd("lolaErrCode=" + lolaInternalErrCode + " : CCAErrCode=" + ccaStatusCode);

		return result;
	}
}
