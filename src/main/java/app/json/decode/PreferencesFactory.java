/*
 * Builds an action context from the preferences module's action list and session (component 0) or
 * a preference store over its shared preferences (any other component), with a new object on each
 * call.
 */
package app.json.decode;

import android.content.SharedPreferences;

import auth.AuthSession;
import app.operations.ActionContext;
import preferences.PreferencesModule;

import java.util.ArrayList;

public final class PreferencesFactory implements n4.a_2 {

    public final PreferencesModule module;
    public final int component;

    public PreferencesFactory(PreferencesModule module, int i) {
        this.component = i;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        int i = this.component;
        PreferencesModule module = this.module;
        switch (i) {
            case 0:
                PreferencesModule preferencesModule = module;
                // The casts require actions to hold an ArrayList and session an AuthSession; any
                // other type throws ClassCastException here.
                return new ActionContext((ArrayList) preferencesModule.actions, (AuthSession) preferencesModule.session);
            default:
                return new PreferenceStore((SharedPreferences) module.sharedPreferences);
        }
    }
}
