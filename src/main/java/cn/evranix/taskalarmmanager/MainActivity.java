/*
 * Home screen that lists stored alarms through a cursor from AlarmsUtils.getAlarmsCursor, bound by
 * AlarmTimeAdapter. The activity owns that cursor and closes it in onDestroy. Tapping a row opens
 * SetAlarmActivity with that alarm's id, and the add button opens it with no id for a new alarm.
 * The title bar's right icon opens AboutUSActivity. Creation also starts the alarm service, shows
 * the current week of the year and initialises the push library.
 */
package cn.evranix.taskalarmmanager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.evranix.adapter.AlarmTimeAdapter;
import cn.evranix.util.ForbidFastClick;
import cn.evranix.util.TitleBarLayout;
import cn.evranix.utils.AlarmsUtils;

import java.util.Calendar;

/**
 * 闹钟界面
 * 
 * 
 */
public class MainActivity extends MyBaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Name of the private preferences file that onCreate opens.
	 */
	public static final String PREFERENCES = "TaskAlarm";
	/* 闹钟列表 */
	private ListView mAlarmsList;
	/* 闹钟数据游标 */
	private Cursor mCursor;
	/* 添加 闹钟按钮 */
	private ImageButton addAlarmButton;
	private TextView weekOfYearTV;
	/* 右上角按钮 */
	private ImageButton moreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getSharedPreferences(PREFERENCES, MODE_PRIVATE);


		initView();
		initData();
		setListener();
		
		//注册消息推送
		JPushInterface.init(getApplicationContext());

	}

	
	@Override
	protected void onResume() {
		app.setCurActivityName(this.getClass().getName());
		JPushInterface.onResume(this.getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// The cursor opened in initData is closed here so it does not stay open after the activity
		// is gone.
		mCursor.close();
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mAlarmsList = (ListView) findViewById(R.id.alarms_list);
		addAlarmButton = (ImageButton) findViewById(R.id.main_clock_button);
		weekOfYearTV = (TextView) findViewById(R.id.main_weekofyear);
		
		TitleBarLayout titlebar = (TitleBarLayout) findViewById(R.id.main_titlebar);
		titlebar.getLeftLayout().getIcon().setVisibility(View.GONE);
		
		moreButton = titlebar.getRightLayout().getIcon();
		// Id 2 is what onClick matches for this button, so it must differ from
		// R.id.main_clock_button.
		moreButton.setId(2);
		moreButton.setBackgroundResource(R.drawable.main_morebtn_image);
		
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter reads this cursor directly, so it has to stay open while the list is shown.
		mCursor = AlarmsUtils.getAlarmsCursor(getContentResolver());
		mAlarmsList.setAdapter(new AlarmTimeAdapter(this, mCursor));

		// 打开数据库闹钟服务
		AlarmsUtils.startService(this);
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// WEEK_OF_YEAR follows the default locale's week rules; for week 12 the label reads 第12周.
		int week = c.get(Calendar.WEEK_OF_YEAR);
		weekOfYearTV.setText("第"+week+"周");
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		mAlarmsList.setVerticalScrollBarEnabled(true);
		mAlarmsList.setOnItemClickListener(this);
		addAlarmButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/*
	 * ********************************************************************************************
	 * ********************
	 * 
	 * 主界面按钮点击事件
	 * 
	 * ********************************************************
	 * ************************************************
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(this, SetAlarmActivity.class);
		// The adapter's long row id is narrowed to int and passed as the alarm id to edit.
		intent.putExtra(AlarmsUtils.ALARM_ID, (int) id);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		if (!ForbidFastClick.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.main_clock_button:
				/* 添加一个新的闹钟 */
				addNewAlarm();
				break;
			case 2:
				Intent it=new Intent();
			    it.setClass(MainActivity.this, AboutUSActivity.class); //设置跳转的源地址和目的地址
			    startActivity(it);  //执行跳转
				
				break;
			}

		}

	}

	/**
	 * 添加一个新的闹钟 开启SetAlarmActivity.java
	 */
	private void addNewAlarm() {
		// No ALARM_ID extra is sent, which marks the request as a new alarm rather than an edit.
		startActivity(new Intent(this, SetAlarmActivity.class));
	}

}
