/*
 * Started service that, when created, schedules one daily repeating wake-up alarm for each entry
 * of the NotificationTime array. Each alarm hands the named content array's id to
 * GameAlarmReceiver.
 */
package com.rennovel.hoverup.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import com.mirotia.happykite.R;

import java.util.Calendar;
import java.util.Date;

public class GameNotificationService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AlarmManager alarmManager = 
				(AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		
		Resources res = this.getResources();
		String[] times = res.getStringArray(R.array.NotificationTime);
		int id = 0;
		
		// each entry is "hour:minute:contentArrayName"
		for(String time : times) {
			// The limit of 3 keeps any further colons inside the content name. An entry with fewer
			// than three parts, or a non-numeric hour or minute, throws.
			String[] subs = time.trim().split(":", 3);
			int hour = Integer.parseInt(subs[0]);
			int minute = Integer.parseInt(subs[1]);
			Calendar calendar = Calendar.getInstance();
			
			int cHour = calendar.get(Calendar.HOUR_OF_DAY);
			int cMinute = calendar.get(Calendar.MINUTE);
			// If the time of day has already passed, the first alarm moves to tomorrow: at 21:30,
			// an entry of 20:00 first fires at 20:00 the next day.
			if(cHour > hour || (cHour == hour &&  cMinute > minute)){
				calendar.add(Calendar.DATE, 1);
		    }
			calendar.set(Calendar.HOUR_OF_DAY, hour);
		    calendar.set(Calendar.MINUTE, minute);
		    calendar.set(Calendar.SECOND, 0);
		    Date date = calendar.getTime();		    
		    
		    String contentKey = subs[2].trim();
		    int contentArrayId = res.getIdentifier(contentKey, "array", this.getPackageName());
		    Intent intent = new Intent(this, GameAlarmReceiver.class);
		    intent.putExtra(res.getString(R.string.Notification), contentArrayId);
		    // Each entry gets its own request code so the PendingIntents stay distinct, since
		    // intents that differ only in extras would otherwise match.
		    PendingIntent alarmIntent = 
		    		PendingIntent.getBroadcast(this, id++, intent, 0);
		    // Inexact repetition lets the system shift delivery; the interval is one day.
		    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, date.getTime(), 
		    		AlarmManager.INTERVAL_DAY, alarmIntent);
		}
	}

}
