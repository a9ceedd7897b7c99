/*
 * Turns each incoming Firebase message into a single notification that opens the splash screen
 * when tapped. The data payload is scanned first: a channel_url entry fills the info and
 * description text from string resources and tags the launch intent with an action and the URL as
 * an extra. A notification payload, if present, then overrides the description and supplies the
 * title. Every message is posted under the same ID, so a new one replaces the previous
 * notification.
 */
package com.pellevia.Core.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.Masjidy.R;

import java.util.Map;

public class PushNotificationsService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.d("test","message received "+message.getData());
        String title = "";
        String desc = "";
        String contentInfo = "";
        Intent intent = new Intent(this, SplashScreenActivity.class);

        // Only a channel_url key changes anything; other data keys are ignored, and without it the
        // intent carries no action and no extras.
        if(message.getData()!=null) {
            for (Map.Entry<String,String> entry : message.getData().entrySet()) {
                if(entry!=null)
                if(entry.getKey().equals("channel_url")) {
                    contentInfo = getString(R.string.media);
                    desc = getString(R.string.regardez_votre_stream_prefere);
                    if(entry.getValue()!=null) {
                            intent.setAction("ACTION_START_CHANNEL");
                        String channelUrl="";
                        try {
                            channelUrl = entry.getValue();
                        } catch (Exception e) {}
                        if (!channelUrl.equals(""))
                            intent.putExtra("channel_url", channelUrl);
                    }
                }
            }

        }
        // Runs after the data loop, so the notification body wins over the channel description;
        // without a notification payload the title stays empty.
        if(message.getNotification()!=null) {
            desc = message.getNotification().getBody();
            title = message.getNotification().getTitle();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(desc);
        builder.setContentInfo(contentInfo);
        builder.setSmallIcon(R.drawable.icon);
        builder.setVibrate(new long[]{100,200});
        builder.setAutoCancel(true);
        //Set the intent that will take place to launch when user taps in the notification
        PendingIntent pi = PendingIntent.getActivity(this, 1548, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT with a fixed request code makes the one pending intent take the
        // extras of the latest message.
        builder.setContentIntent(pi);
        //Show the notification


        Notification n = builder.build();

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(33, n);
    }
}
