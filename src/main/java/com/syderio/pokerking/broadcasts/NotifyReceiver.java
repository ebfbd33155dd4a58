/*
 * Builds and posts one notification from the alarm's intent. On Android 8 and later it first
 * creates the "reminder" channel, named by the title, because a notification there needs a
 * channel; earlier versions use the builder without one.
 */
package com.syderio.pokerking.broadcasts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows the reminder that an alarm of Utils.initNotify sends: the extras "title" and "text", and
 * a tap opens the app ("packageName").
 */
public class NotifyReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkg = intent.getStringExtra("packageName");
		// Without "packageName" the app's own package is opened.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg == null ? context.getPackageName() : pkg);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, intent.getStringExtra("title"),
					NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		// Falls back to the system's default app icon when the application has none set.
		b.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("text"))
				.setAutoCancel(true);
		// When the package has no launch activity, the notification has no tap action.
		if (launch != null) {
			b.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		// The fixed id 1 makes each reminder replace the one still shown.
		nm.notify(1, b.build());
	}
}
