/*
 * Schedules live reminders with AlarmManager. addReminder sets one wake-up alarm at the given
 * wall-clock time and cancelReminder removes it; both build the same broadcast to
 * ReminderReceiver. hasReminder only asks ReminderStore, so it reports stored reminders, not
 * scheduled alarms.
 */
package com.belranex.wxlh.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the alarm of a live's reminder; ReminderReceiver shows it when it fires.
 */
public class ReminderHelper {

    public static boolean hasReminder(Context context, int fileId) {
        return ReminderStore.getInstance().contains(fileId);
    }

    public static void addReminder(Context context, ReminderBean bean, long triggerAtMillis) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent(context, bean));
    }

    public static void cancelReminder(Context context, ReminderBean bean) {
        alarmManager(context).cancel(alarmIntent(context, bean));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context, ReminderBean bean) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("fileId", bean.getFileId());
        intent.putExtra("title", bean.getTitle());
        // The request code is the fileId, so each live gets its own PendingIntent and cancel
        // matches the one that add made. Adding again for the same live replaces its alarm, and
        // FLAG_UPDATE_CURRENT replaces its title.
        return PendingIntent.getBroadcast(context, bean.getFileId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
