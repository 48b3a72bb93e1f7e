/*
 * Base for the app's screens. It caches the application instance on creation and styles the toast.
 * On resume it registers the screen under the name a subclass must set before calling
 * super.onResume, and it forwards resume and pause to the push library.
 */
package cn.evranix.taskalarmmanager;

import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.evranix.base.BaseActivity;
import cn.evranix.common.TaskAlarmApplication;

/**
 * 父类，特殊处理
 * 
 * 
 */
public  class MyBaseActivity extends BaseActivity {
	public TaskAlarmApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(app==null){
			app=TaskAlarmApplication.getInstance();
		}
		toast.setAnimation(R.style.PopToast);
	}
	
	@Override
	protected void onResume() {
		// Subclasses must set the name before calling super.onResume. Otherwise registration is
		// skipped and only logged.
		if(app.getCurActivityName()!=null){
			register( app.getCurActivityName() );
		}else{
			// The exception is thrown and caught only to log the message, and onResume carries on
			// without registering.
			try {
				throw new Exception("No useable activityname! please set it in Activity.onResume() for setCurActivityName().");
			} catch (Exception e) {
				Log.e("MyBaseActivity", e.getMessage());
			}
		}
		JPushInterface.onResume(this.getApplicationContext());
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this.getApplicationContext());
	}

}
