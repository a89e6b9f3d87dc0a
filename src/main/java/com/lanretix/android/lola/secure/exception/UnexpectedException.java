/*
 * Unchecked exception holding a main code and a detail code, built from either a message or a
 * cause. The two-argument constructors delegate to the three-argument ones with a detail code of
 * -1, so callers that omit a detail read -1 back from getDetailCode.
 */
package com.lanretix.android.lola.secure.exception;

public class UnexpectedException extends LOLaException {

    public static final int ERR_LINK = 0x01;
    public static final int ERR_CREATE_JWT = 0x02;
    public static final int ERR_INVALID_JSON = 0x03;
    public static final int ERR_INTERNAL = 99;

    /**
     * Marks a detail code that was not supplied.
     */
    private static final int ERR_DETAIL_DEFAULT = -1;

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    private final int code;
    private final int detailCode;

    public UnexpectedException(int code, String message) {
        this(code, ERR_DETAIL_DEFAULT, message);
    }

    public UnexpectedException(int code, int detailCode, String message) {
        super(message);
        this.code = code;
        this.detailCode = detailCode;
    }

    public UnexpectedException(int code, Throwable cause) {
        this(code, ERR_DETAIL_DEFAULT, cause);
    }

    public UnexpectedException(int code, int detailCode, Throwable cause) {
        super(cause);
        this.code = code;
        this.detailCode = detailCode;
    }
}
