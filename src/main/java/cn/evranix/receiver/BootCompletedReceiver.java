/*
 * Reacts to every broadcast it receives, whatever its action, by rescheduling the next alarm
 * through setNextAlert and then starting the alarm service.
 */
package cn.evranix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evranix.utils.AlarmsUtils;

/**
 * 计算机启动广播
 * 
 * 
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("BootCompletedReceiver", "onReceive");
		AlarmsUtils.setNextAlert(context);
		AlarmsUtils.startService(context);
	}

}
