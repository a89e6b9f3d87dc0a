package app.prefs

import android.content.SharedPreferences

/** The settings kept in [preferences]. */
class PreferenceSettings(val preferences: SharedPreferences)
