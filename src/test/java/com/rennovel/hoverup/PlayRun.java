/*
 * Plays one run driven by system properties: play.version and play.changes set what GlHost.server
 * lists, play.answers queues dialog button texts, play.taps lists seconds@x,y taps separated by
 * semicolons, play.back gives the second for the back key, and play.seconds the length. A frame
 * counter at 60 frames per second decides when each input fires; report prints the HUD, score,
 * kite and sound state after each input and each full second, then android prints new dialogs,
 * toasts and intents and answers dialogs. With play.alarms set, alarms then acts out the
 * background service and each scheduled alarm.
 */
package com.rennovel.hoverup;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rennovel.hoverup.notification.GameAlarmReceiver;
import com.rennovel.hoverup.notification.GameNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The start: plays one run of AndroidLauncher from command-line input and prints what the screen
 * shows (see README). Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRun {
    /**
     * Frames drawn so far; one second is 60 frames.
     */
    GlHost host;
    int frame;
    /**
     * The last dialog printed, so each dialog is printed and answered once.
     */
    AlertDialog dialog;
    /**
     * Toasts counted so far, so only a toast shown since the last report is printed.
     */
    int toasts;
    /**
     * Button texts used in order; one is removed only when a button with that text is clicked.
     */
    LinkedList<String> answers = new LinkedList<>();

    @Test
    public void play() {
        GlHost.server.version = System.getProperty("play.version", "1.0");
        // The bar is escaped because split takes a regex; an empty property gives no changes.
        GlHost.server.changes = System.getProperty("play.changes", "").isEmpty() ? new String[0]
                : System.getProperty("play.changes").split("\\|");
        for (String answer : System.getProperty("play.answers", "").split(",")) {
            if (!answer.trim().isEmpty()) answers.add(answer.trim());
        }
        List<String[]> taps = new ArrayList<>();
        for (String tap : System.getProperty("play.taps", "").split(";")) {
            // "1.5@240,700" splits on @ and comma into 1.5, 240 and 700.
            if (!tap.trim().isEmpty()) taps.add(tap.trim().split("[@,]"));
        }
        // Seconds become frames: 2.5 gives 150; the default -1 gives -60, which frame never
        // reaches since it starts at 0 and only grows.
        int back = Math.round(Float.parseFloat(System.getProperty("play.back", "-1")) * 60);
        // The default 20 seconds is 1200 frames.
        int end = Math.round(Float.parseFloat(System.getProperty("play.seconds", "20")) * 60);

        host = new GlHost();
        report("start");
        // The loop also stops once the activity is finishing, such as after a Yes to the exit
        // question.
        while (frame < end && !host.activity.isFinishing()) {
            for (String[] tap : taps) {
                // A tap fires only when frame equals its frame exactly; taps at 0.5 and 0.51
                // seconds fall on frames 30 and 31, and the first one's two frames move frame to
                // 32, so the second never fires.
                if (Math.round(Float.parseFloat(tap[0]) * 60) == frame) {
                    host.tap(Float.parseFloat(tap[1]), Float.parseFloat(tap[2]));
                    // tap draws two frames, one after the press and one after the release.
                    frame += 2;
                    report("tap " + tap[1] + "," + tap[2]);
                }
            }
            if (frame == back) {
                host.key(KeyEvent.KEYCODE_BACK);
                // key draws one frame.
                frame++;
                report("back key");
            }
            // A plain frame is drawn every pass, also after a tap or key.
            host.frames(1);
            frame++;
            // Taps and keys can move frame past a multiple of 60, and then that second's report is
            // skipped.
            if (frame % 60 == 0) report("");
        }
        // Boolean.getBoolean is true only when the property play.alarms is "true".
        if (Boolean.getBoolean("play.alarms")) alarms();
    }

    /** The system's part: the app goes to the background, the service runs, each alarm fires. */
    void alarms() {
        Context context = host.activity.getApplicationContext();
        // Listing the app's own process as cached puts it in the background, which the receiver
        // needs before it posts a notification.
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(own));
        // Creating the service schedules the alarms read back below.
        Robolectric.buildService(GameNotificationService.class).create();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // %tF and %<tR print the trigger's date and hour:minute from the same argument; the
            // interval is in whole hours, so a daily alarm prints 24.
            System.out.printf("alarm at %tF %<tR every %d h%n", alarm.getTriggerAtMs(), alarm.getIntervalMs() / 3600000);
            // Each alarm is fired at once by handing the receiver the intent saved in its
            // PendingIntent.
            new GameAlarmReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getAllNotifications lists every notification posted so far, not only the one from
            // this alarm.
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> "
                        + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
    }

    void report(String input) {
        GameScreen screen = host.screen();
        List<String> labels = host.labels();
        MainCharacter kite = null;
        int obstacles = 0;
        // The kite and obstacle manager are found by type rather than by index in the scene.
        for (Actor actor : screen.scene.getChildren()) {
            if (actor instanceof MainCharacter) kite = (MainCharacter) actor;
            if (actor instanceof ObstacleManager) obstacles = ((ObstacleManager) actor).getChildren().size;
        }
        // t is frame / 60, so frame 90 prints t=1.50.
        System.out.printf("t=%.2f %s| hud=%s score=%d kite=%s (%.0f,%.0f) obstacles=%d sound=%b music=%b%n",
                frame / 60f, input.isEmpty() ? "" : input + " ", labels, GameData.getInstance().score, kite.state,
                kite.getX(), kite.getY(), obstacles, SoundManager.getInstance().sound, SoundManager.getInstance().music);
        android(screen);
    }

    /** Prints each new dialog, toast and started intent, and answers dialogs from play.answers. */
    void android(GameScreen screen) {
        // shownToastCount is a running total; when several toasts appeared since the last report
        // only the latest text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        // Both queues are drained; an EXTRA_INTENT inside a started intent, as a chooser carries,
        // is printed with its action and text.
        while ((intent = shadowOf(host.activity).getNextStartedActivity()) != null) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("intent: " + intent.getAction() + " " + intent.getData()
                    + (inner == null ? "" : " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT)));
        }
        while ((intent = shadowOf(host.activity).getNextStartedService()) != null) {
            System.out.println("service: " + intent.getComponent().getClassName());
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog that is new and still showing gets printed.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            List<String> buttons = new ArrayList<>();
            // Buttons that are missing or not visible are left out of the printed list.
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = latest.getButton(which);
                if (button != null && button.getVisibility() == android.view.View.VISIBLE) buttons.add(button.getText().toString());
            }
            System.out.println("dialog: " + shadowOf(latest).getTitle() + " | " + shadowOf(latest).getMessage()
                    + " | buttons " + buttons);
            if (!answers.isEmpty()) {
                for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = latest.getButton(which);
                    // Only the head of answers is matched, so an answer that fits no button stays
                    // at the head and holds back those after it.
                    if (button != null && button.getText().toString().equals(answers.peek())) {
                        System.out.println("answer: " + answers.poll());
                        button.performClick();
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        // Calling android again prints whatever the click brought up, such as a
                        // following dialog or a started intent.
                        android(screen);
                    }
                }
            }
        }
    }
}
