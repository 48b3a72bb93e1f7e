/*
 * Handles the app's alarm broadcasts and turns a due alarm into sound plus an on-screen alert. A
 * killed notice rewrites the alarm's notification, a snooze-cancel notice is dropped, and a time
 * change reschedules and then continues into the alert path. For an alert, the Alarm is rebuilt
 * from raw Parcel bytes, and stale alarms are only logged. Otherwise the next alert is
 * rescheduled, the label is spoken or the ringing service started, the screen is woken and
 * AlertRunActivity is launched. The alarm and context fields carry state from onReceive to
 * speakListener, which starts ringing after speech ends.
 */
package cn.evranix.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.PowerManager;
import android.util.Log;

import cn.evranix.common.TaskAlarmApplication;
import cn.evranix.listener.SpeakListener;
import cn.evranix.taskalarmmanager.AlertRunActivity;
import cn.evranix.taskalarmmanager.R;
import cn.evranix.taskalarmmanager.SetAlarmActivity;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;

/**
 * 闹钟广播</br>
 * 
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * One minute in milliseconds (1000 * 60 = 60000); an alert whose set time lies further in the
	 * past than this is skipped.
	 */
	private static final int STALE_WINDOW = 1000 * 60;
	/**
	 * Filled in onReceive and read again by speakListener after speaking finishes, so both fields
	 * must be set before startSpeaking is called.
	 */
	private Alarm alarm = null;
	private Context context;
	/**
     * If the alarm is older than STALE_WINDOW, ignore.
     */
    
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("onReceive",intent.getAction());
		this.context=context;
		// For a killed alarm, only the notification is rebuilt, using the parcelable alarm and the
		// timeout (which is -1 when absent).
		if (AlarmsUtils.ALARM_KILLED.equals(intent.getAction())) {

            updateNotification(context,
                    intent.getParcelableExtra(
                            AlarmsUtils.ALARM_INTENT_EXTRA),
                    intent.getIntExtra(AlarmsUtils.ALARM_KILLED_TIMEOUT, -1));
            return;
        } else if (AlarmsUtils.CANCEL_SNOOZE.equals(intent.getAction())) {

            return;
        }
		//在设置时间发生改变时
		else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
			// There is no return after rescheduling, so execution goes on to read ALARM_RAW_DATA
			// below.
			AlarmsUtils.setNextAlert(context);
		} 
		//闹钟触发
		else if (!AlarmsUtils.ALARM_ALERT_ACTION.equals(intent.getAction())) {
			return;
		}
		Log.e("onReceive", "闹钟开始了");
		// 取出alram对象
		
		byte[] data = intent
				.getByteArrayExtra(AlarmsUtils.ALARM_RAW_DATA);
		// The alarm travels as marshalled bytes. The data position is reset to 0 before
		// createFromParcel, because reading would otherwise start at the end of the unmarshalled
		// data.
		if (data != null) {
			Parcel in = Parcel.obtain();
			in.unmarshall(data, 0, data.length);
			in.setDataPosition(0);
			alarm = Alarm.CREATOR.createFromParcel(in);
			in.recycle();
		}

		// With no bytes and no earlier alarm, nothing can ring, so the schedule is just
		// recomputed.
		if (alarm == null) {
			//失效的闹钟
			AlarmsUtils.setNextAlert(context);
		} else {
			// 得到此刻的时间
			long now = System.currentTimeMillis();
			// 如果闹钟过期，不做处理
			if (now > alarm.time + STALE_WINDOW) {
				// Example: alarm.time 1,000,000 and now 1,070,000 exceed 1,060,000, so this branch
				// only logs; now 1,030,000 would ring.
				Log.e("onReceiver", "失效的闹钟" + alarm.time+" : "+now);
			} else {
				// 如果当前该闹钟的设定被延时，不清理闹钟允许的alarm
				if(alarm.snooze){
					// A snoozed alarm is re-saved with snooze cleared and snoozetime 0 through
					// setAlarm. Otherwise setNextAlert arms the following alert.
					alarm.snooze = false;
					alarm.snoozetime=0;
					AlarmsUtils.setAlarm(context,alarm);
				}else{
					// 清理与切换后续闹钟
					AlarmsUtils.setNextAlert(context);
				}

				// 打开闹钟服务，执行闹钟铃声
				Intent start = new Intent(
						AlarmsUtils.ALARM_ALERT_ACTION);
				start.putExtra(AlarmsUtils.ALARM_INTENT_EXTRA, alarm);
				start.setPackage(context.getPackageName());

				// Stopping any running alert service first means a new start replaces an ongoing
				// ring instead of joining it.
				context.stopService(new Intent(
						AlarmsUtils.ALARM_ALERT_ACTION).setPackage(context.getPackageName()));
				// Speech is used only when getNetworkState returns above 0 and the label is
				// non-empty. In that case the ringing service starts later from speakListener;
				// otherwise it starts at once.
				TaskAlarmApplication app = TaskAlarmApplication.getInstance();
				// 有网络，闹钟有文本，执行
				if(app.getNetworkState(context)>0 && alarm.label!=null&&alarm.label.length()>0){
					//为执行完文本播放,不执行闹钟铃声
					app.startSpeaking(alarm.label,speakListener);
				}else {
					context.startService(start);
				}
				
				// 判断屏幕是否点亮
				PowerManager powerManager = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				if (!powerManager.isScreenOn()) {
					
					// 如果屏幕关闭，需要用以下方式激活屏幕，点亮屏幕
					PowerManager.WakeLock wakeLock = powerManager
							.newWakeLock(PowerManager.FULL_WAKE_LOCK
									| PowerManager.ACQUIRE_CAUSES_WAKEUP,
									"Gank");
					// Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on. The lock is
					// released right away so it is not held past this call.
					wakeLock.acquire();
					wakeLock.release();
				}
				Intent alertIntent = new Intent(context,
						AlertRunActivity.class);
				alertIntent.putExtra(AlarmsUtils.ALARM_INTENT_EXTRA, alarm);
				alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
				// non-activity context.
				context.startActivity(alertIntent);
			}
		}
	}
	
	/**
	 * Runs when speech ends and restarts the alert service for the alarm stored by onReceive.
	 */
	private SpeakListener speakListener = new SpeakListener() {
		@Override
		public void onSpeakFinish() {
			// 打开闹钟服务，执行闹钟铃声
			Intent start = new Intent(
					AlarmsUtils.ALARM_ALERT_ACTION);
			start.putExtra(AlarmsUtils.ALARM_INTENT_EXTRA, alarm);
			start.setPackage(context.getPackageName());
			context.stopService(new Intent(
					AlarmsUtils.ALARM_ALERT_ACTION).setPackage(context.getPackageName()));
			context.startService(start);
		}
	};




    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a notification that opens SetAlarmActivity for this alarm id and shows the silenced
     * message with the timeout. The alarm id serves as both the PendingIntent request code and the
     * notification id.
     */
    private void updateNotification(Context context, Alarm alarm,
            int timeout) {
        NotificationManager nm = getNotificationManager(context);

        // Nothing to show without an alarm.
        if (alarm == null) {
            return;
        }

        Intent viewAlarm = new Intent(context, SetAlarmActivity.class);
        viewAlarm.putExtra(AlarmsUtils.ALARM_ID, alarm.id);
        PendingIntent intent =
                PendingIntent.getActivity(context, alarm.id, viewAlarm, 0);
        String label = alarm.getLabelOrDefault(context);
        Notification n = new Notification(R.drawable.stat_notify_alarm,
                label, alarm.time);

        n.setLatestEventInfo(context, label,
                context.getString(R.string.alarm_alert_alert_silenced, timeout),
                intent);
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // Replace the original notification with the "killed" one.
        nm.cancel(alarm.id);
        // Reusing alarm.id after cancel replaces any earlier notification for the same alarm.
        nm.notify(alarm.id, n);
    }
}
