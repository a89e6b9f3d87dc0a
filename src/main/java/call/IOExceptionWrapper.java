/*
 * Carries an IOException through unchecked paths. Both cause and lastException start as that same
 * exception, and lastException can be reassigned.
 */
package call;

import java.io.IOException;

/**
 * Unchecked wrapper for an {@link IOException}.
 */
public final class IOExceptionWrapper extends RuntimeException {

    public final IOException cause;
    public IOException lastException;

    public IOExceptionWrapper(IOException cause) {
        super(cause);
        this.cause = cause;
        this.lastException = cause;
    }
}
