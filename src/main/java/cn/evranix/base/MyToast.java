/*
 * Shows one toast at a time and hides it after a chosen number of milliseconds. setText first
 * cancels any earlier toast and pending hide, then picks the system length, optionally swaps the
 * window animation, shows the toast and posts hide on the main looper.
 */
package cn.evranix.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 自定义显示时间和进出动画的Toast
 */
public class MyToast {
	private Context context;
	private Toast toast;
	private int animation;
	/**
	 * Bound to the main looper, so hide runs on the UI thread whichever thread called setText.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable hide = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	public MyToast(Context context) {
		this.context = context;
	}

	/**
	 * 设置进出动画，styleRes为含windowEnterAnimation/windowExitAnimation的style
	 */
	public void setAnimation(int styleRes) {
		animation = styleRes;
	}

	/**
	 * 显示文字，约ms毫秒后消失
	 */
	public void setText(String text, int ms) {
		cancel();
		// More than 2000 ms gets LENGTH_LONG, otherwise LENGTH_SHORT; for example 1000 ms gives a
		// short toast that the posted hide cancels after one second.
		toast = Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (animation != 0) {
			// Toast没有设置窗口动画的接口，只能改它内部窗口参数
			try {
				// If any lookup fails, the exception is ignored and the toast keeps its default
				// animation.
				Field tnField = Toast.class.getDeclaredField("mTN");
				tnField.setAccessible(true);
				Object tn = tnField.get(toast);
				Field paramsField = tn.getClass().getDeclaredField("mParams");
				paramsField.setAccessible(true);
				((WindowManager.LayoutParams) paramsField.get(tn)).windowAnimations = animation;
			} catch (Exception e) {
			}
		}
		toast.show();
		handler.postDelayed(hide, ms);
	}

	public void cancel() {
		// Removes the pending hide first, so an old hide cannot cancel a toast shown later.
		handler.removeCallbacks(hide);
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
