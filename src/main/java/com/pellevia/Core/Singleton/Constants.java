/*
 * Holds one app-wide request code and sets the resources' language from the checkboxArabe setting.
 */
package com.pellevia.Core.Singleton;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Constants {

    public static final int StopSalatServiceRequestCode = 1234589;

    /**
     * Arabic when the checkboxArabe setting is on, French otherwise.
     */
    public static void setLocale(Context context) {
        boolean arabe = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("checkboxArabe", false);
        Configuration configuration = context.getResources().getConfiguration();
        // Only a language is set, with no region; the shared Configuration is changed in place and
        // updateConfiguration applies it, so strings loaded afterwards from these resources use
        // that language.
        configuration.locale = new Locale(arabe ? "ar" : "fr");
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
