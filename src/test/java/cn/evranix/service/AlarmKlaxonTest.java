/*
 * Starts AlarmKlaxon with an Alarm extra and checks its sound, vibration and timeout. A create
 * listener records every MediaPlayer the service makes, so tests can inspect the first one. The
 * media shadow is told beforehand which sources fail and which play, which drives the service down
 * its fallback path. The second test plays neither sound nor vibration; it advances the main
 * looper to just under and then exactly ten minutes to pin when the service stops itself and posts
 * its notification.
 */
package cn.evranix.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.evranix.taskalarmmanager.R;
import cn.evranix.taskalarmmanager.SetAlarmActivity;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmKlaxonTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		// Registered before each test so that players holds only the players made during that
		// test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private ServiceController<AlarmKlaxon> ring(Uri alert, boolean vibrate) {
		Alarm a = new Alarm();
		// Id 7 is what the timeout notification's id and its ALARM_ID extra are later checked
		// against.
		a.id = 7;
		a.label = "起床";
		a.alert = alert;
		a.vibrate = vibrate;
		return Robolectric.buildService(AlarmKlaxon.class,
				new Intent().putExtra(AlarmsUtils.ALARM_INTENT_EXTRA, a)).create().startCommand(0, 1);
	}

	@Test
	public void unplayableAlertFallsBackLoopingWithVibrationUntilDestroyed() {
		Uri bad = Uri.parse("content://media/none");
		Uri fallback = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.fallbackring);
		// Setting this source on a player throws IOException, so the alarm's own sound cannot
		// play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, bad), new IOException());
		// The fallback resource plays with a 1000 ms duration and no preparation delay, so it is
		// playing at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, fallback),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<AlarmKlaxon> c = ring(bad, true);
		// The first recorded player ends up holding the fallback source.
		MediaPlayer player = players.get(0);
		ShadowMediaPlayer p = shadowOf(player);
		assertEquals(fallback, p.getSourceUri());
		assertTrue(player.isLooping() && player.isPlaying());
		assertEquals(AudioManager.STREAM_ALARM, p.getTheAudioStreamType());
		assertTrue(vibrator.isVibrating());
		assertArrayEquals(new long[] { 500, 500 }, vibrator.getPattern());
		// A repeat index of 0 loops the 500 ms on and 500 ms off pattern from its start until it
		// is cancelled.
		assertEquals(0, vibrator.getRepeat());
		c.destroy();
		// Destroying the service releases the player, which leaves it in the END state, and stops
		// vibration.
		assertEquals(ShadowMediaPlayer.State.END, p.getState());
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void silentAlarmTimesOutIntoKilledNotification() {
		ServiceController<AlarmKlaxon> c = ring(null, false);
		assertTrue(players.isEmpty());
		assertFalse(vibrator.isVibrating());
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// One millisecond short of ten minutes the service has not stopped; the next millisecond
		// reaches the timeout.
		main.idleFor(Duration.ofMinutes(10).minusMillis(1));
		assertFalse(shadowOf(c.get()).isStoppedBySelf());
		main.idleFor(Duration.ofMillis(1));
		// Runs any work the timeout posted, such as the stop and the notification.
		main.idle();
		assertTrue(shadowOf(c.get()).isStoppedBySelf());
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
		assertEquals("起床", shadowOf(n).getContentTitle().toString());
		assertEquals("闹钟响了10分钟，已静音", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SetAlarmActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(7, open.getIntExtra(AlarmsUtils.ALARM_ID, -1));
	}
}
