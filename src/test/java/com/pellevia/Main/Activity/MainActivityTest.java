/*
 * Drives MainActivity under Robolectric with the real layouts, menus and settings. The tests cover
 * the prayer times screen, the drawer's screens and their header, the policy item, and the
 * toolbar's silence, settings and share items. They also cover the first run, the Back order and
 * the extras that the splash passes on. Each test builds a fresh activity and idles the main
 * looper, so fragment transactions and posted work are done before any assertion.
 */
package com.pellevia.Main.Activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevia.Adkar.Fragment.AdkarFragment;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Coran.Fragment.CoranFragment;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Main.Fragment.MainFragment;
import com.pellevia.Masjidy.R;
import com.pellevia.Qibla.Fragment.QiblaFragment;
import com.pellevia.Settings.Activity.PreferenceActivity;
import com.pellevia.Streams.Fragment.StreamsFragment;
import com.pellevia.Tasbih.Fragment.TasbihFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);

    /**
     * setup runs the whole start-up; idling afterwards commits pending fragment transactions
     * before the test looks at content_frame.
     */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Started after the first run, with the wizard and the onboarding done.
     */
    private MainActivity start() {
        // With both flags false, neither StartWizard nor the welcome prompt opens; commit writes
        // them before the activity is built.
        preferences.edit().putBoolean("intro11", false).putBoolean("introOnboarding", false).commit();
        return start(new Intent(application, MainActivity.class));
    }

    /**
     * The fragment currently placed in content_frame, where drawer choices put their screens.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void select(MainActivity activity, int itemId) {
        // Calls the listener with the drawer menu's own item, as a tap would, then idles so the
        // resulting transaction runs.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int backgroundResource(View view) {
        // The resource id that Robolectric records for the drawable the view's background was
        // created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Looks for a direct child of the decor view whose class is named PromptView; a prompt placed
     * deeper would not be found.
     */
    private static boolean promptShown(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getSimpleName().equals("PromptView")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void prayerTimesScreenShowsTheDateAndTheCitysTimes() throws Exception {
        // Rabat must be in R.array.villes; days_difference 1 moves the shown Hijri date by one
        // day, which the expected date reproduces below.
        preferences.edit().putString("ville", "Rabat").putString("days_difference", "1").commit();
        MainActivity activity = start();
        View screen = shown(activity).getView();

        Calendar today = Calendar.getInstance();
        // Adding one to the day of month may pass the month's end; julianDate is linear in the
        // day, so the 32nd of a month counts as the 1st of the next.
        HijriCalendar.getHijriDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH) + 1);
        String date = HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(activity) + " " + HijriCalendar.getYear();
        assertEquals(date, ((TextView) screen.findViewById(R.id.hijri_date)).getText().toString());
        assertEquals("Rabat", ((TextView) screen.findViewById(R.id.ville)).getText().toString());
        // Recomputes the screen's schedule for today without GMT+1, since gmt1_activated keeps its
        // default false.
        DaySchedule schedule = PrayTimesUtils.getDayScheduleByCity(activity, "Rabat", false);
        Salat next = AlertsDatabase.getNextSalat(schedule);
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.salats);
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            Salat salat = schedule.getSalats().get(i);
            String row = ((TextView) rows.getChildAt(i)).getText().toString();
            assertTrue(row.endsWith(salat.getName() + "  " + new SimpleDateFormat("HH:mm", Locale.FRANCE).format(salat.getTime().getTime())));
            // Compared by name, because this schedule holds new objects; exactly the next prayer's
            // row must start with the marker, and no row after icha.
            assertEquals(next != null && next.getName().equals(salat.getName()), row.startsWith("▶"));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheirHeader() {
        MainActivity activity = start();
        View header = activity.findViewById(R.id.collapsing_toolbar);
        View background = activity.findViewById(R.id.toolbar_back_mosque);
        // The expanded header height, expected on the screens that show the full header.
        int full = (int) activity.getResources().getDimension(R.dimen.collapsing_height);
        // The collapsed header height, equal to the toolbar's own height.
        int bar = activity.findViewById(R.id.toolbar).getLayoutParams().height;
        // Each row holds the drawer item, the fragment class expected, the header height and the
        // background resource; horaires comes last, so the return to the full header is checked.
        Object[][] screens = {
                {R.id.nav_coran, CoranFragment.class, bar, R.drawable.sobh_back},
                {R.id.nav_chaines, StreamsFragment.class, full, R.drawable.media},
                {R.id.nav_adkar, AdkarFragment.class, bar, R.drawable.sobh_back},
                {R.id.nav_tasbih, TasbihFragment.class, bar, R.color.tasbih_background},
                {R.id.nav_qibla, QiblaFragment.class, bar, R.color.tasbih_background},
                {R.id.nav_horaires, MainFragment.class, full, R.drawable.mosque_back}};
        for (Object[] screen : screens) {
            select(activity, (Integer) screen[0]);
            assertEquals(screen[1], shown(activity).getClass());
            assertEquals(screen[2], header.getLayoutParams().height);
            assertEquals(screen[3], backgroundResource(background));
        }
    }

    @Test
    public void policyOpensThePageAndLeavesTheScreenAsItIs() {
        MainActivity activity = start();
        // Streams is opened first, so a screen with a full header is in place before the policy
        // item is chosen.
        select(activity, R.id.nav_chaines);
        Fragment streams = shown(activity);
        int backSteps = activity.getSupportFragmentManager().getBackStackEntryCount();
        // The policy item starts a page view instead of placing a fragment.
        select(activity, R.id.nav_confi);

        // The application's shadow records activities started from any context of the app.
        Intent page = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://developer-site.example/policy", page.getDataString());
        // The same fragment object and the same back stack size show that the item ran no fragment
        // transaction.
        assertSame(streams, shown(activity));
        assertEquals(backSteps, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The header also keeps the expanded height that streams gave it.
        assertEquals((int) activity.getResources().getDimension(R.dimen.collapsing_height),
                activity.findViewById(R.id.collapsing_toolbar).getLayoutParams().height);
    }

    @Test
    public void toolbarItemsShareSilenceAndOpenSettings() {
        MainActivity activity = start();
        // clickMenuItem goes through the activity's menu handling, as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.ab_silent);
        // Silence starts StartSalatService, the service that SalatServicesTest starts directly.
        assertEquals(StartSalatService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.ab_params);
        assertEquals(PreferenceActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

        // Any AsyncTask now runs at once on the calling thread, so the capture and the chooser
        // exist before the next lines check them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(activity).clickMenuItem(R.id.ab_share);
        Intent chooser = shadowOf(application).getNextStartedActivity();
        // The screenshot is expected under a folder named after the app in external storage, and
        // must not be empty.
        File capture = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/share_main_screen.png");
        assertTrue(capture.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, and its stream points
        // at the capture.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("share_main_screen.png"));
    }

    @Test
    public void firstRunOpensTheWizardAndTheWelcomePromptOnce() {
        // No first-run flags are set, as on a fresh install, so both the wizard and the prompt are
        // expected.
        MainActivity first = start(new Intent(application, MainActivity.class));
        Intent wizard = shadowOf(application).getNextStartedActivity();
        assertEquals(StartWizard.class.getName(), wizard.getComponent().getClassName());
        assertTrue(promptShown(first));
        StartWizard startWizard = Robolectric.buildActivity(StartWizard.class, wizard).setup().get();
        // finish stores intro11 as false and sets RESULT_OK before closing.
        startWizard.finish();
        assertEquals(StartWizard.RESULT_OK, shadowOf(startWizard).getResultCode());

        // The second start must open no wizard and show no prompt, so showing the prompt once must
        // also record that it was shown.
        MainActivity next = start(new Intent(application, MainActivity.class));
        assertNull(shadowOf(application).getNextStartedActivity());
        assertFalse(promptShown(next));
    }

    @Test
    public void backClosesTheDrawerThenPopsScreensThenLeaves() {
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // False opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The closing slide moves on when the drawer is drawn, which Robolectric does not do.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // computeScroll steps the drawer's settling slide; after a second of clock time it reaches
        // the closed position.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Coran is added on top of the back stack, so the next Back returns to the prayer times
        // screen without finishing the activity.
        select(activity, R.id.nav_coran);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
        // On the first screen Back goes to the system, which leaves the app; no empty frame is left.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void splashExtrasOpenTheAdkarAndStreamsScreens() {
        // The first start stores the first-run flags, so the later starts open neither the wizard
        // nor the prompt.
        MainActivity activity = start();
        // AdkarFragment's getTitle adds the category on a new line, so the shown text ends with
        // it.
        activity = start(new Intent(application, MainActivity.class).putExtra("fragment", R.id.nav_adkar).putExtra("adkar_category", "matin"));
        assertTrue(((TextView) shown(activity).getView()).getText().toString().endsWith("matin"));
        // The fragment extra alone, with no category, picks the streams screen.
        activity = start(new Intent(application, MainActivity.class).putExtra("fragment", R.id.nav_chaines));
        assertTrue(shown(activity) instanceof StreamsFragment);
    }
}
