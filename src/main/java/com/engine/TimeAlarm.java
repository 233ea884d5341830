/*
 * SetAlarm schedules or cancels a device-waking alarm whose broadcast comes back to onReceive in
 * this class, which posts a notification that opens the game's launch activity. Every slot uses
 * the same Intent, so only the slot index, passed as the request code, tells the PendingIntents
 * apart.
 */
package com.engine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The game's reminders: one PendingIntent a slot, so setting a slot again replaces its alarm.
 */
public class TimeAlarm extends BroadcastReceiver {
	private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

	public static void SetAlarm(Context context, int index, int seconds) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarm = PendingIntent.getBroadcast(context, index, new Intent(context, TimeAlarm.class), FLAGS);
		// A delay of 0 seconds cancels the slot's alarm. Any other value, for example 60, sets it
		// to fire 60000 ms after the current wall-clock time.
		if (seconds == 0) {
			alarmManager.cancel(alarm);
		} else {
			// 1000L makes the product long, so a large delay such as 3000000 s does not overflow
			// int.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, alarm);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every reminder uses notification id 0, so a new one replaces any still shown; tapping it
		// starts the launch intent, and auto-cancel then removes it.
		Intent game = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle("Come back and play!")
				.setContentIntent(PendingIntent.getActivity(context, 0, game, FLAGS))
				.setAutoCancel(true).build());
	}
}
