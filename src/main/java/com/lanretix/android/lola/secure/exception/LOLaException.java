/*
 * Unchecked base exception for the package; its four constructors pass message, cause or both to
 * RuntimeException.
 */
package com.lanretix.android.lola.secure.exception;

public class LOLaException extends RuntimeException {

    public LOLaException() {
        super();
    }

    public LOLaException(String message) {
        super(message);
    }

    public LOLaException(String message, Throwable cause) {
        super(message, cause);
    }

    public LOLaException(Throwable cause) {
        super(cause);
    }
}
