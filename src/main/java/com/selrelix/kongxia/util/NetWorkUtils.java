/*
 * Static helpers that answer connectivity questions and make small network calls.
 * isNetworkAvailable and isWifi query ConnectivityManager directly. getNetTime and getNetIp fetch
 * a remote URL on a background thread and report through the nested listener interfaces, so their
 * callbacks run off the UI thread. getNetWorkIpAndUpload builds on getNetIp: it compares the
 * returned address, today's date and the logged-in user with values saved in PreferencesSaver, and
 * sends a device log through UserModel only when one of them changed.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 网络工具类
 */
public class NetWorkUtils {

	/**
	 * Returns true as soon as any network the system reports is CONNECTED, not only the active
	 * one. A missing ConnectivityManager or an empty list gives false.
	 */
	public static boolean isNetworkAvailable() {
		Context context = RMApplication.getInstance().getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}

		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null && info.length > 0) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at the active network: with no active network, or one of another type, the result
	 * is false.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}


	/**
	 * Starts a new thread on each call and calls the listener on that thread. The result is true
	 * when toCompareTime + time is earlier than the server's Date header; for example 1000 + 500 =
	 * 1500 < 2000 gives true. Any exception reports false.
	 */
	public static void getNetTime(final long toCompareTime, final long time,final NetListener listener){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					URL url = new URL(Constants.NET_TIME_URL);
					URLConnection uc = url.openConnection();
					uc.connect();
					long  endTimeNet = uc.getDate();
					Log.d("net time","net time:" + DateUtils.getTimeByLong2(endTimeNet));
					if(toCompareTime + time < endTimeNet){
						listener.onCompare(true);
					}else{
						listener.onCompare(false);
					}
				}catch (Exception e){
					listener.onCompare(false);
				}
			}
		}).start();

	}

	public static void getNetIp(final NetIpListener listener){
		ThreadUtils.executeSingleThread(()-> {
			HttpURLConnection conn = null;
			try {
				String str = null;
				URL url = new URL(Constants.IP_SERVICE_URL);
				conn = (HttpURLConnection) url.openConnection();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
					StringBuilder builder = new StringBuilder();
					while ((str = reader.readLine()) != null) {
						builder.append(str + "\n");
					}
					is.close();
					// A missing brace makes substring or the JSON parse throw, which lands in the
					// catch.
					str = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
					if (str != null) {
						JSONObject json = new JSONObject(str);
						str = json.optString("cip");
					}
					listener.getIpSuccess(str);
				}
			}catch (Exception e){
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});

	}

	public interface NetIpListener{
		void getIpSuccess(String str);
	}

	public interface NetListener {
         void onCompare(boolean isSuccess);
	}

	/**
	 * 获取网络IP，IP、日期或用户变化时上传
	 */
	public static void getNetWorkIpAndUpload(){
		// An upload needs a non-empty IP and a logged-in user. It is sent when the IP differs from
		// the stored one, the day differs from the stored day, or the user id is empty or differs
		// from the stored one.
		NetWorkUtils.getNetIp(new NetIpListener() {
			@Override
			public void getIpSuccess(String str) {
				// Locks on the class, so overlapping getNetWorkIpAndUpload calls run one at a
				// time.
				synchronized (NetWorkUtils.class){
					if(TextUtils.isEmpty(str)){
						return;
					}
					final UserInfo userInfo = RMApplication.getInstance().getLoginUser();
					if(userInfo == null){
						return;
					}
					UserModel userModel = UserModel.getUserModelInstance();
					boolean isSameIp = str.equals(PreferencesSaver.getStringAttr("ip_address"));
					// This fallback stays only if formatting today's date throws. The yyyy-MM-dd
					// form makes the stored day change once per calendar day in the default time
					// zone.
					String date = "2015-06-01";
					Date currentDate = new Date();
					DateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
					try {
						date = simple.format(currentDate);
					} catch (Exception e) {

					}
					String tempDate = PreferencesSaver.getStringAttr("ip_time");
					boolean isNewDate = (!TextUtils.isEmpty(date) && !date.equals(tempDate)) ? true : false;
					if (isNewDate) {
						// The day is saved before the upload and whatever its outcome, so a failed
						// upload is not repeated that day unless the IP or the user changes.
						PreferencesSaver.setStringAttr("ip_time", date);
					}
					String userID = userInfo.getUid();
					String ipUserID = PreferencesSaver.getStringAttr("ip_user_id");
					boolean isSameUserID = (!TextUtils.isEmpty(userID) && userID.equals(ipUserID)) ? true : false;
					// The user id is overwritten on every call, while ip_address is saved only
					// when an upload is sent.
					PreferencesSaver.setStringAttr("ip_user_id", userID);
					if (!isSameIp || isNewDate || !isSameUserID) {
						PreferencesSaver.setStringAttr("ip_address", str);
						userModel.addUserDevLog(userID, str, new JavaBeanResponseCallback<BaseBean>() {

							@Override
							public void requestSuccess(BaseBean bean) {
								if (bean.getError() != null) {
									ToastManager.showShortToast(bean.getError().getMessage());
								}
							}

							@Override
							public void requestError(VolleyError e) {
								ToastManager.showShortToast(e.getMessage());
							}
						});
					}
				}
			}
		});

	}
}
