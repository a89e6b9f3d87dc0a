package checks

import android.bluetooth.BluetoothManager
import android.content.Context
import app.nordedex.AutoDiagnosticRunner
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.engine.util.Result

/**
 * A diagnostic that passes when a piece of hardware is present (its system object is not null).
 * Kind 7: the Bluetooth adapter, for Android 12 and later, where the app may no longer switch
 * Bluetooth on to prove it works.
 */
class MaybeNull(private val kind: Int) : (Context) -> InterruptibleDiagnostic {
    override fun invoke(context: Context): InterruptibleDiagnostic = AutoDiagnosticRunner(
        context,
        InfoGetter.fromSync { Result.success(context.getSystemService(BluetoothManager::class.java)?.adapter != null) },
        null
    )
}
