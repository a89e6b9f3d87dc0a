/*
 * Holds the shared preferences instance it is given, as a final field with no behavior of its own.
 */
package app.json.decode;

import android.content.SharedPreferences;

public final class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }
}
