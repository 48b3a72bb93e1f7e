/*
 * Value object for one alarm that moves between three forms: a database row read through the
 * Columns indexes, a Parcel inside intents, and fields edited in memory by screens. The cursor and
 * Parcel constructors each fill every field, and writeToParcel writes the fields in the order the
 * Parcel constructor reads them. The nested DaysOfWeek keeps the repeat days as a seven-bit mask,
 * and getLabelOrDefault and DaysOfWeek.toString turn fields into display text.
 */
package cn.evranix.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import cn.evranix.taskalarmmanager.R;

import java.util.Calendar;

/**
 * 闹钟对象，对应 alarms 表中的一行
 */
public final class Alarm implements Parcelable {

	/** 数据库 id，未保存的闹钟为 -1 */
	public int id;
	/** 是否启用 */
	public boolean enabled;
	/** 小时（24小时制） */
	public int hour;
	/** 分钟 */
	public int minutes;
	/** 下次触发时间（毫秒） */
	public long time;
	/** 重复的星期 */
	public DaysOfWeek daysOfWeek;
	/** 是否震动 */
	public boolean vibrate;
	/** 提醒文本 */
	public String label;
	/** 0 每周，1 单周，2 双周 */
	public int weektype;
	/** 是否处于推迟状态 */
	public boolean snooze;
	/** 推迟时间（秒） */
	public int snoozetime;
	/** 铃声，null 表示静音 */
	public Uri alert;

