/*
 * Unchecked exception for an invalid parameter, carrying only a message.
 */
package com.lanretix.android.lola.secure.exception;

public class InvalidParameterException extends LOLaException {
    public InvalidParameterException(String message) {
        super(message);
    }
}
