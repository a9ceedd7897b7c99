package com.pellevia.Settings.Activity.Compat;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pellevia.Masjidy.R;

/**
 * The settings below API 11, where there is no PreferenceFragment.
 */
public class CompatibilityPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
