/*
 * Handles the scheduled alarm broadcast. Unless the app is in the foreground, it picks a random
 * line from the string array whose id arrives in the intent extra, and posts that line as a
 * notification titled with the app name. Tapping the notification opens the launcher activity.
 */
package com.rennovel.hoverup.notification;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.badlogic.gdx.utils.Array;
import com.rennovel.hoverup.AndroidLauncher;
import com.mirotia.happykite.R;

import java.util.List;

public class GameAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The foreground check keeps notifications from appearing while the game is open. A null
		// or empty process list counts as background, so the notification is shown.
		if(! isForeground(context, context.getPackageName())) {
			System.out.println("notification");
			Resources res = context.getResources();
			// The extra key is itself a string resource shared with the scheduling service. An
			// intent without this extra falls back to R.array.none.
			int contentArrayId = intent.getIntExtra(res.getString(R.string.Notification), R.array.none);
			Array<String> contents = new Array<String>(res.getStringArray(contentArrayId));
			
			String title = res.getString(R.string.app_name);
			// libGDX Array.random returns null when the array is empty.
			String content = contents.random();
			showNotification(context, title, content);
		}
	}
	
	/**
	 * Treats the app as foreground when its package is the first running process listed and that
	 * process is in the foreground; current Android versions list only the caller's own processes.
	 */
	protected boolean isForeground(Context context, String packageName) {
		  ActivityManager activityManager = 	
				  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		  List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		  if (procInfos == null || procInfos.isEmpty()) return false;
		  ActivityManager.RunningAppProcessInfo first = procInfos.get(0);
		  return first.processName.equals(packageName)
				  && first.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}
	
	protected void showNotification(Context context, String title, String content) {
		// A fixed id means each new notification replaces the one already shown instead of
		// stacking.
		int notificationId = 1;
		// Build intent for notification content
		Intent viewIntent = new Intent(context, AndroidLauncher.class);
		PendingIntent viewPendingIntent =
		    PendingIntent.getActivity(context, 0, viewIntent, 0);
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		// Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder notificationBuilder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(title)
		        .setContentText(content)
		        .setSound(soundUri)
		        .setAutoCancel(true)
		        .setVibrate(new long[]{1000})
		        .setContentIntent(viewPendingIntent);
		
		// Get an instance of the NotificationManager service
		NotificationManager notificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Build the notification and issues it with notification manager.
		notificationManager.notify(notificationId, notificationBuilder.build());

	}
}
