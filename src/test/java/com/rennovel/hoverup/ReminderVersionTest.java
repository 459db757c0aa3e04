/*
 * Checks that the started GameNotificationService schedules a daily alarm for each
 * NotificationTime entry, that GameAlarmReceiver posts a notification only while the app is out of
 * front, and that CheckVersionUpdate shows an update dialog only for a newer listed version. The
 * @Before hook makes AsyncTask work run on the calling thread, so a version check finishes inside
 * its constructor call and a main-looper idle then shows any dialog. The @After hook lists 1.0
 * with no changes again, so later launches in the same JVM find no newer version.
 */
package com.rennovel.hoverup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.mirotia.happykite.R;
import com.rennovel.hoverup.notification.GameAlarmReceiver;
import com.rennovel.hoverup.notification.GameNotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Reminders and the store version check. */
@RunWith(RobolectricTestRunner.class)
public class ReminderVersionTest {
    Context context = RuntimeEnvironment.getApplication();
    Resources res = context.getResources();

    @Before
    public void checkOnTheCallingThread() {
        // Runnable::run executes each task right away on the thread that submits it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void listTheAppsOwnVersion() {
        GlHost.server.version = "1.0";
        GlHost.server.changes = new String[0];
    }

    @Test
    public void theStartedServiceSchedulesADailyAlarmPerEntryAtItsNextTime() {
        GlHost host = GlHost.launch(0);
        // The launch starts the service; the test then creates it with that same intent.
        Intent started = shadowOf(host.activity).getNextStartedService();
        assertEquals(GameNotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GameNotificationService.class, started).create();
        List<String> times = Arrays.asList(res.getStringArray(R.array.NotificationTime));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One alarm per NotificationTime entry.
        assertEquals(times.size(), shadowOf(alarms).getScheduledAlarms().size());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Each first trigger lies within the next day, with a minute of slack for time passing
            // while the test runs.
            assertTrue(alarm.getTriggerAtMs() > now - 60000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(GameAlarmReceiver.class.getName(), intent.getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // The extra, keyed by the Notification string, holds an array resource id; its entry
            // name, such as evening, is the last field of a NotificationTime entry.
            String array = res.getResourceEntryName(intent.getIntExtra(context.getString(R.string.Notification), 0));
            // Entries read hour:minute:array, with the hour unpadded and the minute padded to two
            // digits, so a 7:05 alarm for evening must match "7:05:evening".
            assertTrue(times.contains(String.format("%d:%02d:%s", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), array)));
        }
    }

    @Test
    public void theReceiverNotifiesOnlyWhenTheAppIsNotInFront() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent evening = new Intent().putExtra(context.getString(R.string.Notification), R.array.evening);
        new GameAlarmReceiver().onReceive(context, evening);
        // With the process list Robolectric starts with, the receiver treats the app as in front
        // and posts nothing.
        assertEquals(0, shadowOf(notifications).size());
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(own));
        new GameAlarmReceiver().onReceive(context, evening);
        // Marked cached, the app is in the background and one notification is posted.
        assertEquals(1, shadowOf(notifications).size());
        ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo();
        launcher.processName = "com.android.launcher";
        // A list holding only another process also counts as the app not being in front.
        shadowOf(am).setProcesses(Arrays.asList(launcher));
        for (int array : new int[] {R.array.evening, R.array.none}) {
            // An intent without the extra gives a text from R.array.none.
            new GameAlarmReceiver().onReceive(context, array == R.array.none ? new Intent() : evening);
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Happy Kite", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertTrue(Arrays.asList(res.getStringArray(array))
                    .contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
            assertEquals(AndroidLauncher.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void aNewerListedVersionShowsTheUpdateDialogAtLaunch() {
        // A higher listed version with one change, so the launch brings up the update dialog.
        GlHost.server.version = "1.1";
        GlHost.server.changes = new String[] {"Faster kite"};
        GlHost host = GlHost.launch(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update New Version 1.1", shadowOf(dialog).getTitle().toString());
        // The message is "New Features: " and a newline, then each change followed by a newline.
        assertEquals("New Features: \nFaster kite\n", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store address is storeUrl followed by the package name.
        assertEquals(GlHost.server.storeUrl() + "com.mirotia.happykite",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
    }

    /**
     * Returns the dialog the check brought up, or null; dialogs are compared by identity, so one
     * already showing before the check does not count.
     */
    AlertDialog check(GlHost host, String version, boolean forced) {
        GlHost.server.version = version;
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        new CheckVersionUpdate(host.activity, forced);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }

    @Test
    public void versionsCompareNumericallyAndAFailedCheckShowsNothing() throws Exception {
        GlHost host = GlHost.launch(0);
        // Sets the installed version the checks compare against.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.9";
        // Equal, lower and null listed versions all show nothing.
        assertNull(check(host, "1.9", false));
        assertNull(check(host, "1.8", false));
        assertNull(check(host, null, false));
        // 1.10 is newer than 1.9 because the parts compare as numbers, 10 against 9, although as
        // strings "1.10" sorts before "1.9".
        AlertDialog forced = check(host, "1.10", true);
        assertEquals("Update New Version 1.10", shadowOf(forced).getTitle().toString());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A forced dialog has no Cancel, cannot be dismissed and stays showing after Update opens
        // the store.
        assertTrue(forced.isShowing());
        assertEquals(GlHost.server.storeUrl() + "com.mirotia.happykite",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is closed again before the check, so the request fails and no dialog shows.
            CheckVersionUpdate.storeUrl = "http://localhost:" + socket.getLocalPort() + "/store/apps/details?id=";
        }
        assertNull(check(host, "2.0", false));
        CheckVersionUpdate.storeUrl = GlHost.server.storeUrl();
        host.activity.finish();
        // Once the activity is finishing, even a newer version shows no dialog.
        assertNull(check(host, "2.0", false));
    }
}
