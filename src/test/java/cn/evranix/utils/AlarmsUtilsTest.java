/*
 * Tests AlarmsUtils storage and scheduling through the app's ContentResolver and the shadow
 * AlarmManager. alarm builds an unsaved Alarm, all reads every row in cursor order, scheduled
 * lists the pending alerts, and minuteNow floors the clock to the minute. The tests cover sorted
 * read-back, changes that touch only one row, the next alert's time by weekday and week parity,
 * and the raw parcel the scheduled alert carries.
 */
package cn.evranix.utils;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmsUtilsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = ctx.getContentResolver();

	private List<ScheduledAlarm> scheduled() {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static Alarm alarm(int h, int m, int days, int weektype, String label) {
		Alarm a = new Alarm();
		a.hour = h;
		a.minutes = m;
		a.daysOfWeek = new Alarm.DaysOfWeek(days);
		a.weektype = weektype;
		a.label = label;
		return a;
	}

	private List<Alarm> all() {
		Cursor c = AlarmsUtils.getAlarmsCursor(cr);
		List<Alarm> l = new ArrayList<>();
		while (c.moveToNext()) {
			l.add(new Alarm(c));
		}
		c.close();
		return l;
	}

	private static long minuteNow() {
		long t = System.currentTimeMillis();
		// Floors to the minute; for example t = 125 000 gives 120 000.
		return t - t % 60000;
	}

	@Test
	public void addedAlarmsReadBackSortedByHourThenMinutes() {
		Alarm a = alarm(10, 5, 0x1f, 2, "work");
		a.vibrate = false;
		a.alert = null;
		AlarmsUtils.addAlarm(ctx, a);
		AlarmsUtils.addAlarm(ctx, alarm(7, 45, 0x41, 1, "b"));
		AlarmsUtils.addAlarm(ctx, alarm(7, 5, 0x7f, 0, "c"));
		List<Alarm> l = all();
		assertEquals(3, l.size());
		assertEquals("c", l.get(0).label);
		Alarm b = l.get(1), r = l.get(2);
		// An alarm stored with the default alert reads it back unchanged, while one stored with
		// null reads back null.
		assertEquals("b 7:45 65 1 " + new Alarm().alert,
				b.label + " " + b.hour + ":" + b.minutes + " " + b.daysOfWeek.getCoded() + " " + b.weektype + " " + b.alert);
		assertEquals("work 10:5 31 2 null false true",
				r.label + " " + r.hour + ":" + r.minutes + " " + r.daysOfWeek.getCoded() + " " + r.weektype + " "
						+ r.alert + " " + r.vibrate + " " + r.enabled);
	}

	@Test
	public void editSwitchOffAndDeleteTouchOnlyThatAlarm() {
		AlarmsUtils.addAlarm(ctx, alarm(8, 0, 1, 0, "x"));
		AlarmsUtils.addAlarm(ctx, alarm(9, 0, 1, 0, "y"));
		Alarm a = all().get(0);
		a.hour = 6;
		a.label = "z";
		a.snooze = true;
		a.snoozetime = 600;
		AlarmsUtils.setAlarm(ctx, a);
		Alarm e = AlarmsUtils.getAlarm(cr, a.id);
		assertEquals("z 6 true 600", e.label + " " + e.hour + " " + e.snooze + " " + e.snoozetime);
		AlarmsUtils.enableAlarm(ctx, a.id, false);
		e = AlarmsUtils.getAlarm(cr, a.id);
		// Switching an alarm off also clears its snooze flag and snoozetime.
		assertEquals("z false false 0", e.label + " " + e.enabled + " " + e.snooze + " " + e.snoozetime);
		AlarmsUtils.deleteAlarm(ctx, a.id);
		assertNull(AlarmsUtils.getAlarm(cr, a.id));
		List<Alarm> l = all();
		assertEquals(1, l.size());
		assertEquals("y 9 true", l.get(0).label + " " + l.get(0).hour + " " + l.get(0).enabled);
	}

	@Test
	public void nextAlertFollowsWeekdayAndWeekParity() {
		AlarmsUtils.addAlarm(ctx, alarm(0, 0, 0x7f, 0, "w"));
		Alarm a = all().get(0);
		for (int wt = 0; wt < 3; wt++) {
			long t0, expected;
			// Repeats until the minute is the same before and after setAlarm, so expected and the
			// scheduled time come from one minute.
			do {
				t0 = minuteNow();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(t0);
				// d is the offset in minutes: -60 puts the alarm an hour before now, so today's
				// slot has passed; at hour 0, +60 is used instead, because one hour back would
				// give hour -1.
				int d = c.get(HOUR_OF_DAY) > 0 ? -60 : 60;
				a.hour = c.get(HOUR_OF_DAY) + d / 60;
				a.minutes = c.get(MINUTE);
				// Maps Calendar's DAY_OF_WEEK, where Sunday is 1, to a bit: Monday 2 gives bit 0
				// and Sunday 1 gives bit 6, so only today is set.
				a.daysOfWeek = new Alarm.DaysOfWeek(1 << (c.get(DAY_OF_WEEK) + 5) % 7);
				a.weektype = wt;
				// Week type 1 fires in odd weeks and 2 in even weeks; for week 13, 13 % 2 is 1 and
				// 2 - 1 is 1, so only types 0 and 1 are on.
				boolean on = wt == 0 || wt == 2 - c.get(WEEK_OF_YEAR) % 2;
				// For example, at 10:30 with d = -60: an off week gives 7 × 1440 − 60 = 10 020
				// minutes; an on week with type 0 gives 10 020, and with type 1 or 2 it gives 14 ×
				// 1440 − 60 = 20 100.
				expected = !on ? 7 * 1440 + d : d > 0 ? d : (wt == 0 ? 7 : 14) * 1440 + d;
				AlarmsUtils.setAlarm(ctx, a);
			} while (minuteNow() != t0);
			// setAlarm replaces the earlier alert, so exactly one is pending.
			assertEquals("weektype " + wt, 1, scheduled().size());
			assertEquals("weektype " + wt, t0 + expected * 60000, scheduled().get(0).triggerAtTime);
		}
		AlarmsUtils.enableAlarm(ctx, a.id, false);
		assertTrue(scheduled().isEmpty());
		assertEquals("没有可用的闹钟", ShadowToast.getTextOfLatestToast());
		// An alarm with no weekday is stored but schedules no alert.
		AlarmsUtils.addAlarm(ctx, alarm(7, 0, 0, 0, "no weekday"));
		assertTrue(scheduled().isEmpty());
	}

	@Test
	public void alertCarriesTheSoonestAlarmAsRawParcel() {
		Calendar c = Calendar.getInstance();
		// The other alarm is an hour ahead every day, so the snoozed alarm below, due sooner, is
		// the one scheduled.
		AlarmsUtils.addAlarm(ctx, alarm((c.get(HOUR_OF_DAY) + 1) % 24, c.get(MINUTE), 0x7f, 0, "later"));
		Alarm b = alarm(3, 4, 0x15, 2, "soon");
		b.snooze = true;
		b.snoozetime = 600;
		b.alert = Uri.parse("content://media/internal/audio/media/7");
		long t0 = minuteNow();
		// A snoozed alarm is due snoozetime seconds after the current minute: 600 gives
		// minuteNow() + 600 000 ms. t0 and t1 bracket the call in case the minute changes during
		// it.
		AlarmsUtils.addAlarm(ctx, b);
		long t1 = minuteNow();
		assertEquals("10分后提醒", ShadowToast.getTextOfLatestToast());
		assertEquals(1, scheduled().size());
		ScheduledAlarm s = scheduled().get(0);
		assertTrue(s.triggerAtTime == t0 + 600000 || s.triggerAtTime == t1 + 600000);
		byte[] raw = shadowOf(s.operation).getSavedIntent().getByteArrayExtra(AlarmsUtils.ALARM_RAW_DATA);
		Parcel p = Parcel.obtain();
		p.unmarshall(raw, 0, raw.length);
		p.setDataPosition(0);
		Alarm r = Alarm.CREATOR.createFromParcel(p);
		assertEquals(AlarmsUtils.ALARM_ALERT_ACTION, shadowOf(s.operation).getSavedIntent().getAction());
		// The parcel's time field equals the trigger time of the alert that carries it.
		assertEquals(s.triggerAtTime, r.time);
		assertEquals("soon", AlarmsUtils.getAlarm(cr, r.id).label);
		// 0x15 is 21, bits 0, 2 and 4.
		assertEquals("soon 3:4 21 2 true 600 " + b.alert, r.label + " " + r.hour + ":" + r.minutes + " "
				+ r.daysOfWeek.getCoded() + " " + r.weektype + " " + r.snooze + " " + r.snoozetime + " " + r.alert);
	}
}
