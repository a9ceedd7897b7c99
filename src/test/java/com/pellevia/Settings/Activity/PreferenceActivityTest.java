/*
 * Robolectric tests of the settings activity and of the action bar and helpers it provides. The
 * tests check that the preferences are listed and their changes stored, and how back and Up
 * behave. They also check the custom action bar's colour and its menu, silence, settings and share
 * buttons, along with the Hijri date and alert helpers.
 */
package com.pellevia.Settings.Activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Main.Fragment.MenuFragment;
import com.pellevia.Masjidy.R;
import com.pellevia.Settings.Activity.Compat.CompatibilityPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity, already
     * taken through create, start and resume.
     */
    private final PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();

    @Test
    public void settingsListThePreferencesAndStoreAChange() {
        // The settings list is the fragment shown in the content view, and the same keys must also
        // exist in the compatibility activity.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        CompatibilityPreferenceActivity compat = Robolectric.buildActivity(CompatibilityPreferenceActivity.class).setup().get();
        for (String key : new String[]{"ville", "gmt1_activated", "salat_mode_duration", "days_difference", "checkboxArabe"}) {
            assertNotNull(settings.findPreference(key));
            assertNotNull(compat.findPreference(key));
        }
        ((ListPreference) settings.findPreference("ville")).setValue("Rabat");
        ((CheckBoxPreference) settings.findPreference("gmt1_activated")).setChecked(true);
        ((ListPreference) settings.findPreference("salat_mode_duration")).setValue("45");
        // Setting the widgets writes the shared preferences. Reloading the static Preferences
        // fields from them proves the change was stored, with the duration string "45" read back
        // as the int 45.
        Preferences.initializePreferences(activity);
        assertEquals("Rabat", Preferences.Ville);
        assertTrue(Preferences.gmt1_activated);
        assertEquals(45, Preferences.salat_mode_duration);

        // The Up (home) item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFirstLeavesFullScreen() {
        // With fullscreen stored and the bar hidden, the first back press shows the bar again and
        // stores fullscreen as false instead of finishing; the one-second idle lets posted work
        // run. Only the second press finishes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("fullscreen", true).apply();
        activity.getSupportActionBar().hide();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("fullscreen", true));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActionBarIsColouredByTheNextSalatAndOpensTheMenu() throws Exception {
        activity.initMainActionBar();
        View bar = activity.getSupportActionBar().getCustomView();
        // The expected salat comes from the same stored city and GMT+1 flag. When none is left,
        // the bar must have no background; otherwise its background must be built from that
        // salat's menu background resource.
        Salat next = AlertsDatabase.getNextSalat(PrayTimesUtils.getDayScheduleByCity(activity, Preferences.Ville, Preferences.gmt1_activated));
        if (next == null) {
            assertNull(bar.getBackground());
        } else {
            assertEquals(next.getMenuBackgroundResource(), shadowOf(bar.getBackground()).getCreatedFromResId());
        }

        // The menu button shows the MenuFragment in the content view. Choosing the Coran item must
        // start MainActivity with that item's id as the fragment extra, and a second click hides
        // the menu again.
        bar.findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(menu.isVisible());
        ((NavigationView) menu.getView()).getMenu().performIdentifierAction(R.id.nav_coran, 0);
        Intent chosen = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals(R.id.nav_coran, chosen.getIntExtra("fragment", 0));
        bar.findViewById(R.id.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isVisible());
    }

    @Test
    public void mainActionBarButtonsSilenceOpenSettingsAndShare() {
        activity.initMainActionBar();
        View bar = activity.getSupportActionBar().getCustomView();
        // Silence starts StartSalatService, and the settings button opens this activity again.
        bar.findViewById(R.id.actionbar_silent).performClick();
        assertEquals(StartSalatService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        bar.findViewById(R.id.actionbar_params).performClick();
        assertEquals(PreferenceActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

        // Running async tasks inline makes the share capture finish before the checks: a non-empty
        // screenshot under a folder named after the app in external storage, then a chooser.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        bar.findViewById(R.id.actionbar_share).performClick();
        File capture = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/share_main_screen.png");
        assertTrue(capture.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(application).getNextStartedActivity().getAction());
    }

    @Test
    public void dateAndAlertOfTheBaseActivity() throws Exception {
        Calendar today = Calendar.getInstance();
        // days_difference is -1 until the settings change it.
        HijriCalendar.getHijriDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH) - 1);
        // The expected text joins the Hijri day, month name and year computed for today's day of
        // month minus one, which matches the -1 offset.
        assertEquals(HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(activity) + " " + HijriCalendar.getYear(), activity.getDate());
        activity.showAlert("Salam");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
