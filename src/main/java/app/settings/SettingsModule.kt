package app.settings

import android.content.Context
import app.prefs.PreferenceSettings

/** The settings screen's module: the app [context] and its stored [settings]. */
class SettingsModule(val context: Context, val settings: PreferenceSettings)
