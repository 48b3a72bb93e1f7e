/*
 * Gives subclass activities a shared toast, a Util helper and a progress dialog, all built in
 * onCreate, plus an in-app broadcast channel. register listens for one action at a time. Each
 * matching broadcast reaches forOperResult, which subclasses override. onDestroy unregisters the
 * receiver. Dismissal of the progress dialog is forwarded to onDialogDismiss.
 */
package cn.evranix.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.evranix.util.Util;

/**
 * @Description 封装了Toast、工具类(Util)、自定义的进度条对话框(MyProgressDialog)以及内部广播等常用功能，
 * 使用者可以根据需要调用对应的方法，从而减少代码量
 */

public class BaseActivity extends Activity {

	protected MyToast toast;//Toast
	protected Util util;//工具类
    protected MyProgressDialog progressDialog;//进度条对话框
	protected Receiver receiver;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toast = new MyToast(this);
		util = new Util(this);
        // Built with isRunDismiss false, so onDialogDismiss here is reached only when the dialog's
        // timer runs out, unless setRunDismiss(true) is called later.
        progressDialog = new MyProgressDialog(this, false, getDm()) {
            @Override
            public void onDialogDismiss() {
                BaseActivity.this.onDialogDismiss();
            }
        };
	}

    /**
     * @Description 暴露此方法，提供dialog的dismiss事件响应，在您的Activity继承了此类之后，可以显式的实现此方法，方便于根据dismiss事件做出相应的反应。
     * @functional
     */
    protected void onDialogDismiss() {

    }

	@Override
	protected void onPause() {
		super.onPause();
		toast.cancel();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy. unRegister does nothing when register was never called, so
		// activities that never registered pass through unchanged.
		unRegister();
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

    /**
     * @return DisplayMetrics
     * @Description 获取DisplayMetrics对象，该对象封装了屏幕或字体的density（密度），高度，宽度等信息
     */
	private DisplayMetrics getDm() {
		return getApplicationContext().getResources().getDisplayMetrics();
	}

	/**
	 * @param activityName  要监听的广播action名称
	 * @Description 使用内部广播进行消息传递，
     * <p>此方法<code>register</code>用于注册一个广播，来完成其他后台activity向此activity的消息传递
	 */
	public void register(String activityName) {
		// Only one receiver is kept: calling register again drops the previous action, so an
		// activity listens only to the most recent name.
		if (receiver != null) {
			unRegister();
		}
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(activityName);
		// Only senders holding this app's signature permission reach the receiver, so other apps'
		// broadcasts with the same action are not delivered.
		registerReceiver(receiver, intentFilter, getPackageName() + ".permission.INNER_BROADCAST", null);
		Log.e("rigster", activityName);
	}

	/**
	 * @Description 取消广播，此方法是在OnDestroy中调用的
	 */
	protected void unRegister() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * @param intent 接收到的广播Intent
	 * @Description 该方法是提供给接收方的activity使用的，提供了接收来自其他activity的数据。
     * <p>该方法调用的样式：forOperResult(Intent intent) <code>{if(true) {//...} else if(false){//....} else{//....}}</code>
     * @functional
	 */
	protected void forOperResult(Intent intent) {}

	/**
	 * @return
	 * @Description 获取正在运行（在前台）的activity的名称
	 */
	protected String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task and takes the top activity of the first one returned, which is
		// the foreground task.
		return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
	}

	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Hands every matching broadcast to forOperResult, which does nothing unless a
			// subclass overrides it.
			forOperResult(intent);
		}
	}
}
