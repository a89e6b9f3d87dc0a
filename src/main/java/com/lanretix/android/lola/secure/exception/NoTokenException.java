/*
 * Unchecked exception raised with a message when a token is absent.
 */
package com.lanretix.android.lola.secure.exception;

public class NoTokenException extends LOLaException {

    public NoTokenException(String message) {
        super(message);
    }
}
