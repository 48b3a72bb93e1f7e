/*
 * Shows a static contact screen inside the shared title bar. The bar's left icon becomes the back
 * button, the right icon is hidden and the contact text is filled in. onResume records this class
 * name before calling super, so MyBaseActivity can register the screen. initView must run before
 * initData and setListener, because both use the views it looks up.
 */
package cn.evranix.taskalarmmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.evranix.util.ForbidFastClick;
import cn.evranix.util.TitleBarLayout;

/**
 * 联系我们 界面
 * 
 */
public class AboutUSActivity extends MyBaseActivity implements View.OnClickListener {
	/* 返回箭头 */
	private ImageButton returnBtn;
	/* 联系方式 */
	private TextView mailText;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

		initView();
		initData();
		setListener();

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

	/**
	 * 初始化界面
	 */
	private void initView() {

		TitleBarLayout titlebar = (TitleBarLayout) findViewById(R.id.aboutus_titlebar);
		/* 返回箭头 */
		returnBtn = titlebar.getLeftLayout().getIcon();
		// Given id 1 so that onClick's case 1 matches this button; nothing in the layout supplies
		// that id.
		returnBtn.setId(1);

		/* 标题 */
		TextView title = titlebar.getCenterLayout().getText();
		title.setText("联系我们");
		
		ImageButton rightButton=titlebar.getRightLayout().getIcon();
		rightButton.setVisibility(View.GONE);

		/* 联系方式 */
		mailText = (TextView) findViewById(R.id.aboutus_mail);

	}

	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mailText.setText("QQ群: " + "123456789");
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		returnBtn.setOnClickListener(this);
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
		// When isFastDoubleClick reports true, the click is ignored entirely.
		if (!ForbidFastClick.isFastDoubleClick()) {
			switch (v.getId()) {
			case 1:/* 返回箭头 */
				finish();
				break;
			}
		}

	}
}
