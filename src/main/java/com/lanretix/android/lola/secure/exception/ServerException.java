/*
 * Unchecked exception keeping an HTTP-style status code, an error type and an error code; the
 * message puts the code first, so code "E1" and type "bad" yield "[E1] bad".
 */
package com.lanretix.android.lola.secure.exception;

import androidx.annotation.NonNull;

public class ServerException extends LOLaException {

    private int statusCode;
    private String errorType;
    private String errorCode;

    public ServerException(int statusCode, String errorType, String errorCode) {
        super(String.format("[%s] %s", errorCode, errorType));
        this.statusCode = statusCode;
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorType() {
        return errorType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
