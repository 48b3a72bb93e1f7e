package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which no registry here serves: the app's calls succeed and
 * nothing is registered with a push server, so no message ever arrives.
 */
public class JPushInterface {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
