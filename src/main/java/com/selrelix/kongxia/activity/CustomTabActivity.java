/*
 * A base tab screen that hosts child activities in a TabHost taken from the new_tab_host layout
 * and registers each instance with AppManager. setContentView triggers onContentChanged, which
 * finds the TabHost and binds it to the local activity manager before subclasses add tabs.
 * onPostCreate then makes sure a tab is selected.
 */
package com.selrelix.kongxia.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.widget.TabHost;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.AppManager;

/**
 * 自定义的tab标签
 * 
 */
@SuppressWarnings("deprecation")
public class CustomTabActivity extends ActivityGroup {
	private final String TAG = getClass().getSimpleName();
	/**
	 * 自定义的TabHost
	 */
	protected TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_tab_host);
		AppManager.getAppManager().addActivity(this);
	}

	public final TabHost getTabHost() {
		return tabHost;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		tabHost = (TabHost) findViewById(R.id.tabhost);
		if (null == tabHost) {
			// Fails fast when the layout has no tabhost view, because every later use of tabHost
			// depends on it.
			throw new RuntimeException("tabhost can not be inflate.");
		}
		// TabHost needs setup with the local activity manager before tabs backed by activity
		// intents can be added.
		tabHost.setup(getLocalActivityManager());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		/** 当前没有选中的tab时，默认选中第一个 */
		int currentTab = tabHost.getCurrentTab();
		// If a subclass has already chosen a tab, that choice is kept.
		if(currentTab != -1){
			return ;
		}
		tabHost.setCurrentTab(0);
	}
}
