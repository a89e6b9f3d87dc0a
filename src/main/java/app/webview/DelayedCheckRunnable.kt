package app.webview

class DelayedCheckRunnable(
  val owner: BaseOfflineActivity,
  val kind: Int
) : Runnable {

  override fun run() {
    // Kind 0 shows the dialog at once; any other kind checks the network first.
    when (kind) {
      0 -> owner.showOfflineDialog()

      else -> {
        // Check again and show the dialog only if still offline.
        val activeNetworkInfo = owner.networkChecker.connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
          owner.showOfflineDialog()
        }
      }
    }
  }
}
