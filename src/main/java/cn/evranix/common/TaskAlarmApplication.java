/*
 * Process-wide object reached through the static getInstance. It records the name of the front
 * screen, reports whether a network connection exists, and runs text-to-speech. startSpeaking and
 * stopSpeaking share one TextToSpeech field: each start shuts down the previous engine, creates a
 * new one, speaks when it initializes, and reports the end through the SpeakListener.
 */
package cn.evranix.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import cn.evranix.listener.SpeakListener;

import java.util.HashMap;

/**
 * 应用程序对象：当前界面名称、网络状态和语音播报
 */
public class TaskAlarmApplication extends Application {
	private static TaskAlarmApplication instance;
	/* 当前在前台的activity名称 */
	private String curActivityName;
	/* 语音播报 */
	private TextToSpeech tts;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set when the process starts; getInstance returns null before this has run.
		instance = this;
	}

	public static TaskAlarmApplication getInstance() {
		return instance;
	}

	public String getCurActivityName() {
		return curActivityName;
	}

	public void setCurActivityName(String curActivityName) {
		this.curActivityName = curActivityName;
	}

	/**
	 * @return 有网络连接时大于0，否则为0
	 */
	public int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns 1 only when an active network exists and is connected; with no active network it
		// returns 0.
		return info != null && info.isConnected() ? 1 : 0;
	}

	/**
	 * 播报文本，播完（或无法播报）后调用listener.onSpeakFinish()
	 */
	public void startSpeaking(final String text, final SpeakListener listener) {
		// Shuts down any engine from an earlier call, so only one utterance is active.
		stopSpeaking();
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// 已停止播报
				if (tts == null) {
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				// The utterance id is what makes the engine report progress to the listener set
				// below; the text itself serves as the id.
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
				// 引擎不可用时直接响铃
				if (status != TextToSpeech.SUCCESS
						|| tts.speak(text, TextToSpeech.QUEUE_FLUSH, params) != TextToSpeech.SUCCESS) {
					listener.onSpeakFinish();
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				// Both onDone and onError end the speech for the caller, so it is told once
				// whether the utterance finished or failed.
				listener.onSpeakFinish();
			}

			@Override
			public void onError(String utteranceId) {
				listener.onSpeakFinish();
			}
		});
	}

	/**
	 * 停止播报，不再回调
	 */
	public void stopSpeaking() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}
}
