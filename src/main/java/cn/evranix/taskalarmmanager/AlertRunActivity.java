/*
 * Shows the alert screen for a fired alarm, over the lock screen and with the screen kept on. The
 * Alarm comes from the launching intent, or from a later intent via onNewIntent, and its label is
 * shown or replaced by a placeholder. Snooze marks the alarm snoozed for Config.delayTime and
 * saves it through AlarmsUtils.setAlarm, then dismisses. Dismiss cancels the alarm's notification,
 * stops speech and the ringing service, and closes the screen.
 */
package cn.evranix.taskalarmmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.evranix.common.Config;
import cn.evranix.util.ForbidFastClick;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;
import cn.evranix.utils.DigitalClock;

/**
 * 闹钟引发后运行的activity窗口
 * 
 * 
 */
public class AlertRunActivity extends MyBaseActivity implements View.OnClickListener {
	/* 推迟按钮 */
	private Button snoozeBtn;
	/* 解掉按钮 */
	private Button cancelBtn;
	/* 内容 */
	private TextView contentText;
	/* 闹钟对象 */
	private Alarm mAlarm;
	/* 时间显示 */
	private DigitalClock digitalClock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 窗口属性设置 */
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		initView();
		initData();
		setListener();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The layout is set here, so any findViewById call must come after initView.
		setContentView(R.layout.activity_alarm_run);

		/* 推迟按钮 */
		snoozeBtn = (Button) findViewById(R.id.snooze);
		/* 解掉按钮 */
		cancelBtn = (Button) findViewById(R.id.dismiss);

		contentText = (TextView) findViewById(R.id.alertTitle);

		digitalClock = (DigitalClock) findViewById(R.id.alarmrun_digitalclock);
	}

	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The launching intent must carry an alarm under ALARM_INTENT_EXTRA; the label check below
		// dereferences it.
		mAlarm = getIntent()
				.getParcelableExtra(AlarmsUtils.ALARM_INTENT_EXTRA);

		// A null or empty label shows the fixed placeholder text instead.
		if (mAlarm.label != null && mAlarm.label.length() > 0) {
			contentText.setText(mAlarm.label);
		} else {
			contentText.setText("没有设置提醒");
		}
		digitalClock.setLive(false);
	}

	
	/**
	 * 设置监听事件
	 */
	private void setListener() {
		snoozeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/*
	 * **************************************************************************
	 * *****************************************************
	 * 
	 * 界面按钮点击事件
	 * 
	 * ****************************************************
	 * *************************************************
	 */
	@Override
	public void onClick(View v) {
		// Clicks that isFastDoubleClick flags are dropped, so a quick double tap cannot snooze and
		// dismiss in one go.
		if (!ForbidFastClick.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.snooze:
				snooze();
				break;

			case R.id.dismiss:
				dismiss(false);
				break;
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the shown alarm when another alert intent reaches this existing instance. Like
		// initData, it expects the alarm extra to be present.
		Log.e("11111", "onNewIntent");
		super.onNewIntent(intent);

		mAlarm = intent
				.getParcelableExtra(AlarmsUtils.ALARM_INTENT_EXTRA);

		if (mAlarm.label != null && mAlarm.label.length() > 0) {
			contentText.setText(mAlarm.label);
		} else {
			contentText.setText("没有设置提醒");
		}

		// Refreshes the clock for the newly delivered alarm.
		digitalClock.updateAlarmTime();
	}

	/**
	 * 推迟当前闹钟，10分钟后重新启动
	 */
	private void snooze() {
		// update mAlarm state
		mAlarm.snooze = true;
		// Config.delayTime is 600 seconds, so the alarm is due again ten minutes later, and
		// AlarmReceiver clears the flag when it fires.
		mAlarm.snoozetime = Config.delayTime;
		AlarmsUtils.setAlarm(this, mAlarm);
		// Saving comes before dismissing because dismiss ends with finish.
		dismiss(false);
	}

	/**
	 * 解掉此刻闹钟
	 * 
	 * @param killed
	 */
	private void dismiss(boolean killed) {
		// Only a non-killed dismissal cleans up. It cancels the notification with the alarm id,
		// stops speech, and stops the ringing service; finish runs in both cases.
		if (!killed) {
			NotificationManager nm = getNotificationManager();
			nm.cancel(mAlarm.id);
			app.stopSpeaking();
			// The package is set so the stop intent targets only this app's alert service.
			stopService(new Intent(AlarmsUtils.ALARM_ALERT_ACTION).setPackage(getPackageName()));
		}
		finish();
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onResume() {
		// The name must be set before super.onResume, which registers whatever name the
		// application currently holds.
		app.setCurActivityName(this.getClass().getName());
		JPushInterface.onResume(this.getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this.getApplicationContext());
	}

}
