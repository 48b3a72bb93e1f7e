/*
 * Drives the screens by clicks: the MainActivity list, the SetAlarmActivity editor, the delete
 * dialog and the About screen. setUp fixes 24-hour time, so a row's time reads 08:30. Navigation
 * has to alternate. next takes the intent main started, stops main and builds the target screen,
 * and back restarts main and runs the looper so the list shows stored changes. store puts a known
 * alarm into the first row, and openRow clicks that row. alert removes the next scheduled alert
 * from the shadow AlarmManager and returns it.
 */
package cn.evranix.taskalarmmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evranix.util.ForbidFastClick;
import cn.evranix.util.TitleBarLayout;
import cn.evranix.utils.Alarm;
import cn.evranix.utils.AlarmsUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Ordered so index i matches bit i of DaysOfWeek: store's mask 0b1000001 checks DAYS[0] and
	 * DAYS[6] in the editor.
	 */
	private static final int[] DAYS = { R.id.setalarm_monCheckBox, R.id.setalarm_tueCheckBox,
			R.id.setalarm_wenCheckBox, R.id.setalarm_thuCheckBox, R.id.setalarm_friCheckBox,
			R.id.setalarm_satCheckBox, R.id.setalarm_sunCheckBox };
	private Context app;
	private ActivityController<MainActivity> main;
	private ListView list;

	@Before
	public void setUp() {
		ForbidFastClick.setTimeOffset(0);
		app = RuntimeEnvironment.getApplication();
		// The 24-hour setting fixes the time format that row() compares against, such as 08:30 and
		// 21:45.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		list = main.get().findViewById(R.id.alarms_list);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T next(Class<T> c) {
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// main is paused and stopped so that back can restart it as returning from the opened
		// screen would.
		main.pause().stop();
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private void back() {
		main.restart().resume();
		// Runs work posted to the main looper before rows are read.
		idle();
	}

	private SetAlarmActivity openRow() {
		// Needs the first row laid out as a child; its item id is passed so the editor receives
		// that alarm's id.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		return next(SetAlarmActivity.class);
	}

	private static void fill(Activity ed, int h, int m, int day, int type, String label) {
		TimePicker tp = ed.findViewById(R.id.setalarm_timePkr);
		tp.setCurrentHour(h);
		tp.setCurrentMinute(m);
		// Only box day is checked; day -1 matches no index and clears all seven boxes.
		for (int i = 0; i < 7; i++) {
			((CheckBox) ed.findViewById(DAYS[i])).setChecked(i == day);
		}
		((RadioGroup) ed.findViewById(R.id.radioGroupWeekType)).check(type);
		((EditText) ed.findViewById(R.id.setalarm_edit)).setText(label);
	}

	private String row() {
		StringBuilder s = new StringBuilder();
		ViewGroup r = (ViewGroup) list.getChildAt(0);
		// Joins clock, label, days and week type with single spaces, trimming the trailing one.
		for (int id : new int[] { R.id.digitalClock, R.id.label, R.id.daysOfWeek, R.id.weektype }) {
			s.append(((TextView) r.findViewById(id)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	private int store() {
		Alarm a = new Alarm();
		a.hour = 8;
		a.minutes = 30;
		// 0b1000001 is 65, bits 0 and 6.
		a.daysOfWeek = new Alarm.DaysOfWeek(0b1000001);
		// Week type 2 shows as the biweekly choice, which the editor test asserts through
		// radiobiweekly.
		a.weektype = 2;
		a.label = "晨跑";
		AlarmsUtils.addAlarm(app, a);
		idle();
		assertEquals("08:30 晨跑 周一 周日 双周", row());
		// The row's item id is the alarm id, which the editor test matches against the ALARM_ID
		// extra.
		return (int) list.getItemIdAtPosition(0);
	}

	private Alarm stored(int id) {
		return AlarmsUtils.getAlarm(app.getContentResolver(), id);
	}

	private Object alert() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void addButtonOpensEmptyEditorAndSaveListsAlarmAndSetsAlert() {
		main.get().findViewById(R.id.main_clock_button).performClick();
		SetAlarmActivity ed = next(SetAlarmActivity.class);
		assertEquals(View.GONE, ed.findViewById(R.id.alarm_delete).getVisibility());
		fill(ed, 7, 5, 1, R.id.radiomonocyclic, "起床");
		ed.findViewById(R.id.alarm_save).performClick();
		assertTrue(ed.isFinishing());
		back();
		assertEquals(1, list.getCount());
		assertEquals("07:05 起床 周二 单周", row());
		assertNotNull(alert());
		// Only the fixed ending is compared, since the leading part depends on how far off the
		// alert is.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("后提醒"));
	}

	@Test
	public void rowOpensEditorFilledFromAlarmSaveChangesItRevertKeepsIt() {
		int id = store();
		SetAlarmActivity ed = openRow();
		assertEquals(id, ed.getIntent().getIntExtra(AlarmsUtils.ALARM_ID, -1));
		TimePicker tp = ed.findViewById(R.id.setalarm_timePkr);
		assertEquals(8, (int) tp.getCurrentHour());
		assertEquals(30, (int) tp.getCurrentMinute());
		for (int i = 0; i < 7; i++) {
			assertEquals(i == 0 || i == 6, ((CheckBox) ed.findViewById(DAYS[i])).isChecked());
		}
		assertEquals(R.id.radiobiweekly,
				((RadioGroup) ed.findViewById(R.id.radioGroupWeekType)).getCheckedRadioButtonId());
		assertEquals("晨跑", ((EditText) ed.findViewById(R.id.setalarm_edit)).getText().toString());
		assertEquals(View.VISIBLE, ed.findViewById(R.id.alarm_delete).getVisibility());
		// Changes every field: DAYS[4] is the only day left checked, and the week type becomes
		// every week.
		fill(ed, 21, 45, 4, R.id.radioeveryweek, "读书");
		ed.findViewById(R.id.alarm_save).performClick();
		assertTrue(ed.isFinishing());
		back();
		assertEquals("21:45 读书 周五 每周", row());

		ed = openRow();
		fill(ed, 6, 0, 2, R.id.radiomonocyclic, "x");
		// Revert closes the editor with the row unchanged, even though every field was edited.
		ed.findViewById(R.id.alarm_revert).performClick();
		assertTrue(ed.isFinishing());
		back();
		assertEquals("21:45 读书 周五 每周", row());
		assertEquals(1, list.getCount());
	}

	@Test
	public void deleteAsksFirstCancelKeepsOkRemovesAndClearsAlert() {
		int id = store();
		SetAlarmActivity ed = openRow();
		ed.findViewById(R.id.alarm_delete).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这个闹钟吗？", ((TextView) d.findViewById(R.id.message)).getText().toString());
		// Cancel closes only the dialog; the editor stays open and the alarm stays stored.
		d.findViewById(R.id.negativeButton).performClick();
		assertFalse(d.isShowing());
		assertFalse(ed.isFinishing());
		assertNotNull(stored(id));

		ed.findViewById(R.id.alarm_delete).performClick();
		// Confirming deletes the alarm, clears its alert and closes the editor.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(ed.isFinishing());
		assertNull(stored(id));
		assertNull(alert());
		assertEquals("没有可用的闹钟", ShadowToast.getTextOfLatestToast());
		back();
		assertEquals(0, list.getCount());
	}

	@Test
	public void rowCheckboxSwitchesAlarmOffAndOn() {
		int id = store();
		list.getChildAt(0).findViewById(R.id.main_listitem_checkbox).performClick();
		assertFalse(stored(id).enabled);
		assertNull(alert());
		// The list refreshes after the looper runs, so the checkbox is fetched again from the
		// redrawn row.
		idle();
		CheckBox cb = list.getChildAt(0).findViewById(R.id.main_listitem_checkbox);
		assertFalse(cb.isChecked());
		cb.performClick();
		assertTrue(stored(id).enabled);
		assertNotNull(alert());
	}

	@Test
	public void moreOpensAboutScreenAndBackArrowClosesIt() {
		main.get().findViewById(2).performClick();
		AboutUSActivity about = next(AboutUSActivity.class);
		TitleBarLayout bar = about.findViewById(R.id.aboutus_titlebar);
		assertEquals("联系我们", bar.getCenterLayout().getText().getText().toString());
		assertEquals("QQ群: 123456789", ((TextView) about.findViewById(R.id.aboutus_mail)).getText().toString());
		// Clicking view 1 in the About screen's title bar finishes that screen.
		about.findViewById(1).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void saveWithoutWeekdayStoresNothingAndStaysOpen() {
		main.get().findViewById(R.id.main_clock_button).performClick();
		SetAlarmActivity ed = next(SetAlarmActivity.class);
		// Day -1 leaves no weekday checked, so save is refused with a toast.
		fill(ed, 7, 5, -1, R.id.radioeveryweek, "起床");
		ed.findViewById(R.id.alarm_save).performClick();
		assertFalse(ed.isFinishing());
		assertEquals("请至少选择一天", ShadowToast.getTextOfLatestToast());
		back();
		assertEquals(0, list.getCount());
		assertNull(alert());
	}
}
