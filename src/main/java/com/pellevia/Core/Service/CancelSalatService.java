package com.pellevia.Core.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Masjidy.R;

/**
 *
 * Simple Service that is triggred or ran automatically when the mode salat desactivates
 * Basically, just set the Ringer Mode back to NORMAL to re-enable all the sounds
 * This service is mostly triggred by the alarm manager automatically when the set time for the salat mode is passed
 *
 *
 */
public class CancelSalatService extends Service {
    Context context;



    TelephonyManager telephonyManager;
    private static int SERVICE_STOP_NOTIF_ID = 2;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //Normal ringer mode
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Constants.setLocale(this);
        Toast.makeText(this,getString(R.string.mode_salat_desactivated), Toast.LENGTH_LONG).show();
        //Destroy the "stop salat service is activated" notification
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(SERVICE_STOP_NOTIF_ID);
        //Stop the service
        stopSelf();
        return START_NOT_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MyBinder extends Binder {
        CancelSalatService getService() {
            return CancelSalatService.this;
        }
    }

}