	/**
	 * Required by Parcelable, so an Alarm can travel in intent extras, as AlarmKlaxon receives it.
	 */
	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	/**
	 * 新建闹钟：当前时间，每天重复，默认铃声
	 */
	public Alarm() {
		// Takes the current hour and minute, so a new alarm starts at the present time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// -1 marks an alarm with no row yet; SetAlarmActivity tests it to choose between adding
		// and updating.
		id = -1;
		enabled = true;
		hour = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);
		// 0x7f sets bits 0 to 6, that is, all seven days.
		daysOfWeek = new DaysOfWeek(0x7f);
		weektype = 0;
		vibrate = true;
		label = "";
		snooze = false;
		snoozetime = 0;
		// The system default alarm sound; a null alert here would mean a silent alarm.
		alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	}

	/**
	 * 从按 Columns.ALARM_QUERY_COLUMNS 查询的游标当前行读取闹钟
	 * 
	 * @param c
	 */
	public Alarm(Cursor c) {
		// Each read uses the column's position within ALARM_QUERY_COLUMNS, not its position in the
		// table.
		id = c.getInt(Columns.ALARM_ID_INDEX);
		enabled = c.getInt(Columns.ALARM_ENABLED_INDEX) != 0;
		hour = c.getInt(Columns.ALARM_HOUR_INDEX);
		minutes = c.getInt(Columns.ALARM_MINUTES_INDEX);
		time = c.getLong(Columns.ALARM_TIME_INDEX);
		daysOfWeek = new DaysOfWeek(c.getInt(Columns.ALARM_DAYS_OF_WEEK_INDEX));
		vibrate = c.getInt(Columns.ALARM_VIBRATE_INDEX) != 0;
		label = c.getString(Columns.ALARM_MESSAGE_INDEX);
		weektype = c.getInt(Columns.ALARM_WEEKTYPE_INDEX);
		snooze = c.getInt(Columns.ALARM_SNOOZE_INDEX) != 0;
		snoozetime = c.getInt(Columns.ALARM_SNOOZETIME_INDEX);
		// "silent"（或空值）表示静音
		String alertString = c.getString(Columns.ALARM_ALERT_INDEX);
		// A null alert makes AlarmKlaxon skip the media player, so the alarm can only vibrate.
		if (alertString == null
				|| AlarmsUtils.ALARM_ALERT_SILENT.equals(alertString)) {
			alert = null;
		} else {
			alert = Uri.parse(alertString);
		}
	}

	/**
	 * 从 Parcel 读取，顺序与 writeToParcel 一致
	 * 
	 * @param p
	 */
	public Alarm(Parcel p) {
		// Reads must follow the writeToParcel order exactly; one mismatch shifts every later
		// field.
		id = p.readInt();
		enabled = p.readInt() != 0;
		hour = p.readInt();
		minutes = p.readInt();
		time = p.readLong();
		daysOfWeek = new DaysOfWeek(p.readInt());
		vibrate = p.readInt() != 0;
		label = p.readString();
		weektype = p.readInt();
		snooze = p.readInt() != 0;
		snoozetime = p.readInt();
		String alertString = p.readString();
		// A silent alarm was written as a null string and becomes a null alert again.
		alert = alertString == null ? null : Uri.parse(alertString);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeLong(time);
		// The day mask travels as its raw int, from which the Parcel constructor rebuilds
		// DaysOfWeek.
		p.writeInt(daysOfWeek.getCoded());
		p.writeInt(vibrate ? 1 : 0);
		p.writeString(label);
		p.writeInt(weektype);
		p.writeInt(snooze ? 1 : 0);
		p.writeInt(snoozetime);
		// 铃声以可为 null 的字符串写入
		p.writeString(alert == null ? null : alert.toString());
	}

	/**
	 * 返回提醒文本，为空时返回默认文本
	 * 
	 * @param context
	 * @return
	 */
	public String getLabelOrDefault(Context context) {
		// A null or empty label falls back to the default_label string.
		if (label == null || label.length() == 0) {
			return context.getString(R.string.default_label);
		}
		return label;
	}

	/**
	 * 数据库列定义
	 */
	public static class Columns implements BaseColumns {
		/** 闹钟表的 URI */
		public static final Uri CONTENT_URI = Uri
				.parse("content://cn.evranix.taskalarmmanager/alarm");

		/** 小时 INTEGER */
		public static final String HOUR = "hour";
		/** 分钟 INTEGER */
		public static final String MINUTES = "minutes";
		/** 重复星期 INTEGER */
		public static final String DAYS_OF_WEEK = "daysofweek";
		/** 触发时间 INTEGER */
		public static final String ALARM_TIME = "alarmtime";
		/** 是否启用 INTEGER */
		public static final String ENABLED = "enabled";
		/** 是否震动 INTEGER */
		public static final String VIBRATE = "vibrate";
		/** 提醒文本 TEXT */
		public static final String MESSAGE = "message";
		/** 单双周 INTEGER */
		public static final String WEEKTYPE = "weektype";
		/** 是否推迟 INTEGER */
		public static final String SNOOZE = "snooze";
		/** 推迟时间（秒） INTEGER */
		public static final String SNOOZETIME = "snoozetime";
		/** 铃声 TEXT */
		public static final String ALERT = "alert";

		/** 查询列，与下面的索引一一对应 */
		public static final String[] ALARM_QUERY_COLUMNS = { _ID, HOUR,
				MINUTES, DAYS_OF_WEEK, ALARM_TIME, ENABLED, VIBRATE, MESSAGE,
				WEEKTYPE, SNOOZE, SNOOZETIME, ALERT };

		/**
		 * Positions within ALARM_QUERY_COLUMNS. They differ from the CREATE TABLE order, where
		 * enabled comes second, so a cursor must use that projection.
		 */
		public static final int ALARM_ID_INDEX = 0;
		public static final int ALARM_HOUR_INDEX = 1;
		public static final int ALARM_MINUTES_INDEX = 2;
		public static final int ALARM_DAYS_OF_WEEK_INDEX = 3;
		public static final int ALARM_TIME_INDEX = 4;
		public static final int ALARM_ENABLED_INDEX = 5;
		public static final int ALARM_VIBRATE_INDEX = 6;
		public static final int ALARM_MESSAGE_INDEX = 7;
		public static final int ALARM_WEEKTYPE_INDEX = 8;
		public static final int ALARM_SNOOZE_INDEX = 9;
		public static final int ALARM_SNOOZETIME_INDEX = 10;
		public static final int ALARM_ALERT_INDEX = 11;
	}

	/**
	 * 重复的星期，第 i 位表示第 i 天（0 周一 ... 6 周日）
	 */
	public static final class DaysOfWeek {

		/**
		 * Name resources by bit index, from 0 for Monday to 6 for Sunday.
		 */
		private static final int[] DAY_NAMES = { R.string.yiString,
				R.string.erString, R.string.sanString, R.string.siString,
				R.string.wuString, R.string.liuString, R.string.riString };

		private int mDays;

		public DaysOfWeek(int coded) {
			mDays = coded;
		}

		public int getCoded() {
			return mDays;
		}

		/**
		 * 设置或取消某一天
		 * 
		 * @param day
		 *            0 周一 ... 6 周日
		 * @param set
		 */
		public void set(int day, boolean set) {
			if (set) {
				// Day 2, for example, sets the bit worth 4; clearing masks with the inverted bit,
				// so the other days keep their state.
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public boolean isSet(int day) {
			return (mDays & (1 << day)) != 0;
		}

		/**
		 * 显示文本：每天、从不，或以空格分隔的星期名
		 * 
		 * @param context
		 * @return
		 */
		public String toString(Context context) {
			// Example: coded 5 has bits 0 and 2 set and gives the names at index 0 and 2,
			// separated by one space; 0x7f gives every_day and 0 gives never.
			int count = 0;
			StringBuilder ret = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if (isSet(i)) {
					if (count > 0) {
						ret.append(" ");
					}
					ret.append(context.getString(DAY_NAMES[i]));
					count++;
				}
			}
			// Bits above 6 are never tested here, so only the seven day bits decide between these
			// cases.
			if (count == 7) {
				return context.getString(R.string.every_day);
			}
			if (count == 0) {
				return context.getString(R.string.never);
			}
			return ret.toString();
		}
	}
}
