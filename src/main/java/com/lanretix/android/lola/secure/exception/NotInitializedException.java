/*
 * Unchecked exception with a message, used when something is not initialized.
 */
package com.lanretix.android.lola.secure.exception;

public class NotInitializedException extends LOLaException {
    public NotInitializedException(String message) {
        super(message);
    }
}
