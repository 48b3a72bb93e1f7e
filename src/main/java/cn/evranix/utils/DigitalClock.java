/*
 * TextView that shows hours and minutes in the user's 12 or 24 hour format, either following the
 * system clock or holding a given time. In live mode it listens for minute ticks and for time and
 * time zone changes while attached to a window. mAttached and mRegistered keep each registration
 * paired with one unregistration across attach, detach and setLive calls.
 */
package cn.evranix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 数字时钟，显示时:分
 * 
 * 
 */
public class DigitalClock extends TextView {
	/**
	 * 13:05 shows as 13:05 with M24, and with M12 as 1:05 followed by the AM/PM marker.
	 */
	private static final String M24 = "HH:mm";
	private static final String M12 = "h:mm aa";

	/* 是否跟随系统时间走动 */
	private boolean mLive = true;
	/* 是否已附着到窗口 */
	private boolean mAttached = false;
	/* 广播是否已注册 */
	private boolean mRegistered = false;

	/* 时间变化广播 */
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateAlarmTime();
		}
	};

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Shows the current time at once, before any tick arrives.
		updateAlarmTime();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		// A clock that is not live keeps the time last given to updateTime and registers nothing.
		if (mLive) {
			registerTimeReceiver();
			updateAlarmTime();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
		unregisterTimeReceiver();
	}

	/**
	 * 显示指定时间
	 * 
	 * @param c
	 */
	public void updateTime(Calendar c) {
		String format = AlarmsUtils.get24HourMode(getContext()) ? M24 : M12;
		setText(DateFormat.format(format, c));
	}

	/**
	 * 显示当前时间
	 */
	public void updateAlarmTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		updateTime(c);
	}

	/**
	 * 设置是否跟随系统时间走动
	 * 
	 * @param live
	 */
	public void setLive(boolean live) {
		mLive = live;
		if (live) {
			// While the view is detached, registration waits for onAttachedToWindow.
			if (mAttached) {
				registerTimeReceiver();
			}
		} else {
			unregisterTimeReceiver();
		}
	}

	private void registerTimeReceiver() {
		// The flag prevents a second registration and the unregistering of a receiver never
		// registered, which the platform rejects with an exception.
		if (!mRegistered) {
			IntentFilter filter = new IntentFilter();
			// ACTION_TIME_TICK reaches only receivers registered in code, not those declared in
			// the manifest.
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			getContext().registerReceiver(mIntentReceiver, filter);
			mRegistered = true;
		}
	}

	private void unregisterTimeReceiver() {
		if (mRegistered) {
			getContext().unregisterReceiver(mIntentReceiver);
			mRegistered = false;
		}
	}
}
