/*
 * Operation named bt_hw_support whose required permissions are worked out on each call from the
 * adapter state and API level; callers share the single INSTANCE.
 */
package app.json.decode;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import app.operations.Operation;

import java.util.Collections;
import java.util.Set;

public final class BluetoothSupportCheck implements Operation {

    public static final BluetoothSupportCheck INSTANCE = new BluetoothSupportCheck();

    @Override
    public final String getName() {
        return "bt_hw_support";
    }

    @Override
    public final Set requiredPermissions() {
        Set<String> emptySet = Collections.emptySet();
        // BLUETOOTH_CONNECT is only asked for on API 31+ while the adapter is off
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Example: on API 33 with an adapter present but turned off, the result holds the one
        // connect permission; with no adapter, an enabled adapter or API 30, it is empty.
        return adapter == null || adapter.isEnabled() || Build.VERSION.SDK_INT < 31 ? emptySet : Collections.singleton("android.permission.BLUETOOTH_CONNECT");
    }
}
