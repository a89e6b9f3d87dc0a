/*
 * Shared error instance whose getMessage returns the fixed text pointing at the boot storage
 * version setting in the build script.
 */
package app.json.decode;

import errors.BaseError;

public final class BootStorageVersionError extends BaseError {

    public static final BootStorageVersionError INSTANCE = new BootStorageVersionError();
    public static final String MESSAGE = "Cannot evaluate this boot storage version (check BOOT_STORAGE_VERSION) in build.gradle.";

    @Override
    public final String getMessage() {
        return MESSAGE;
    }
}
