/*
 * Rings for a fired alarm. Each start command that carries an Alarm stops what was playing, loops
 * the alarm's sound on the alarm stream, vibrates if asked, and arms a timeout. When the timeout
 * fires it broadcasts ALARM_KILLED with the alarm and the timeout in minutes, then stops the
 * service, whose onDestroy releases player and vibrator through stop.
 */
package cn.evranix.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import cn.evranix.taskalarmmanager.R;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;

import java.io.IOException;

/**
 * 闹钟响铃服务：循环播放铃声并振动，超时后自行停止并发出alarm_killed广播
 */
public class AlarmKlaxon extends Service {
	/* 响铃超时时间，单位分钟 */
	private static final int ALARM_TIMEOUT = 10;
	/**
	 * Waits 500 ms, then vibrates 500 ms; repeat index 0 loops the pattern from the start until
	 * cancel.
	 */
	private static final long[] VIBRATE_PATTERN = { 500, 500 };
	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;
	private Alarm alarm;
	private Handler handler = new Handler();
	private Runnable killer = new Runnable() {
		@Override
		public void run() {
			Intent killed = new Intent(AlarmsUtils.ALARM_KILLED);
			killed.putExtra(AlarmsUtils.ALARM_INTENT_EXTRA, alarm);
			killed.putExtra(AlarmsUtils.ALARM_KILLED_TIMEOUT, ALARM_TIMEOUT);
			sendBroadcast(killed);
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as after a sticky restart, or an intent without an Alarm stops the
		// service instead of ringing.
		Alarm newAlarm = intent == null ? null : intent
				.getParcelableExtra(AlarmsUtils.ALARM_INTENT_EXTRA);
		if (newAlarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// Clears the previous alarm's timer, sound and vibration before the new alarm takes their
		// place.
		stop();
		alarm = newAlarm;
		play();
		// 10 times 60 times 1000 gives 600000 ms; the long literal keeps the multiplication in
		// long arithmetic.
		handler.postDelayed(killer, ALARM_TIMEOUT * 60 * 1000L);
		return START_STICKY;
	}

	private void play() {
		// alert为空即静音闹钟，不放铃声
		if (alarm.alert != null) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(this, alarm.alert);
				startRing();
			} catch (Exception e) {
				// 设定的铃声无法播放，改放自带铃声
				try {
					// reset puts the player back in its idle state, so a new data source can be
					// set after the failed one.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(this, Uri.parse("android.resource://"
							+ getPackageName() + "/" + R.raw.fallbackring));
					startRing();
				} catch (Exception ex) {
					Log.e("AlarmKlaxon", "fallback ring failed", ex);
				}
			}
		}
		if (alarm.vibrate) {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_PATTERN, 0);
		}
	}

	private void startRing() throws IOException {
		// The stream type is set before prepare, as MediaPlayer requires.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mediaPlayer.setLooping(true);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	private void stop() {
		handler.removeCallbacks(killer);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
