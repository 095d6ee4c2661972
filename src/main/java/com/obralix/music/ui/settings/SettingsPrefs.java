/*
 * Wraps a context so that its resources use the language saved in the "language" preference, or
 * returns the context unchanged when none is saved.
 */
package com.obralix.music.ui.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class SettingsPrefs {
    public static Context getLocalizedContext(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", null);
        if (language == null) {
            return context;
        }
        // Copies the current configuration so that only the locale differs.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
