/*
 * Unchecked exception whose message embeds the integer error code, for example code 5 gives "can't
 * access secure storage(5)"; getErrorCode returns that code.
 */
package com.lanretix.android.lola.secure.exception;

public class SecureStorageException extends LOLaException {

    public static final int ERR_CANT_ACCESS = 1;
    public static final int ERR_NO_MEMORY = 2;
    public static final int ERR_NEED_CLEAR = 3;
    public static final int ERR_INVALID_APPLICATION = 4;
    public static final int ERR_NO_SPACE = 5;
    public static final int ERR_INTERNAL = 99;

    private final int errorCode;

    public SecureStorageException(int errorCode) {
        super("can't access secure storage(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
