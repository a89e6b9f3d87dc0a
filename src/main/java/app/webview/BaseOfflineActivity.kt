package app.webview

import app.analytics2.AnalyticsManager as AnalyticsLogger
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renratro.titan.R
import com.renratro.titan.TitanApp
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogParameters
import com.renratro.titan.subsystems.log.Source
import app.analytics2.AnalyticsManager as EventLogger
import app.json.decode.ConnectivityMonitor as NetworkChecker
import app.logging.LogBridge as LoggingModule
import contexts.ContextWrappers

/**
 * Base activity that shows an offline dialog when the network is lost.
 */
abstract class BaseOfflineActivity : AppCompatActivity() {

  /**
   * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var networkChecker: NetworkChecker

  var dialogHolder: DialogHolder? = null
  var analytics: EventLogger? = null

  /**
   * Logged as an error each time the offline dialog is shown.
   */
  val logItem = LogItem(
    "ScreenViewed", "error",
    LogParameters(
      null,
      "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u306b\u63a5\u7d9a\u3067\u304d\u307e\u305b\u3093\u3002", null, null,
      null, null
    )
  )

  /**
   * Main-thread handler used to delay the offline dialog.
   */
  val handler = Handler(Looper.getMainLooper())

  /**
   * A single instance, so removeListener in onStop drops the same listener that onStart added.
   */
  val networkListener = ConnectivityListener(this, 0)

  /**
   * Attaches a wrapped base context to this activity.
   */
  public final override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(ContextWrappers.wrap(newBase))
  }

  /**
   * Logs the offline error and shows the offline dialog, replacing any earlier one.
   */
  fun showOfflineDialog() {
    // Copied to a local so the null check and the cast act on one value.
    val analytics = analytics
    if (analytics != null) {
      (analytics as AnalyticsLogger).logError(logItem, Source.Native)
    }
    // Without a holder nothing is shown, but the error above is still logged.
    val dialogHolder = dialogHolder ?: return

    val offlineString = getString(R.string.offline_dialog_message)
    val recheck = DelayedCheckRunnable(this, 1)
    val dialog = AlertDialog.Builder(this)
      .setMessage(offlineString)
      .setCancelable(false)
      .setPositiveButton(getString(R.string.offline_dialog_button)) { _, _ ->
        recheck.run()
      }
      .create()

    // The earlier dialog is dismissed before it is replaced, so only one stays open.
    dialogHolder.dialog?.dismiss()

    dialogHolder.dialog = dialog

    /**
     * Don't show the dialog if the activity is already finishing.
     */
    if (!isFinishing) {
      dialog.show()
    }
  }

  /**
   * Takes the network checker, dialog holder and logger from the app component before calling super.
   */
  public override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    val component = (application as TitanApp).component
    networkChecker = component.networkChecker as NetworkChecker
    dialogHolder = DialogHolder()
    analytics = (component.logging as LoggingModule).logger as AnalyticsLogger
    super.onCreate(savedInstanceState)
  }

  /**
   * If offline on start, show the offline dialog after two seconds. Also begin listening to network
   * updates.
   */
  public override fun onStart() {
    super.onStart()

    // The dialog waits two seconds, so a short drop at start shows nothing.
    val activeNetworkInfo = networkChecker.connectivityManager.activeNetworkInfo
    if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
      handler.postDelayed(DelayedCheckRunnable(this, 0), 2000L)
    }
    networkChecker.updates.addListener(networkListener)
  }

  /**
   * Stop listening to network updates and dismiss the dialog box if it exists.
   */
  public override fun onStop() {
    super.onStop()
    networkChecker.updates.removeListener(networkListener)

    // Only dismissed here; the holder keeps the reference until the next showOfflineDialog
    // replaces it.
    dialogHolder?.dialog?.dismiss()
  }
}
