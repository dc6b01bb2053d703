/*
 * Shows the message box layout under a title bar and adds no views, data or listeners of its own.
 */
package com.selrelix.kongxia.activity;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;

public class MessageBoxFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_message_box);
		setTitleBarView(true, "消息盒子");
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}
	
}
