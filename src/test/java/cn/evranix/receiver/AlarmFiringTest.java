/*
 * Drives the alarm path end to end: an alarm is stored with AlarmsUtils.addAlarm, the alert it
 * schedules is taken from the shadow AlarmManager, and that alert is rebroadcast with a rewritten
 * time. The tests then check what follows: spoken labels, the AlarmKlaxon service and
 * AlertRunActivity, plus snooze, dismiss, stale alerts and rescheduling. The helpers share the
 * application, its shadow and the AlarmManager. fire needs an earlier add so that an alert is
 * scheduled. ring and alert each consume the next started service or activity from the shadow's
 * queues, so their calls must follow the order in which the app starts things.
 */
package cn.evranix.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import cn.evranix.common.Config;
import cn.evranix.service.AlarmKlaxon;
import cn.evranix.service.ServiceForBroadcast;
import cn.evranix.taskalarmmanager.AlertRunActivity;
import cn.evranix.taskalarmmanager.R;
import cn.evranix.util.ForbidFastClick;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmFiringTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow keeps queues of started and stopped services and activities, which ring, alert
	 * and the tests drain one entry at a time.
	 */
	private final ShadowApplication sa = shadowOf(app);
	private final AlarmManager am = app.getSystemService(AlarmManager.class);

	@Before
	public void setUp() {
		// Runs before each test, so every click in a test starts from the same ForbidFastClick
		// offset.
		ForbidFastClick.setTimeOffset(0);
	}

	/**
	 * Adds minutesAhead to whatever minute a fresh Alarm holds, then stores the alarm; addAlarm
	 * also schedules the soonest alert, which fire reads.
	 */
	private void add(String label, int minutesAhead) {
		Alarm a = new Alarm();
		a.minutes += minutesAhead;
		a.label = label;
		AlarmsUtils.addAlarm(app, a);
	}

	/** Delivers the alert AlarmManager holds, its alarm.time set to ageMs before now. */
	private void fire(long ageMs) throws Exception {
		// peek leaves the alert scheduled, so calling fire again with no new add redelivers the
		// same alert.
		Intent i = shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent();
		byte[] raw = i.getByteArrayExtra(AlarmsUtils.ALARM_RAW_DATA);
		Parcel p = Parcel.obtain();
		// unmarshall leaves the read position at the end of the data, so it is rewound before the
		// Alarm is read back.
		p.unmarshall(raw, 0, raw.length);
		p.setDataPosition(0);
		Alarm a = Alarm.CREATOR.createFromParcel(p);
		// With ageMs 0 the alert is current; larger values age it so the receiver's staleness
		// check can be exercised.
		a.time = System.currentTimeMillis() - ageMs;
		p = Parcel.obtain();
		a.writeToParcel(p, 0);
		// Copying i keeps its action and other extras; only the raw parcel is swapped for the one
		// holding the rewritten time.
		app.sendBroadcast(new Intent(i).putExtra(AlarmsUtils.ALARM_RAW_DATA, p.marshall()));
		// The broadcast is only dispatched when the main looper runs, so the receiver has done its
		// work when fire returns.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Alarm ring() {
		// Consumes the next started service and asserts that it resolves to AlarmKlaxon; the Alarm
		// it carries is returned so tests can check which alarm rang.
		Intent s = sa.getNextStartedService();
		assertEquals(AlarmKlaxon.class.getName(),
				app.getPackageManager().resolveService(s, 0).serviceInfo.name);
		return s.getParcelableExtra(AlarmsUtils.ALARM_INTENT_EXTRA);
	}

	private ActivityController<AlertRunActivity> alert() {
		// setup runs the activity through create, start and resume with the intent the receiver
		// started.
		return Robolectric.buildActivity(AlertRunActivity.class, sa.getNextStartedActivity()).setup();
	}

	private static String shown(ActivityController<AlertRunActivity> c) {
		return ((TextView) c.get().findViewById(R.id.alertTitle)).getText().toString();
	}

	@Test
	public void labelIsSpokenThenRingsAndShown() throws Exception {
		add("开会", 0);
		fire(0);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow engine never reports init on its own, so the test reports success by hand
		// before any speech happens.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("开会", shadowOf(tts).getLastSpokenText());
		// Ringing waits for speech to finish, so no service has started yet.
		assertNull(sa.getNextStartedService());
		// Finishing the utterance is what starts AlarmKlaxon.
		shadowOf(tts).getUtteranceProgressListener().onDone("开会");
		assertEquals("开会", ring().label);
		assertEquals("开会", shown(alert()));
	}

	@Test
	public void ringsAtOnceWithoutLabelNetworkOrEngine() throws Exception {
		// Turning the screen off makes the receiver take a wake lock, which must be released again
		// once the alarm rings.
		shadowOf(app.getSystemService(PowerManager.class)).setIsScreenOn(false);
		add("", 0);
		fire(0);
		// An empty label rings at once and never creates a speech engine.
		assertEquals("", ring().label);
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("没有设置提醒", shown(alert()));
		add("a", 2);
		fire(0);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// A failed engine init still rings, and nothing is spoken.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertEquals("a", ring().label);
		assertNull(shadowOf(tts).getLastSpokenText());
		// With no active network, the third firing rings without creating a new engine; the last
		// instance is still the one from the second firing.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		fire(0);
		assertEquals("a", ring().label);
		assertSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void alertOlderThanAMinuteIsIgnored() throws Exception {
		add("", 0);
		// 61 000 ms is past the one-minute limit, so nothing starts; 55 000 ms is inside it, and
		// the same redelivered alert then rings.
		fire(61_000);
		assertNull(sa.getNextStartedService());
		assertNull(sa.getNextStartedActivity());
		fire(55_000);
		assertNotNull(sa.getNextStartedService());
	}

	@Test
	public void snoozeSchedulesDelayAndFiringClearsIt() throws Exception {
		add("", 0);
		fire(0);
		int id = ring().id;
		ActivityController<AlertRunActivity> c = alert();
		// The click may cross a minute boundary, so the minute is taken on both sides. For
		// example, a click at 10:00:59.9 gives before 10:00 and after 10:01, and either one may be
		// the snooze base.
		long before = System.currentTimeMillis() / 60_000 * 60_000;
		c.get().findViewById(R.id.snooze).performClick();
		long after = System.currentTimeMillis() / 60_000 * 60_000;
		assertTrue(AlarmsUtils.getAlarm(app.getContentResolver(), id).snooze);
		// Config.delayTime is in seconds, so it is scaled to milliseconds before being taken off
		// the snooze trigger time.
		long from = shadowOf(am).peekNextScheduledAlarm().triggerAtTime - Config.delayTime * 1000L;
		assertTrue(from == before || from == after);
		assertTrue(c.get().isFinishing());
		// The next scheduled alert is now the snooze one; firing it clears the stored snooze flag
		// and snoozetime.
		fire(0);
		Alarm stored = AlarmsUtils.getAlarm(app.getContentResolver(), id);
		assertFalse(stored.snooze);
		assertEquals(0, stored.snoozetime);
	}

	@Test
	public void dismissStopsAllAndNewerAlertReplacesLabel() throws Exception {
		add("早会", 0);
		fire(0);
		ActivityController<AlertRunActivity> c = alert();
		add("晚会", 2);
		fire(0);
		Intent newer = sa.getNextStartedActivity();
		// The newer alert's intent goes to the activity already open, which swaps its title to the
		// newer label.
		c.newIntent(newer);
		assertEquals("晚会", shown(c));
		// A killed broadcast with a timeout posts exactly one notification.
		app.sendBroadcast(new Intent(AlarmsUtils.ALARM_KILLED)
				.putExtra(AlarmsUtils.ALARM_INTENT_EXTRA, (Alarm) newer.getParcelableExtra(AlarmsUtils.ALARM_INTENT_EXTRA))
				.putExtra(AlarmsUtils.ALARM_KILLED_TIMEOUT, 10));
		idle();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(nm).size());
		while (sa.getNextStoppedService() != null);
		c.get().findViewById(R.id.dismiss).performClick();
		assertEquals(AlarmsUtils.ALARM_ALERT_ACTION, sa.getNextStoppedService().getAction());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertTrue(shadowOf(tts).isStopped() && shadowOf(tts).isShutdown());
		assertEquals(0, shadowOf(nm).size());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void bootAndClockChangeReSetNextAlert() {
		add("", 0);
		// get, unlike peek, removes the alert that add scheduled, so each later check sees only
		// alerts set after it.
		shadowOf(am).getNextScheduledAlarm();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		assertEquals(ServiceForBroadcast.class.getName(), sa.getNextStartedService().getComponent().getClassName());
		// While ServiceForBroadcast exists, a clock change re-sets the next alert; after destroy
		// the same broadcast schedules nothing.
		ServiceController<ServiceForBroadcast> c = Robolectric.buildService(ServiceForBroadcast.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		c.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}
}
