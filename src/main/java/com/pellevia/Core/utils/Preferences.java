package com.pellevia.Core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings of res/xml/preferences.xml, loaded by initializePreferences.
 */
public class Preferences {

    public static String Ville = "Casablanca";
    public static boolean gmt1_activated = false;
    /**
     * Minutes.
     */
    public static int salat_mode_duration = 30;

    public static void initializePreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Ville = preferences.getString("ville", "Casablanca");
        gmt1_activated = preferences.getBoolean("gmt1_activated", false);
        // A list preference stores its value as a string.
        salat_mode_duration = Integer.parseInt(preferences.getString("salat_mode_duration", "30"));
    }
}
