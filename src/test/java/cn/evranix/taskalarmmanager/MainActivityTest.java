/*
 * Holds two checks. The first confirms that the manifest's launcher entry is MainActivity and that
 * its first screen shows the title bar, an empty list and the week label. It also confirms that
 * the application records MainActivity as current and that ServiceForBroadcast starts. The second
 * reads the R.txt that aapt writes under target/aapt-r and compares every entry with the matching
 * field of the R class, loaded by reflection.
 */
package cn.evranix.taskalarmmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Calendar;

import cn.evranix.common.TaskAlarmApplication;
import cn.evranix.service.ServiceForBroadcast;
import cn.evranix.util.TitleBarLayout;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensMainScreenWithTitleBarEmptyListAndWeek() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

		TitleBarLayout bar = (TitleBarLayout) activity.findViewById(R.id.main_titlebar);
		assertEquals("任务闹钟", bar.getCenterLayout().getText().getText().toString());
		assertEquals(View.GONE, bar.getLeftLayout().getIcon().getVisibility());
		assertEquals(View.VISIBLE, bar.getRightLayout().getIcon().getVisibility());
		// The right icon gets id 2, the number ScreensTest clicks to open the About screen.
		assertEquals(2, bar.getRightLayout().getIcon().getId());
		assertEquals(0, ((ListView) activity.findViewById(R.id.alarms_list)).getCount());
		// The label is built from the current WEEK_OF_YEAR of the default Calendar.
		assertEquals("第" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) + "周",
				((TextView) activity.findViewById(R.id.main_weekofyear)).getText().toString());
		assertEquals(MainActivity.class.getName(), TaskAlarmApplication.getInstance().getCurActivityName());
		assertEquals(ServiceForBroadcast.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void everyResourceAaptAssignedHasTheIdOfTheCheckedInR() throws Exception {
		int checked = 0;
		try (BufferedReader in = new BufferedReader(new FileReader("target/aapt-r/R.txt"))) {
			for (String line; (line = in.readLine()) != null; checked++) {
				// A limit of 4 splits a line into type, resource class, name and value, and keeps
				// an int[] value such as "{ 0x7f010000, 0x7f010001 }" whole in p[3].
				String[] p = line.split(" ", 4);
				// getField throws when R lacks the name, so a resource missing from R fails the
				// test.
				Field f = Class.forName(R.class.getName() + "$" + p[1]).getField(p[2]);
				if (p[0].equals("int[]")) {
					// Braces and spaces are stripped before splitting on commas, and
					// Integer.decode reads the 0x hex values.
					String[] ids = p[3].replaceAll("[{} ]", "").split(",");
					int[] expected = new int[ids.length];
					for (int i = 0; i < ids.length; i++) {
						expected[i] = Integer.decode(ids[i]);
					}
					assertArrayEquals(line, expected, (int[]) f.get(null));
				} else {
					assertEquals(line, Integer.decode(p[3]).intValue(), f.getInt(null));
				}
			}
		}
		// Requires more than 100 entries, so an empty or truncated file fails instead of passing
		// with nothing checked.
		assertTrue(checked > 100);
	}
}
