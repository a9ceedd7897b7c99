/*
 * Robolectric tests of where the splash screen sends the user. Each case builds the activity with
 * a chosen intent, advances the main looper's clock and reads the intent it started. A launcher
 * intent opens the main screen. A channel intent opens a video view or the streams screen, and an
 * adkar intent opens the adkar screen. A back press before the delay starts nothing.
 */
package com.pellevia.Main.Activity;

import android.content.Intent;

import com.pellevia.Masjidy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private SplashScreenActivity splash;

    /**
     * Builds and resumes a fresh splash, keeps it in splash for later checks, runs the main
     * looper's posted work for the given time, then returns the next started intent, or null if
     * none has started yet.
     */
    private Intent launch(Intent intent, long milliseconds) {
        splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensPrayerTimesAfterTwoSeconds() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // 1900 ms is short of the delay, so nothing starts; 100 ms more reaches 2000 and the main
        // screen must start, so the timer fires after 1900 ms and by 2000 ms.
        assertNull(launch(launcher, 1900));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("fragment", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void channelWithUrlOpensThePlayer() {
        // The intent for a channel with a URL is a view action whose data ends with the
        // channel_url extra.
        Intent next = launch(new Intent("ACTION_START_CHANNEL").putExtra("channel_url", "abc123"), 2000);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().endsWith("abc123"));
    }

    @Test
    public void channelWithoutUrlOpensTheStreamsScreen() {
        Intent next = launch(new Intent("ACTION_START_CHANNEL"), 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.nav_chaines, next.getIntExtra("fragment", 0));
    }

    @Test
    public void adkarOpensTheAdkarScreenWithItsCategory() {
        Intent next = launch(new Intent("ACTION_START_ADKAR").putExtra("adkar_category", "matin"), 2000);
        assertEquals(R.id.nav_adkar, next.getIntExtra("fragment", 0));
        assertEquals("matin", next.getStringExtra("adkar_category"));
        // An empty category counts as none: the adkar screen still opens, but no category extra is
        // passed on.
        next = launch(new Intent("ACTION_START_ADKAR").putExtra("adkar_category", ""), 2000);
        assertEquals(R.id.nav_adkar, next.getIntExtra("fragment", 0));
        assertTrue(!next.hasExtra("adkar_category"));
    }

    @Test
    public void backBeforeTheTimerOpensNothing() {
        // The launch result is ignored. The back press at 1000 ms must cancel the pending start,
        // so even 5 more seconds start nothing, while the splash is finishing.
        launch(new Intent(Intent.ACTION_MAIN), 1000);
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
