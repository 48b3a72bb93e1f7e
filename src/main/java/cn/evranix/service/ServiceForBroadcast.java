/*
 * Registers an AlarmReceiver for time-changed broadcasts when the service is created and
 * unregisters that same instance in onDestroy, so the receiver lives only as long as the service.
 */
package cn.evranix.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.evranix.receiver.AlarmReceiver;

/**
 * 运行期间监听系统时间的修改，修改后由AlarmReceiver重设下一个闹钟
 */
public class ServiceForBroadcast extends Service {
	private AlarmReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new AlarmReceiver();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
