package app.webview

import androidx.appcompat.app.AlertDialog

/** The offline dialog that is showing, so the next one or onStop can dismiss it. */
class DialogHolder {
  var dialog: AlertDialog? = null
}
