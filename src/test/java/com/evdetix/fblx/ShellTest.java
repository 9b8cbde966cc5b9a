/*
 * Checks the Android shell around the Unity game: the activity's layout, window flags and
 * lifecycle forwarding, and the platform helpers for clipboard, platform values, analytics and
 * local notifications. UnityPlayer and AppLog here only write log lines, so logs joins
 * Robolectric's captured messages for a tag, one per line, and the tests search that text for each
 * expected call.
 */
package com.evdetix.fblx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.evdetix.AppTestBase;
import com.evdetix.brasaria.BrasariaGameSDK;
import com.evdetix.brasaria.RangersAppLogSDK;
import com.evdetix.fblx.common.GlobalVariables;
import com.evdetix.fblx.common.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

public class ShellTest extends AppTestBase {

    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startShowsUnityFullscreenAndForwardsLifecycle() {
        UnityPlayer player = activity.mUnityPlayer;
        assertSame(player, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Startup must leave the activity and the application in these shared statics.
        assertSame(activity, Utils.GetActivity());
        assertSame(activity.getApplication(), GlobalVariables.application);
        activity.onPause();
        // onPause is forwarded to UnityPlayer.pause, which logs pause.
        assertTrue(logs(UnityPlayer.TAG).contains("pause"));
        activity.show(false);
        assertEquals(View.INVISIBLE, player.getVisibility());
        activity.show(true);
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void copiesTextToTheClipboard() {
        PlatformGameSDK.CopyTextToClipboard("invite-42");
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gettersReadThroughJni() {
        assertEquals(76, GetPlatformTypeHandler.getPlatformType());
        assertEquals(1, GetPlatformTypeHandler.getRegionID());
        assertEquals("1001", BrasariaGameSDK.GetServiceId());
        assertEquals("fblx", BrasariaGameSDK.GetGameCode());
    }

    @Test
    public void analyticsReportsEachEventWithItsFields() {
        // The init log line carries the appId and channel given here.
        RangersAppLogSDK.RangersAppLogInit(activity, "app-7", "taptap");
        RangersAppLogSDK.EventRegister("phone");
        // The charge amount 6.99f reaches GameReportHelper's int amount as 6, the fraction cut
        // off; isSuccess false is passed through, while EventRegister reports isSuccess=true on
        // its own.
        RangersAppLogSDK.EventCharge("gem", "Gem pack", "p6", 1, "qq", "CNY", false, 6.99f);
        String reports = logs("AppLog");
        assertTrue(reports, reports.contains("init appId=app-7 channel=taptap"));
        assertTrue(reports, reports.contains("register method=phone isSuccess=true"));
        assertTrue(reports, reports.contains("channel=qq currency=CNY isSuccess=false amount=6"));
    }

    @Test
    public void notificationIsScheduledPostedAndCancelled() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Nothing is posted at once; the alarm must be set for today's 01:00:03.000 on the local
        // clock.
        NotificationUtil.SetNotification(7, "Energy full", "Come back and play", 2, 0, 3600000);
        idle();
        assertEquals(0, shadowOf(notifications).size());
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 1);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 3);
        at.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);

        // Firing the alarm and idling runs what it triggers, which posts notification 7 with the
        // given title and text.
        alarms.fireAlarm(alarm);
        idle();
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Energy full", shadowOf(posted).getContentTitle().toString());
        assertEquals("Come back and play", shadowOf(posted).getContentText().toString());

        // Notification 8 is scheduled and cancelled at once, and 7 is cancelled after being
        // posted; afterwards no alarm stays scheduled and no notification stays posted.
        NotificationUtil.SetNotification(8, "Raid", "Starts soon", 1, 0, 0);
        NotificationUtil.CancelNotifycation(8, "Raid", "Starts soon", 1);
        NotificationUtil.CancelNotifycation(7, "Energy full", "Come back and play", 2);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
    }
}
