/*
 * Schedules and cancels local notifications by having AlarmManager broadcast to
 * NotificationReciver, keyed by notification id. SetNotification and CancelNotifycation must build
 * the same action, data URI and request code, or the cancel will not find the alarm.
 */
package com.evdetix.fblx;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evdetix.fblx.common.Utils;

import java.util.Calendar;

//关于通知工具类
public class NotificationUtil {
    public static final String LOG_TAG = "NotificationUtil";

    public static void SetNotification(int notificationId, String title, String ticker, int repeatType, int repeatDays, long delayTime) {
        Context context = Utils.GetContext();
        // Nothing is scheduled until Utils holds a context.
        if (context == null) {
            return;
        }
        Log.v(LOG_TAG, "SetNotification " + repeatType + " " + delayTime + " " + title + " " + ticker);
        Intent notibrocast = new Intent(context, NotificationReciver.class);
        notibrocast.setAction("com.evdetix.fblx.notify");
        notibrocast.putExtra("id", notificationId);
        notibrocast.putExtra("title", title);
        notibrocast.putExtra("coontent",ticker);
        notibrocast.putExtra("type",repeatType);
        notibrocast.setData(Uri.parse("custom://"+notificationId));
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, notibrocast, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 非一次性通知：从当天零点起算延迟
        if (repeatType != 1) {
            // Example: delayTime 72000000 gives 20:00 today, plus the 3000 ms added below,
            // 20:00:03; if that time has passed, AlarmManager fires at once. With repeatType 1 the
            // calendar stays at now, delayTime is not used and the alarm fires about 3 s later.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.setTimeInMillis(calendar.getTimeInMillis() + delayTime);
        }        

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set schedules a single alarm per call, and it wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+3000, contentIntent);
        
    }

    /**
     * Cancels the alarm set for this id (the same PendingIntent) and the notification posted for it.
     */
    public static void CancelNotifycation(int notificationId, String title, String ticker,
        int repeatType) {
        Context context = Utils.GetContext();
        if (context == null) {
            return;
        }
        Intent notibrocast = new Intent(context, NotificationReciver.class);
        notibrocast.setAction("com.evdetix.fblx.notify");
        notibrocast.setData(Uri.parse("custom://"+notificationId));
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an id
        // that was never set only clears any posted notification.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, notibrocast, PendingIntent.FLAG_NO_CREATE);
        if (contentIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(contentIntent);
            contentIntent.cancel();
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
