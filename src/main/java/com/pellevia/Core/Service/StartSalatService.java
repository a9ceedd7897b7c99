/*
 * Starts the silent mode: the ringer is set to silent, an alarm is scheduled to start
 * CancelSalatService after the configured number of minutes, and an ongoing notification lets the
 * user start that same service early, by tapping it or its action button. Both routes end in
 * CancelSalatService, which restores the normal ringer and cancels the notification by the ID used
 * here.
 */
package com.pellevia.Core.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Masjidy.R;

public class StartSalatService extends Service {
    /**
     * Request code of the alarm's pending intent; reusing it with FLAG_UPDATE_CURRENT makes a
     * later start reschedule the same alarm instead of adding a second one.
     */
    final int ALARM_IDCANCEL = 1234588;
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioManager audio;
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Preferences are loaded before salat_mode_duration is read for the alarm time and the
        // message.
        Preferences.initializePreferences(this);
        Constants.setLocale(this);
        //Ringer mode to silent
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        //Activate the alarm that will trigger the Cancel Salat service automatically
        AlarmManager alarmManager = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(this);
        Intent cancelIntent = new Intent(this, CancelSalatService.class);
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, ALARM_IDCANCEL, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The duration is in minutes: a value of 20 gives 20 * 60 * 1000 = 1,200,000 ms from now,
        // and RTC_WAKEUP fires it even while the device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((Preferences.salat_mode_duration * 60) * 1000), cancelPendingIntent);
        String msg = String.format(getResources().getString(R.string.salat_mode_activated), Preferences.salat_mode_duration);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(msg);
        builder.setContentText(getString(R.string.tapez_pour_desactiver_le_mode_salat));
        builder.setSmallIcon(R.drawable.icon);
        Intent stopIntent = new Intent(this, CancelSalatService.class);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, Constants.StopSalatServiceRequestCode, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(stopPendingIntent);
        builder.addAction(R.drawable.silent1,getString(R.string.desactivate_mode_salat), stopPendingIntent);
        builder.setVibrate(new long[]{100,200});
        builder.setAutoCancel(true);
        // Assigning the flags afterwards replaces the ones the builder set, auto-cancel included,
        // so only the ongoing flag remains and the notification stays until cancelled by its ID.
        Notification notification = builder.build();
        //Flag to make the notification non - clearable
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Must equal SERVICE_STOP_NOTIF_ID (2) in CancelSalatService, which cancels this
        // notification by that ID.
        int SERVICE_STOP_NOTIF_ID = 2;
        notificationManager.notify(SERVICE_STOP_NOTIF_ID, notification);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MyBinder extends Binder {
        StartSalatService getService() {
            return StartSalatService.this;
        }
    }
}
