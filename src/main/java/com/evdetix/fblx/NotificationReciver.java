/*
 * Builds and posts a notification from the received intent's extras: a title, a text and an int
 * id. Creating the channel on every receive is allowed, since Android keeps an existing channel
 * and only updates its name.
 */
package com.evdetix.fblx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that NotificationUtil scheduled, one for each id.
 */
public class NotificationReciver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "fblx";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
        // The text extra is read under the key coontent, so senders must use that spelling.
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("coontent"))
                .setAutoCancel(true)
                .build();
        // The id defaults to 0; posting again with an id already shown replaces that notification.
        manager.notify(intent.getIntExtra("id", 0), notification);
    }
}
