/*
 * Screen that edits one alarm. onCreate finds the views, loads the alarm named by the ALARM_ID
 * extra or builds a new one, copies it into the time picker, day boxes, week-type radios and
 * label, then wires the buttons. Save copies the widgets back into the same Alarm, refuses it when
 * no day is chosen, and adds or updates it through AlarmsUtils depending on whether its id is -1.
 * Delete asks for confirmation first. Each click passes through ForbidFastClick, so a second tap
 * right after the first is ignored.
 */
package cn.evranix.taskalarmmanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import cn.evranix.util.CustomDialog;
import cn.evranix.util.ForbidFastClick;
import cn.evranix.util.TitleBarLayout;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;

/**
 * 设置闹钟界面（新建或编辑）
 * 
 * 
 */
public class SetAlarmActivity extends MyBaseActivity implements View.OnClickListener {
	/* 返回箭头 */
	private ImageButton returnBtn;
	/* 时间选择 */
	private TimePicker timePicker;
	/* 星期一到星期日 */
	private CheckBox[] dayCheckBoxes;
	/* 单双周选择 */
	private RadioGroup weekTypeGroup;
	/* 标签 */
	private EditText labelEdit;
	/* 保存按钮 */
	private Button saveBtn;
	/* 取消按钮 */
	private Button revertBtn;
	/* 删除按钮 */
	private Button deleteBtn;
	/* 当前编辑的闹钟 */
	private Alarm mAlarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_alarm);

		// initView must run first, because initData and setListener use the views it finds.
		initView();
		initData();
		setListener();

	}

	@Override
	protected void onResume() {
		// 必须在super.onResume之前设置
		app.setCurActivityName(this.getClass().getName());
		// 推送的onResume/onPause由MyBaseActivity调用
		super.onResume();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		TitleBarLayout titlebar = (TitleBarLayout) findViewById(R.id.setalarm_titlebar);
		/* 返回箭头 */
		returnBtn = titlebar.getLeftLayout().getIcon();
		// 手动设置的id 1 与onClick中的case 1对应
		returnBtn.setId(1);

		ImageButton rightButton = titlebar.getRightLayout().getIcon();
		// 此界面没有右侧按钮
		rightButton.setVisibility(View.GONE);

		timePicker = (TimePicker) findViewById(R.id.setalarm_timePkr);

		// 下标0为星期一 ... 6为星期日，与Alarm.DaysOfWeek一致
		dayCheckBoxes = new CheckBox[] {
				(CheckBox) findViewById(R.id.setalarm_monCheckBox),
				(CheckBox) findViewById(R.id.setalarm_tueCheckBox),
				(CheckBox) findViewById(R.id.setalarm_wenCheckBox),
				(CheckBox) findViewById(R.id.setalarm_thuCheckBox),
				(CheckBox) findViewById(R.id.setalarm_friCheckBox),
				(CheckBox) findViewById(R.id.setalarm_satCheckBox),
				(CheckBox) findViewById(R.id.setalarm_sunCheckBox) };

		weekTypeGroup = (RadioGroup) findViewById(R.id.radioGroupWeekType);
		labelEdit = (EditText) findViewById(R.id.setalarm_edit);

		saveBtn = (Button) findViewById(R.id.alarm_save);
		revertBtn = (Button) findViewById(R.id.alarm_revert);
		deleteBtn = (Button) findViewById(R.id.alarm_delete);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Makes the picker's 12 or 24 hour display follow the same setting that DigitalClock uses
		// in the list.
		timePicker.setIs24HourView(AlarmsUtils.get24HourMode(this));

		// -1 is both the default when the extra is absent and the id of an unsaved Alarm.
		int id = getIntent().getIntExtra(AlarmsUtils.ALARM_ID, -1);
		if (id != -1) {
			mAlarm = AlarmsUtils.getAlarm(getContentResolver(), id);
		}
		// 没有传入id或闹钟不存在时，新建闹钟
		if (mAlarm == null) {
			mAlarm = new Alarm();
		}

		/* 时间 */
		timePicker.setCurrentHour(mAlarm.hour);
		timePicker.setCurrentMinute(mAlarm.minutes);

		/* 重复日期 */
		for (int i = 0; i < 7; i++) {
			// Box i mirrors bit i of the day mask; for a new alarm's mask, 0x7f, every box starts
			// checked.
			dayCheckBoxes[i].setChecked(mAlarm.daysOfWeek.isSet(i));
		}

		/* 单双周 */
		switch (mAlarm.weektype) {
		case 0:
			weekTypeGroup.check(R.id.radioeveryweek);
			break;
		case 1:
			weekTypeGroup.check(R.id.radiomonocyclic);
			break;
		case 2:
			weekTypeGroup.check(R.id.radiobiweekly);
			break;
		}

		/* 标签 */
		labelEdit.setText(mAlarm.label);

		// 新建的闹钟不能删除
		if (mAlarm.id == -1) {
			deleteBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		returnBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		revertBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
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
		// A click that comes too soon after the previous one does nothing.
		if (!ForbidFastClick.isFastDoubleClick()) {
			switch (v.getId()) {
			case 1:/* 返回箭头 */
				finish();
				break;
			case R.id.alarm_save:
				saveAlarm();
				break;
			case R.id.alarm_revert:
				finish();
				break;
			case R.id.alarm_delete:
				deleteAlarm();
				break;
			}
		}
	}

	/**
	 * 保存闹钟，至少选择一天才保存
	 */
	private void saveAlarm() {
		// The widgets are copied into mAlarm before the day check, so a refused save leaves the
		// alarm in memory changed but nothing stored.
		mAlarm.hour = timePicker.getCurrentHour();
		mAlarm.minutes = timePicker.getCurrentMinute();

		for (int i = 0; i < 7; i++) {
			mAlarm.daysOfWeek.set(i, dayCheckBoxes[i].isChecked());
		}

		// With no radio checked the id is -1, which matches no case, so weektype keeps its loaded
		// value.
		switch (weekTypeGroup.getCheckedRadioButtonId()) {
		case R.id.radioeveryweek:
			mAlarm.weektype = 0;
			break;
		case R.id.radiomonocyclic:
			mAlarm.weektype = 1;
			break;
		case R.id.radiobiweekly:
			mAlarm.weektype = 2;
			break;
		}

		mAlarm.label = labelEdit.getText().toString();
		// Saving always re-enables the alarm and clears any snooze state.
		mAlarm.enabled = true;
		mAlarm.snooze = false;
		mAlarm.snoozetime = 0;

		// A mask of 0 means no day box is checked; the screen stays open and shows a 2000 ms
		// message.
		if (mAlarm.daysOfWeek.getCoded() == 0) {
			toast.setText("请至少选择一天", 2000);
			return;
		}

		// Id -1 marks an alarm with no stored row, so it is added; any other id updates the
		// existing row.
		if (mAlarm.id == -1) {
			AlarmsUtils.addAlarm(this, mAlarm);
		} else {
			AlarmsUtils.setAlarm(this, mAlarm);
		}
		finish();
	}

	/**
	 * 删除闹钟，先弹出确认对话框
	 */
	private void deleteAlarm() {
		// Only reachable for stored alarms, because initData hides this button when the id is -1.
		new CustomDialog.Builder(this)
				.setTitle(R.string.delete_alarm)
				.setMessage(R.string.delete_alarm_confirm)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletes by the loaded id and closes the screen; the negative button
						// below only closes the dialog.
						AlarmsUtils.deleteAlarm(SetAlarmActivity.this, mAlarm.id);
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

}
