/*
 * Unchecked exception with a fixed message that keeps only the server's status code, returned by
 * getStatusCode.
 */
package com.lanretix.android.lola.secure.exception;

public class UnexpectedServerException extends LOLaException {

    public static final int ERR_CODE_1 = 0x01;
    public static final int ERR_CODE_2 = 0x02;
    public static final int ERR_CODE_3 = 0x03;
    public static final int ERR_CODE_4 = 0x04;

    private int statusCode;

    public UnexpectedServerException(int statusCode) {
        super("server returns unexpected error");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
