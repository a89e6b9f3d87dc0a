package app.json.decode

import android.content.Context

/** A context with what the chat screen reads from the app: its settings (ConnectSettings). */
class ModuleRef(@JvmField val context: Context, @JvmField val kind: Int) {
    @JvmField var settings: Any? = null
}
