/*
 * Binds each row of an alarm cursor to an inflated alarm_time item. The row is read into an Alarm,
 * whose hour and minute, label, repeat days and week type fill the views, and whose checkbox turns
 * that stored alarm on or off. bindView runs again whenever a recycled item shows another row, so
 * every value and listener is set afresh on each bind.
 */
package cn.evranix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.evranix.taskalarmmanager.R;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;
import cn.evranix.utils.DigitalClock;

import java.util.Calendar;

/**
 * 闹钟列表适配器
 * 
 * 
 */
public class AlarmTimeAdapter extends CursorAdapter {

	public AlarmTimeAdapter(Context context, Cursor cursor) {
		// 自动requery，列表随数据变化刷新
		super(context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflates with attachToRoot false, so the list itself adds the item to parent.
		return LayoutInflater.from(context).inflate(R.layout.alarm_time, parent, false);
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		// Reads by fixed column indexes, so the cursor must come from a query that uses
		// Alarm.Columns.ALARM_QUERY_COLUMNS as its projection.
		final Alarm alarm = new Alarm(cursor);

		/* 时间 */
		DigitalClock digitalClock = (DigitalClock) view.findViewById(R.id.digitalClock);
		// Stops the clock from following the system time, so it keeps the alarm's time set just
		// below; only hour and minute of that Calendar are shown.
		digitalClock.setLive(false);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		digitalClock.updateTime(c);

		/* 标签 */
		TextView labelView = (TextView) view.findViewById(R.id.label);
		labelView.setText(alarm.getLabelOrDefault(context));

		/* 重复日期 */
		TextView daysView = (TextView) view.findViewById(R.id.daysOfWeek);
		daysView.setText(alarm.daysOfWeek.toString(context));

		/* 单双周 */
		TextView weektypeView = (TextView) view.findViewById(R.id.weektype);
		// A week type outside 0 to 2 leaves the text from whatever row this view showed before.
		switch (alarm.weektype) {
		case 0:
			weektypeView.setText(R.string.everyweek);
			break;
		case 1:
			weektypeView.setText(R.string.monocyclic);
			break;
		case 2:
			weektypeView.setText(R.string.biweekly);
			break;
		}

		/* 开关 */
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.main_listitem_checkbox);
		checkBox.setChecked(alarm.enabled);
		// 使用点击监听，绑定时setChecked不会触发
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so its new state is sent together with
				// this row's id.
				AlarmsUtils.enableAlarm(context, alarm.id, checkBox.isChecked());
			}
		});
	}

}
