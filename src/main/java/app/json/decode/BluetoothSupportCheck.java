package app.json.decode;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import operations.Feature;

import java.util.Set;

public final class BluetoothSupportCheck implements Feature {

    public static final BluetoothSupportCheck INSTANCE = new BluetoothSupportCheck();

    @Override
    public final String getName() {
        return "bt_hw_support";
    }

    /**
     * The adapter state is read on every call, so the result changes as Bluetooth is switched on
     * or off.
     */
    @Override
    public final Set requiredPermissions() {
        b4.y_2 emptySet = b4.y_2.l;
        // BLUETOOTH_CONNECT is only asked for on API 31+ while the adapter is off
        return b4.F.u(emptySet, BluetoothAdapter.getDefaultAdapter().isEnabled() || Build.VERSION.SDK_INT < 31 ? emptySet : j1.a_2.n("android.permission.BLUETOOTH_CONNECT"));
    }
}
