/*
 * Turns a fired reminder broadcast into a high-importance notification, headed by the "title"
 * extra and using the live_reminder_text string as its body.
 */
package com.belranex.wxlh.common.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belranex.wxlh.R;

/**
 * Shows a fired live reminder as a notification with the live's title.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = context.getString(R.string.live_reminder_channel);
        // Creating a channel that already exists does nothing, so it is done on every broadcast.
        // The live_reminder_channel string is used as both the channel's id and its name.
        manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, channel)
                .setSmallIcon(R.drawable.icon_sub_video)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(context.getString(R.string.live_reminder_text))
                .setAutoCancel(true)
                .build();
        // The fileId is the notification id, so a second reminder for the same live replaces the
        // first; a missing extra gives 0.
        manager.notify(intent.getIntExtra("fileId", 0), notification);
    }
}
