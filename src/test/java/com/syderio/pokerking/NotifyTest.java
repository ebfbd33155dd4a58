/*
 * Checks the reminder alarms. Utils.initNotify schedules them on the AlarmManager, the test fires
 * the first one by sending its PendingIntent, and the notification that results is read back.
 */
package com.syderio.pokerking;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reminders: Utils.initNotify sets the alarms; one fires and NotifyReceiver posts the
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	@Test
	public void anAlarmPostsTheBonusReminder() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.initNotify(a);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms();
		// Five alarms are scheduled; only the first is fired.
		assertEquals(5, alarms.size());
		alarms.get(0).operation.send();
		// The broadcast is delivered on the main looper, so the looper is idled before the
		// notification manager is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(a.getString(R.string.app_name), shadowOf(shown.get(0)).getContentTitle());
		assertEquals(a.getString(R.string.back_to_get_bonus), shadowOf(shown.get(0)).getContentText());
	}
}
