/*
 * Shows the settings of res/xml/preferences.xml in a PreferenceFragment filling the content area,
 * under BaseActivity's action bar titled with the onboarding string; StartWizard reuses this
 * screen.
 */
package com.pellevia.Settings.Activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.pellevia.Main.Activity.BaseActivity;
import com.pellevia.Masjidy.R;

public class PreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.string.paramsOnBoarding);
        // PreferenceFragment is a platform fragment, so the platform getFragmentManager is used,
        // not the support one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
