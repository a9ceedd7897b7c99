/*
 * Exercises the salat services under Robolectric's shadowed audio, notification and alarm
 * services. Starting StartSalatService silences the ringer, shows a toast, posts ongoing
 * notification 2 with an action and schedules CancelSalatService after the stored duration.
 * CancelSalatService restores the ringer, removes that notification and speaks in the chosen
 * language. PushNotificationsService turns a received message into notification 33, whose tap
 * opens the splash.
 */
package com.pellevia.Core.Service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.pellevia.Main.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalatServicesTest {

    /**
     * JUnit builds a new instance for each test, so these services are fetched again from that
     * test's fresh application.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void salatModeSilencesThePhoneForTheSetDuration() {
        // The duration is stored as a string, as a list preference stores it, and commit writes it
        // synchronously before the service starts.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("salat_mode_duration", "15").commit();
        Robolectric.buildService(StartSalatService.class).create().startCommand(0, 1);

        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The toast text carries the 15 from the setting, so a duration read from elsewhere would
        // fail here.
        assertEquals("Mode salat activé pour 15 minutes", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(notifications).getNotification(2);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the phone is
        // silenced.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Désactiver", notification.actions[0].title.toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire 15 × 60 × 1000 ms from now, with five seconds of margin for the time
        // the test itself takes.
        assertEquals(System.currentTimeMillis() + 15 * 60 * 1000, alarm.getTriggerAtMs(), 5000);
        // The alarm's PendingIntent must target CancelSalatService, so the silence ends by itself.
        assertEquals(CancelSalatService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelRestoresTheRingerInTheChosenLanguage() {
        // Sets up what the cancel service undoes: a silent ringer and notification 2, the id the
        // start service posts.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        notifications.notify(2, new Notification());
        // With the Arabic setting on, the toast is expected in Arabic, so the service must apply
        // the saved language before building its text.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("checkboxArabe", true).commit();
        Robolectric.buildService(CancelSalatService.class).create().startCommand(0, 1);

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("تم إيقاف وضع الصلاة", ShadowToast.getTextOfLatestToast());
        // Notification 2 must be gone after the cancel.
        assertNull(shadowOf(notifications).getNotification(2));
    }

    /**
     * Adds a title and a body to the given message, delivers it straight to the service's
     * onMessageReceived, checks the notification shown, and returns the intent that a tap would
     * send.
     */
    private Intent receive(Bundle message) {
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Live");
        message.putString("gcm.n.body", "Ce soir");
        Robolectric.buildService(PushNotificationsService.class).create().get().onMessageReceived(new RemoteMessage(message));
        Notification notification = shadowOf(notifications).getNotification(33);
        assertEquals("Live", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ce soir", notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is the PendingIntent run on a tap; the shadow recovers the Intent it
        // wraps.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    @Test
    public void pushMessageWithAChannelOpensItFromTheSplash() {
        Bundle message = new Bundle();
        message.putString("channel_url", "abc123");
        Intent tap = receive(message);
        // With channel_url, the tap carries ACTION_START_CHANNEL and the same value as an extra.
        assertEquals("ACTION_START_CHANNEL", tap.getAction());
        assertEquals("abc123", tap.getStringExtra("channel_url"));
        // Without channel_url, the tap intent still opens the splash but has no action.
        assertNull(receive(new Bundle()).getAction());
    }
}
