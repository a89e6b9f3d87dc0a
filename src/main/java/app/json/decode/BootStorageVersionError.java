package app.json.decode;

import errors.AppError;

/**
 * Carries no state, and every instance returns the same fixed message. Use INSTANCE.
 */
public final class BootStorageVersionError extends AppError {

    public static final BootStorageVersionError INSTANCE = new BootStorageVersionError();
    public static final String MESSAGE = "Cannot evaluate this boot storage version (check BOOT_STORAGE_VERSION) in build.gradle.";

    @Override
    public final String getMessage() {
        return MESSAGE;
    }
}
