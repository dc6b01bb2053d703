/*
 * Opens an in-app web page of auto-start setup steps matched to the device maker, and tells
 * whether the maker is one that has such a page. The maker name is upper-cased, so any casing
 * matches one of the four cases.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.content.Intent;

import com.selrelix.kongxia.activity.RentMeWebViewFull;

public class AutoStartUtils {

	public void goAutoStartWebView(Context context){
		Intent intent = new Intent();
		intent.putExtra("WEB_TITLE", "如何添加自启动");
		intent.setClass(context, RentMeWebViewFull.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (DeviceUtils.getManufacturer().toUpperCase()){
			case "XIAOMI":
				intent.putExtra("WEB_URL", "http://guide.example/guide/android-ruheziqidong/xiaomi.html");
				SpHelper.setCheckedAutoStart(true);
				context.startActivity(intent);
				break;
			case "HUAWEI":
				intent.putExtra("WEB_URL", "http://guide.example/guide/android-ruheziqidong/huawei.html");
				context.startActivity(intent);
				SpHelper.setCheckedAutoStart(true);
				break;
			case "OPPO":
				intent.putExtra("WEB_URL", "http://guide.example/guide/android-ruheziqidong/oppo.html");
				context.startActivity(intent);
				SpHelper.setCheckedAutoStart(true);
				break;
			case "VIVO":
				intent.putExtra("WEB_URL", "http://guide.example/guide/android-ruheziqidong/vivo.html");
				context.startActivity(intent);
				SpHelper.setCheckedAutoStart(true);
				break;
			// Other makers open nothing and leave the auto-start flag as it was.
			default:
				break;
		}

	}
	
	/**
	 * Lists the same four makers as goAutoStartWebView, so a true result means a guide page will
	 * open.
	 */
	public boolean isAutoStartDevices(){
		switch (DeviceUtils.getManufacturer().toUpperCase()){
			case "XIAOMI":
				return true;
			case "HUAWEI":
				return true;
			case "OPPO":
				return true;
			case "VIVO":
				return true;
			default:
				return false;
		}
	}
	
}
