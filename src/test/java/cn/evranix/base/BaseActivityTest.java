/*
 * Robolectric tests for behavior that the shared base screen provides, driven through Screen, a
 * small subclass that counts dialog dismissals and keeps the last result intent. They cover the
 * timed progress dialog, where CustomDialog places content, TitleBarLayout text scaling, the
 * result broadcast keyed by the front screen's class name, the timed toast, and ForbidFastClick.
 * Tasks on the main looper run only when a test idles it, so each check follows an idle call.
 */
package cn.evranix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.evranix.taskalarmmanager.MyBaseActivity;
import cn.evranix.baseactivity.R;
import cn.evranix.util.CustomDialog;
import cn.evranix.util.ForbidFastClick;
import cn.evranix.util.TitleBarLayout;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	public static class Screen extends MyBaseActivity {
		int dismissed;
		Intent received;

		@Override
		protected void onResume() {
			// Sets the name before super.onResume, in the same order SetAlarmActivity uses.
			app.setCurActivityName(getClass().getName());
			super.onResume();
		}

		@Override
		protected void onDialogDismiss() {
			// Counts calls, so the tests can tell a timed close from a cancel or a back press.
			dismissed++;
		}

		@Override
		protected void forOperResult(Intent intent) {
			received = intent;
		}
	}

	@Test
	public void progressDialogClosesItselfAfterItsTimeButNotOnCancel() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.progressDialog.showDialog("加载中");
		// An explicit cancel must not reach onDialogDismiss.
		screen.progressDialog.cancelDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.dismissed);

		screen.progressDialog.setTime(500);
		screen.progressDialog.showDialog("加载中");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sleeps in real time and idles the looper between checks, at most 100 times 50 ms, until
		// the 500 ms close has run.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
		assertEquals(1, screen.dismissed);

		screen.progressDialog.showDialog();
		// A back press closes the dialog without counting as a timed dismissal.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, screen.dismissed);

		screen.progressDialog.setTime(2000);
		screen.progressDialog.showDialog();
		// Two shows with a 2000 ms time; after 1300 ms the dialog must still be open.
		screen.progressDialog.showDialog();
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		screen.progressDialog.cancelDialog();
	}

	@Test
	public void customDialogPutsContentViewWhereTheMessageWas() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		TextView content = new TextView(screen);
		CustomDialog dialog = new CustomDialog.Builder(screen).setTitle("t").setContentView(content).create();
		// The message view is gone, and the content's grandparent is the title's parent, so the
		// content took the message's place.
		assertNull(dialog.findViewById(R.id.message));
		assertSame(dialog.findViewById(R.id.title).getParent(), content.getParent().getParent());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void titleBarTextSizesAreScaledOnce() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		TitleBarLayout bar = new TitleBarLayout(screen, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.centerTextSize, "20dp").build());
		// xhdpi means density 2, so 20dp becomes 40 px; 40 rather than 80 shows the size was
		// scaled only once.
		assertEquals(40f, bar.getCenterLayout().getText().getTextSize(), 0.01f);
		// The left text, given no size attribute here, is expected at 28 px at this density.
		assertEquals(28f, bar.getLeftLayout().getText().getTextSize(), 0.01f);
	}

	@Test
	public void broadcastUnderFrontScreensNameReachesForOperResultUntilDestroyed() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		// The intent action is the screen's class name, and the running screen passes the intent
		// to forOperResult.
		screen.sendBroadcast(new Intent(Screen.class.getName()).putExtra("result", "ok"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ok", screen.received.getStringExtra("result"));

		screen.received = null;
		// After destroy, the same broadcast must no longer reach the screen.
		controller.pause().stop().destroy();
		screen.sendBroadcast(new Intent(Screen.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.received);
	}

	@Test
	public void toastShowsTextForItsTime() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.toast.setText("已保存", 1000);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		// Moving the looper clock ahead by 1000 ms runs the posted hide, which cancels the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void fastSecondClickIsIgnored() throws Exception {
		// With a 300 ms window, a click after 301 ms passes, one 10 ms later is blocked, and one a
		// further 301 ms later passes again.
		ForbidFastClick.setTimeOffset(300);
		Thread.sleep(301);
		assertFalse(ForbidFastClick.isFastDoubleClick());
		Thread.sleep(10);
		assertTrue(ForbidFastClick.isFastDoubleClick());
		Thread.sleep(301);
		assertFalse(ForbidFastClick.isFastDoubleClick());
	}
}
