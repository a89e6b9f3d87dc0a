/*
 * Wraps a cause in an unchecked exception; getCause is overridden only to carry the NonNull
 * annotation.
 */
package com.lanretix.android.lola.secure.exception;

import androidx.annotation.NonNull;

public class RequestException extends LOLaException {

    public RequestException(Throwable cause) {
        super(cause);
    }

    @Override
    @NonNull public synchronized Throwable getCause() {
        return super.getCause();
    }
}
