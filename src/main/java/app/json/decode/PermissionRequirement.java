/*
 * Describes an operation by index, together with the permissions it needs on the running API
 * level, and works out that set once in the constructor. Index 0 pairs radio technology monitoring
 * with phone state access, 1 pairs data cleaning with storage access, and 2 pairs local network
 * with nearby Wi-Fi access.
 */
package app.json.decode;

import android.os.Build;

import app.operations.Operation;
import java.util.Collections;

import java.util.Set;

public final class PermissionRequirement implements Operation {

    public final Set permissions;
    public final int component;

    public PermissionRequirement(int i) {
        this.component = i;
        switch (i) {
            case 1:
                // The test is greater than 29, so API 30 and above get MANAGE_EXTERNAL_STORAGE and
                // API 29 and below get WRITE_EXTERNAL_STORAGE.
                this.permissions = Build.VERSION.SDK_INT > 29 ? Collections.singleton("android.permission.MANAGE_EXTERNAL_STORAGE") : Collections.singleton("android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            case 2:
                // Below API 33 nothing is needed, so the set is empty.
                this.permissions = Build.VERSION.SDK_INT >= 33 ? Collections.singleton("android.permission.NEARBY_WIFI_DEVICES") : Collections.emptySet();
                return;
            default:
                // Phone state access is required only from API 30; on API 29 the set is empty.
                this.permissions = Build.VERSION.SDK_INT >= 30 ? Collections.singleton("android.permission.READ_PHONE_STATE") : Collections.emptySet();
                return;
        }
    }

    @Override
    public final String getName() {
        switch (this.component) {
            case 0:
                return "AccurateRadioTechnologyMonitoring";
            case 1:
                return "DataCleaning";
            default:
                return "LocalNetwork";
        }
    }

    @Override
    public final Set requiredPermissions() {
        // All branches return the set fixed at construction, so it is not worked out again per
        // call.
        switch (this.component) {
            case 0:
                return this.permissions;
            case 1:
                return this.permissions;
            default:
                return this.permissions;
        }
    }
}
