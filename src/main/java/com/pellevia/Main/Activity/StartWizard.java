package com.pellevia.Main.Activity;

import android.preference.PreferenceManager;

import com.pellevia.Settings.Activity.PreferenceActivity;

/**
 * The first-run setup: the settings screen. Once it finishes, MainActivity no longer opens it.
 */
public class StartWizard extends PreferenceActivity {

    @Override
    public void finish() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("intro11", false).apply();
        setResult(RESULT_OK);
        super.finish();
    }
}
