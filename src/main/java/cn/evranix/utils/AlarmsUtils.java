/*
 * Keeps the alarm rows behind a content provider in step with one system alarm: each insert,
 * update, enable or delete writes through the ContentResolver and then calls setNextAlert.
 * setNextAlert scans the enabled rows and uses calculateOffset to find the one due soonest. It
 * then either schedules one RTC_WAKEUP broadcast carrying that alarm as marshalled Parcel bytes,
 * or cancels the alert when no enabled alarm is found. Offsets are counted in minutes from Monday
 * 00:00, follow weekday bits and odd or even week-of-year rules, and are returned in seconds. A
 * shared toast reports the time left or that no alarm is available.
 */
package cn.evranix.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.util.Log;

import cn.evranix.base.MyToast;
import cn.evranix.common.TaskAlarmApplication;
import cn.evranix.service.ServiceForBroadcast;
import cn.evranix.taskalarmmanager.R;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class AlarmsUtils {
	/**
	 * Alert value used when the alarm has no sound
	 */
	public static final String ALARM_ALERT_SILENT = "silent";
	/**
	 * Broadcast action that triggers the alarm alert
	 */
	public static final String ALARM_ALERT_ACTION = "cn.evranix.taskalarmmanager.ALARM_ALERT";
	//取消闹钟action
	public static final String ALARM_DISMISS_ACTION = "cn.evranix.taskalarmmanager.ALARM_DISMISS";
	//点击提示action
	public static final String ALARM_DONE_ACTION = "cn.evranix.taskalarmmanager.ALARM_DONE";
	/**
	 * Broadcast action for snoozing an alarm
	 */
	public static final String ALARM_SNOOZE_ACTION = "cn.evranix.taskalarmmanager.ALARM_SNOOZE";
	// shared pre SNOOZE ID
	static final String PREF_SNOOZE_ID = "snooze_id";
	// shared pre SNOOZE TIME
	static final String PREF_SNOOZE_TIME = "snooze_time";
	public final static String ALARM_KILLED = "alarm_killed";
	public static final String ALARM_KILLED_TIMEOUT = "alarm_killed_timeout";
	public static final String CANCEL_SNOOZE = "cancel_snooze";
	public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";
	/**
	 * Extra key under which enableAlert puts the alarm written to a Parcel and marshalled to
	 * bytes.
	 */
	public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";
	public static final String ALARM_ID = "alarm_id";
	/**
	 * One toast, built from the application context when the class loads and reused by every
	 * setNextAlert call.
	 */
	static MyToast toast = new MyToast(TaskAlarmApplication.getInstance()
			.getApplicationContext());
	/**
	 * Minutes in a day (1440). calculateOffset counts in minutes, and showTime multiplies by 60 to
	 * split seconds into days.
	 */
	public static final int dayTime = 24 * 60;

	static {
		toast.setAnimation(R.style.PopToast);
	}

	/**
	 * Inserts a new row from the alarm's fields, then reschedules so the new alarm competes for
	 * the next alert.
	 */
	public static void addAlarm(Context context, Alarm alarm) {
		ContentValues values = createContentValues(alarm);
		 ContentResolver resolver = context.getContentResolver();
		 resolver.insert(Alarm.Columns.CONTENT_URI, values);
		 setNextAlert(context);
	}

	public static void setAlarm(Context context, Alarm alarm) {
		Log.e("setAlarm", "setAlarm");
		ContentValues values = createContentValues(alarm);
		ContentResolver resolver = context.getContentResolver();
		// Targets the row by alarm.id, so the alarm must already have been stored; setNextAlert
		// runs afterwards either way.
		Uri uri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI,
				alarm.id);
		resolver.update(uri, values, null, null);
		setNextAlert(context);
	}

	

	/***
	 * Does nothing.
	 * 
	 * @param context
	 * @param id
	 *            alarm ID
	 */
	public static void disableSnoozeAlert(final Context context,
			final int id) {
	}
	/**
	 * Enables or disables an alarm
	 * 
	 * @param context
	 * @param id
	 *            alarm ID
	 * @param enabled
	 *            will set or cancel
	 */
	public static void enableAlarm(final Context context, final int id,
			boolean enabled) {
		Log.e("enableAlarm", "enableAlarm");
		// Reads the row only to confirm it exists; an unknown id changes nothing and skips
		// rescheduling.
		final Alarm alarm = getAlarm(context.getContentResolver(), id);
		if (alarm != null) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues(1);
			values.put("enabled", enabled ? 1 : 0);
			// Turning an alarm on or off also clears any snooze, so calculateOffset goes back to
			// the weekday rule instead of snoozetime.
			values.put("snooze", 0);
			values.put("snoozetime", 0);
			Uri uri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI,
					alarm.id);
			resolver.update(uri, values, null, null);
			setNextAlert(context);
		}
	}

	/**
	 * Using alarm manager to set next alarm
	 * 
	 * @param context
	 */
	public static void setNextAlert(final Context context) {
		// Only one system alert is kept, so the soonest enabled alarm replaces whatever was
		// scheduled before.
		final Alarm alarm = getNextAlarm(context);
		if (alarm != null) {
			enableAlert(context, alarm);
			toast.setText(showTime(alarm) + "后提醒", 5000);
		} else {
			// Reached when there is no enabled alarm, or none with a weekday bit set, so any
			// scheduled alert is cancelled.
			disableAlert(context);
			toast.setText("没有可用的闹钟", 1000);
		}
	}

	private static String showTime(Alarm alarm) {
		// Splits the second count into day, hour, minute and second parts and leaves out zero
		// parts; for example, 90061 seconds gives 1 day, 1 hour, 1 minute, 1 second.
		long t = calculateOffset(alarm);
		int day = (int) (t / dayTime / 60);
		t = t - day * dayTime * 60;
		int hour = (int) (t / 3600);
		t = t - hour * 3600;
		int minute = (int) (t / 60);
		int second = (int) (t - minute * 60);
		return (day > 0 ? day + "天" : "") + (hour > 0 ? hour + "时" : "")
				+ (minute  > 0 ? minute  + "分" : "")
				+ (second > 0 ? second  + "秒" : "");
	}

	/**
	 * Finds the enabled alarm that fires soonest
	 * 
	 * @param context
	 * @return
	 */
	private static Alarm getNextAlarm(final Context context) {
		Alarm nextAlarm = null;
		long minOffset = Long.MAX_VALUE;
		final Cursor cursor = getEnableAlarmsCursor(context
				.getContentResolver());
		if (cursor != null && cursor.moveToFirst()) {
			do {
				final Alarm alarm = new Alarm(cursor);
				long offset = calculateOffset(alarm);
				// The strict comparison keeps the earlier row on ties, and an alarm whose offset
				// is Long.MAX_VALUE (no weekday bit) can never be chosen.
				if (offset < minOffset) {
					nextAlarm = alarm;
					minOffset = offset;
				}
			} while (cursor.moveToNext());
		}
		// The cursor is closed whether or not it had rows.
		if (cursor != null) {
			cursor.close();
		}
		return nextAlarm;
	}

	private static void enableAlert(final Context context, final Alarm alarm) {
		final AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		final Intent intent = new Intent(ALARM_ALERT_ACTION);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Seconds and milliseconds are cleared because calculateOffset measures from the current
		// minute, so the alert lands on the start of the target minute; at 09:00:40 an offset of
		// 1800 seconds fires at 09:30:00.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long time = c.getTimeInMillis() + calculateOffset(alarm) *1000;
		// The absolute fire time is stored on the alarm before it is written to the Parcel, so the
		// broadcast carries it.
		alarm.time  = time;
		final Parcel out = Parcel.obtain();
		alarm.writeToParcel(out, 0);
		out.setDataPosition(0);
		intent.putExtra(ALARM_RAW_DATA, out.marshall());
		out.recycle();
		// Request code 0 with FLAG_CANCEL_CURRENT makes each new schedule replace the pending
		// alert rather than add a second one.
		final PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP,time, sender);
		setStatusBarIcon(context, true);
	}

	private static void disableAlert(final Context context) {
		final AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Same action and request code as enableAlert; PendingIntent matching ignores extras, so
		// this reaches the alert scheduled there.
		final PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				new Intent(ALARM_ALERT_ACTION),
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		setStatusBarIcon(context, false);
	}

	/**
	 * Set status bar icon whether enabled， the status bar will display a clock
	 * icon
	 * 
	 * @param context
	 * @param enabled
	 */
	private static void setStatusBarIcon(Context context, boolean enabled) {
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", enabled);
		context.sendBroadcast(alarmChanged);
	}

	public static Cursor getAlarmsCursor(final ContentResolver contentResolver) {
		// Returns every alarm sorted by hour, then minutes; the caller must close the cursor.
		return contentResolver.query(Alarm.Columns.CONTENT_URI,
				Alarm.Columns.ALARM_QUERY_COLUMNS, null, null,
				"hour, minutes ASC");
	}

	/**
	 * Get alarm by id
	 * 
	 * @param contentResolver
	 * @param alarmId
	 * @return
	 */
	public static Alarm getAlarm(final ContentResolver contentResolver,
			final int alarmId) {
		final Cursor cursor = contentResolver.query(
				ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId),
				Alarm.Columns.ALARM_QUERY_COLUMNS, null, null, null);
		Alarm alarm = null;
		// Returns null when the query yields no cursor or no row for the id; the cursor is closed
		// here.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new Alarm(cursor);
			}
			cursor.close();
		}
		return alarm;
	}

	private static Cursor getEnableAlarmsCursor(
			final ContentResolver contentResolver) {
		// Only rows with enabled=1, the candidates for the next alert.
		return contentResolver.query(Alarm.Columns.CONTENT_URI,
				Alarm.Columns.ALARM_QUERY_COLUMNS, "enabled=1", null,
				null);
	}

	public static void deleteAlarm(final Context context, final int alarmId) {
		// An id of -1 means nothing is deleted and no reschedule happens.
		if (alarmId != -1) {
			ContentResolver contentResolver = context.getContentResolver();
			contentResolver.delete(
					ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId),
					"", null);
			// Activate next alarm;
			setNextAlert(context);
		}
	}

	private static ContentValues createContentValues(Alarm alarm) {
		final ContentValues values = new ContentValues(10);
		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("alarmtime", alarm.time);
		values.put("daysofweek", alarm.daysOfWeek.getCoded());
		values.put("vibrate", alarm.vibrate);
		values.put("message", alarm.label);
		values.put("weektype", alarm.weektype);
		values.put("snooze", alarm.snooze);
		values.put("snoozetime", alarm.snoozetime);
		// A null alert is stored as the silent marker, so this column never receives null from
		// here.
		values.put("alert",
				alarm.alert == null ? ALARM_ALERT_SILENT : alarm.alert
						.toString());
		return values;
	}

	static public boolean get24HourMode(final Context context) {
		return DateFormat.is24HourFormat(context);
	}

	/**
	 * The next time calculation alarm clock
	 * 
	 * @param alarm
	 * @return
	 */
	private static long calculateOffset(Alarm alarm) {
		// Unsnoozed alarms derive the offset from weekday bits; a snoozed alarm returns its stored
		// snoozetime unchanged, which enableAlert also treats as seconds.
		if (!alarm.snooze) {// 没暂停状态
			long offset = 0;
			long minOffset = Long.MAX_VALUE;
			// Set the week
			String week = Integer.toBinaryString(alarm.daysOfWeek.getCoded());
			int l = week.length();
			if (week.length() < 7) {
				for (int i = 0; i < 7 - l; i++) {
					week = "0" + week;
				}
			}
			// Reversal puts bit 0 at index 0, so character i-1 stands for day i, counted Monday=1
			// to Sunday=7. Coded 5 gives "101", padded to "0000101", reversed to "1010000": days 1
			// and 3. Bits above the seventh are never read by the loop.
			week = new StringBuffer(week).reverse().toString();
			// Gets the set time
			int hour = alarm.hour;
			int minutes = alarm.minutes;
			// gets the current time
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			// calculates whether it belongs to single and double weeks
			int nowWeekType = (c.get(Calendar.WEEK_OF_YEAR) % 2 == 0) ? 0 : 1;
			// Calculate what day it is
			int nowWeek = c.get(Calendar.DAY_OF_WEEK);
			// Calendar counts Sunday as 1, so Monday (2) becomes 1 and Sunday (1) becomes 7,
			// matching the bit order.
			nowWeek = nowWeek - 1 > 0 ? nowWeek - 1 : 7;
			// Gets the current hour and minute
			int nowHour = c.get(Calendar.HOUR_OF_DAY);
			int nowMinutes = c.get(Calendar.MINUTE);
			// Calculated according to the next time a closer one
			for (int i = 1; i < 8; i++) {
				String str = week.substring(i - 1, i);
				if (!str.equals("0")) {
					// 一周考虑的情形下
					if (alarm.weektype == 1) {
						if (nowWeekType == 0) {
							// In an even week a weektype 1 slot lies next week, so the rest of
							// this week is added to the slot's position. With the current time
							// Friday 12:00 (6480) and the slot Monday 08:00 (480), the result is
							// 10080 - 6480 + 480 = 4080 minutes.
							offset = 7 * dayTime - calculateWeekTime(nowWeek, nowHour, nowMinutes)
											+ calculateWeekTime(i, hour,minutes);
						} else {
							long nowTime = calculateWeekTime(nowWeek, nowHour, nowMinutes);
							long alarmTime = calculateWeekTime(i, hour, minutes);
							offset =  alarmTime - nowTime;
							if (offset <= 0 ){
								// In an odd week, a slot already passed or equal to now moves two
								// weeks on to the next odd week; -30 becomes 20130 minutes.
								offset = 14*dayTime + offset ;
							}

						}
						// 两周考虑的情形下
					} else if (alarm.weektype == 2) {
						// Mirrors weektype 1 with the parity swapped, so these alarms fire in
						// weeks where nowWeekType is 0.
						if (nowWeekType == 1) {
							offset = 7 * dayTime- calculateWeekTime(nowWeek, nowHour, nowMinutes)
											+ calculateWeekTime(i, hour,minutes);
						} else {
							long nowTime = calculateWeekTime(nowWeek, nowHour, nowMinutes);
							long alarmTime = calculateWeekTime(i, hour, minutes);
							offset =  alarmTime - nowTime;
							if (offset <= 0 ){
								offset = 14*dayTime + offset ;
							}

						}
						// 一直重复的情形下
					} else if (alarm.weektype == 0) {
						long nowTime = calculateWeekTime(nowWeek, nowHour, nowMinutes);
						long alarmTime = calculateWeekTime(i, hour, minutes);
						offset =  alarmTime - nowTime;
						if (offset <= 0 ){
							// Every-week alarms roll a passed slot one week on. With the current
							// time Wednesday 09:00 (3420) and the slot Wednesday 08:30 (3390), -30
							// becomes 10050 minutes.
							offset = 7*dayTime + offset ;
						}
					}

					// Keeps the nearest of the set weekdays.
					if (offset < minOffset) {
						minOffset = offset;
					}
				}
			}
			// Convert the smallest gap from minutes to seconds, the unit enableAlert multiplies by
			// 1000. An alarm set to exactly the current minute is counted as a full cycle ahead,
			// not zero. With no weekday set the gap stays Long.MAX_VALUE, so the alarm is never the
			// soonest.
			return minOffset == Long.MAX_VALUE ? minOffset : minOffset *60;
		} else {
			return alarm.snoozetime;
		}

	}

	private static long calculateWeekTime(int week, int hour, int minutes) {
		// Minutes since Monday 00:00; Wednesday 08:30 gives 2*1440 + 510 = 3390.
		return (week - 1) * dayTime + hour * 60 + minutes;
	}


	/**
	 * Restarts the broadcast service.
	 * 
	 * @param context
	 */
	public static void startService(Context context) {
		Intent intent = new Intent(context, ServiceForBroadcast.class);
		context.stopService(intent);
		context.startService(intent);
	}
}
