/*
 * Lets the user pick up to a set number of places from a point-of-interest list and returns the
 * choices to the calling screen. A position comes from the launching intent, a recent last-known
 * fix or fresh location updates, and each position triggers a nearby keyword search. A nearby
 * search with fewer than three kept results falls through to a worldwide search on the same
 * keyword. Both searches append into PoiList, which the adapter shares, and end in endSearch to
 * refresh the view. Location updates are registered and removed across the lifecycle callbacks,
 * and pending requests are cancelled by TAG.
 */
package com.selrelix.kongxia.activity.order;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.PoiSearchMultiSelectAdapter;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.model.bean.MyPoiItem;
import com.selrelix.kongxia.model.bean.PoiItem;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrequentLocation3FragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Stays null until location permission is granted, so every use is null-checked.
	 */
	private LocationManager locationManager;

	/**
	 * Provider chosen by getBestProvider; onResume reuses it to restart updates.
	 */
	private String mUpdateProvider;

	private AutoCompleteTextView searchText;// 输入搜索关键字

	private TextView searchButton;// 确定搜索按钮
	private ListView lv_list;

	/**
	 * Read from the CITYNAME extra and used as the keyword of the first nearby search once a
	 * position is known.
	 */
	private String rentCity = "";

	private String poiCity = "";

	/**
	 * Passed to the adapter's constructor, so appending here and calling notifyDataSetChanged is
	 * how results reach the screen.
	 */
	private List<MyPoiItem> PoiList = new ArrayList<MyPoiItem>();// poi数据
	private PoiSearchMultiSelectAdapter adapter;
	/**
	 * Each fix goes to myLocation, which searches once and then removes this listener.
	 */
	private LocationListener locationListener = new LocationListener() {
		/**
		 * 位置发生改变后调用
		 */
		@Override
		public void onLocationChanged(Location location) {
			myLocation(location);

		}

		/**
		 * provider失效时调用
		 */
		@Override
		public void onProviderDisabled(String provider) {

		}

		/**
		 * provider启用时调用
		 */
		@Override
		public void onProviderEnabled(String provider) {

		}

		/**
		 * 状态改变时调用
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Tags every request so onDestroy and a new search can cancel the ones still pending.
	 */
	private final String TAG = this.getClass().getSimpleName();

	private int mFlagFrom;


	private boolean isTouchMapMove;
	private boolean isPoi;

	/**
	 * Current search centre; when non-null, searches are nearby searches around it and onResume
	 * does not restart updates.
	 */
	private LocBean locBean;
	private TextView locationHint;
	private LocationMessage mMessageContent;
	private View mSearchLayout;

	/**
	 * Closes the progress dialog first, because both branches end the wait for a position.
	 */
	private void myLocation(Location location) {
		closeProgressDialog();
		if (location != null) {
			// 获取经纬度
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			locBean = new LocBean(latitude, longitude);

			doSearchQuery1(rentCity, locBean);
			// Updates are removed after the first usable fix, so later movement does not trigger
			// more searches.
			stopLocation();

		} else {
			if (locationManager != null) {
				// With no fix, updates are requested from the network provider every 2000 ms with
				// no minimum distance.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2 * 1000, 0, locationListener);
			}
			ToastManager.showLongToast("请确认是否打开定位设置！");
		}
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

		Intent intent = getIntent();

	    locBean = (LocBean) intent.getSerializableExtra("LOC_BEAN");

	    // A position passed in the intent skips permission and location entirely.
	    if(isPoi && locBean != null){
		    showProgressDialog(null);
		    doSearchQuery1(rentCity, locBean);
	    } else {
			PermissionUtils.getInstance().checkLocationPermission(this,
					//has permission
					permissions -> {
				showProgressDialog(null);
						// 获取定位服务
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// 判断GPS或网络定位是否可用
				locationManager.getProviders(true);

				// 设置定位准则对象
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 粗略精度
				criteria.setAltitudeRequired(false); // 不提供海拔信息
				criteria.setBearingRequired(false); // 不提供方向信息
				criteria.setSpeedRequired(false); // 不提供速度信息
				criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗更省电

				String bestProvider = locationManager.getBestProvider(criteria, true);
				mUpdateProvider = bestProvider;

				// The passive fix is the newest from any provider, and the GPS fix is preferred
				// when both exist and the passive fix is less than 15 minutes (900000 ms) newer.
				Location locationnetwork = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

				Location locationgps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Location location2 = null;
				// Example: passive at 10:20 and GPS at 10:10 gives 10 minutes, so GPS is used. If
				// either fix is null, the passive fix is used, which may itself be null.
				if (null != locationgps && null != locationnetwork
						&& (locationnetwork.getTime() - locationgps.getTime() < 15 * 60 * 1000)) {
					location2 = locationgps;
				}else{
					location2 = locationnetwork;
				}

				// Only a fix under 15 minutes old is used directly; older or missing fixes fall to
				// the provider path.
				if (null != location2 && System.currentTimeMillis() - location2.getTime() < 15 * 60 * 1000) {
					myLocation(location2);
				}else {
					if (StringUtils.isNotNullOrEmpty(bestProvider)) {
						// TabHomePageActivity.locationTime is a static timestamp shared with that
						// screen. If more than 15 minutes have passed since the last stamp, it is
						// renewed and updates start; otherwise the best provider's last fix is
						// tried first.
						if(System.currentTimeMillis()-TabHomePageActivity.locationTime > 15*60*1000){
							TabHomePageActivity.locationTime = System.currentTimeMillis();
							locationManager.requestLocationUpdates(bestProvider, 2*1000, 0, locationListener);
						}else{
							Location locationNew = locationManager.getLastKnownLocation(bestProvider);
							if(locationNew!=null){
								myLocation(locationNew);
							}else{
								TabHomePageActivity.locationTime = System.currentTimeMillis();
								locationManager.requestLocationUpdates(bestProvider, 2*1000, 0, locationListener);
							}
						}
					} else {
						ToastManager.showLongToast("不可定位");
					}
				}
			}, list -> {
				// On denial, a dialog offers to open the system permission settings through
				// AndPermission's setting service.
				SettingService settingService = AndPermission.permissionSetting(this);
				new AlertDialog.Builder(this).setTitle("定位服务未开启").setMessage("请在手机设置中开启定位服务")
						.setNegativeButton(R.string.cancel, (dialog, which) -> settingService.cancel())
						.setPositiveButton(R.string.start_locate, (dialog, which) -> settingService.execute()).show();
			});
	    }


	}

    @Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_rent_location3);

	}

	@Override
	protected void findViewById() {
		locationHint = (TextView) findViewById(R.id.location_hint);
		mSearchLayout = findViewById(R.id.ll_search);
		searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);// 输入搜索关键字
		searchButton = (TextView) findViewById(R.id.tv_search);// 确定搜索按钮
		lv_list = (ListView) findViewById(R.id.lv_list);


		// Only reads the last visible position when idle, and nothing further happens after the
		// end-of-list check.
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!isAbroad) {
						int position = view.getLastVisiblePosition();
						int count = view.getCount();
						if (!(position >= count - 1)) {
							return;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// The footer's loading text stays visible until endSearch hides it.
		View footerView = getLayoutInflater().inflate(R.layout.footerview_choose_address, null);
		mTvLoading = (TextView) footerView.findViewById(R.id.tv_loading);
		lv_list.addFooterView(footerView);
	}


	private int maxChooseNum = 5;
	private boolean isAbroad = false;
	private TextView mTvLoading;
	private boolean firstSearch = true;

	@Override
	protected void initData() {

		// Defaults to 5 selectable places when the extra is absent, and the adapter receives this
		// limit.
		maxChooseNum = getIntent().getIntExtra("MAX_CHOOSE_NUM", 5);
		setTitleBarView(true, "选择地点", true);
		if (mFlagFrom == IntentValue.SELECT_LOCATION_WITH_CITY) {
			locationHint.setText(getResources().getString(R.string.location_daren_hint));
			setTitleBarView(true, "选择具体地点", true);
		}

		rentCity = getIntent().getStringExtra("CITYNAME");
		isPoi = getIntent().getBooleanExtra("IS_POI", false);

		imgTitleRight.setImageResource(R.mipmap.icon_confirm);

		searchText.clearFocus();
		// Creates the adapter only once, so a repeated initData keeps the existing list binding.
		if (adapter == null) {
			adapter = new PoiSearchMultiSelectAdapter(appContext, PoiList, maxChooseNum);
			lv_list.setAdapter(adapter);
		}
		hideLocationHint();
	}

	@Override
	protected void setListener() {
		searchButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestUtils.cancelRequest(TAG);
		if (locationManager != null){
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates stop when the screen is paused. They are restarted on resume while no fix exists.
		stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts updates after onPause only while no position is known and a provider was chosen
		// earlier.
		if (locationManager != null && locBean == null && StringUtils.isNotNullOrEmpty(mUpdateProvider)) {
			locationManager.requestLocationUpdates(mUpdateProvider, 2 * 1000, 0, locationListener);
		}
	}

	// Ends a search: closes the dialog and the loading footer and shows the list as it stands.
	private void endSearch() {
		closeProgressDialog();
		mTvLoading.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void stopLocation() {
		if (locationManager != null){
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.img_back:
			hideInput();
			finish();
			break;
		case R.id.img_right:
			hideInput();
			// An empty list or no selection shows the same toast and keeps the screen open.
			if (PoiList.size() == 0 ) {
				ToastManager.showLongToast("请选择地址");
				return;
			}
			if (adapter != null && !adapter.isSelected()) {
				ToastManager.showLongToast("请选择地址");
				return;
			}
			if (adapter != null && adapter.getChoosePoiList() != null) {
				List<MyPoiItem> choosePoiList = adapter.getChoosePoiList();
				Intent it = new Intent();
				List<LocationBean> list1 = new ArrayList<>();
				// Each chosen item becomes a LocationBean of province, city, name, address,
				// longitude and latitude, returned under choose_location with RESULT_OK.
				for (int i = 0; i < choosePoiList.size(); i++) {
					PoiItem poiItem = choosePoiList.get(i).getPoiItem();
					LocationBean locationBean = new LocationBean(poiItem.getProvince(), poiItem.getCityName(), poiItem.getName()
							,poiItem.getAddress(),poiItem.getLocBean().getLng(),poiItem.getLocBean().getLat());
					list1.add(locationBean);
				}
				// The cast holds because list1 was built as an ArrayList.
				it.putParcelableArrayListExtra("choose_location", (ArrayList<? extends Parcelable>) list1);
				setResult(RESULT_OK, it);
				finish();
			}

			break;
		case R.id.tv_search:
			hideInput();
			// Cancelling first keeps a slower earlier response from appending into the list that
			// is about to be cleared.
			RequestUtils.cancelRequest(TAG);
			showProgressDialog(null);
			// The rows checked go with the list they were checked in.
			adapter.removeAllChoosePoiList();
			PoiList.clear();
			// A known position gives a nearby search around it; otherwise the search is worldwide.
			if (locBean != null) {
				doSearchQuery1(searchText.getText().toString(), locBean);
			} else {
				doSearch(searchText.getText().toString());
			}

			break;

		default:
			break;
		}

	}

	private void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager!=null){
			inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		}
	}

	private void hideLocationHint() {
		locationHint.setVisibility(View.VISIBLE);
		// After 5000 ms the hint slides up by its own height over 1000 ms. Example: height 48 and
		// translationY 0 animate to -48.
		locationHint.postDelayed(new Runnable() {
			@Override
			public void run() {
				final float height = locationHint.getHeight();
				final float translationY = locationHint.getTranslationY();
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locationHint, "translationY", translationY, translationY - height);
				objectAnimator.setDuration(1000);
				objectAnimator.start();
			}
		}, 5000);
	}

	/**
	 * Runs a nearby search with a fixed default keyword around the given position.
	 */
	private void doSearchQuery1(LocBean locBean1){
		doSearchQuery1("公园",locBean1);
	}

	// 全范围关键字搜索，周边结果不足时使用
	private void doSearch(String keyword){

		JSONObject jsonObject = new JSONObject();
		
				// An empty keyword is replaced by the same default keyword used for the default
				// nearby search.
				if (TextUtils.isEmpty(keyword)) {
				keyword = "公园";
			}
			try {
				jsonObject.put("keyWord", keyword);
				jsonObject.put("level", 12);
				// Bounds span all longitudes and latitudes, so results are limited by keyword
				// rather than area.
				jsonObject.put("mapBound", "-180,-90,180,90");
				jsonObject.put("queryType", 1);
				jsonObject.put("start", 0);
				// Asks for the first page only, starting at 0 with at most 300 results.
				jsonObject.put("count", 300);
				jsonObject.put("show", 2);
			} catch (JSONException e) {
				closeProgressDialog();
				e.printStackTrace();
			}

		// The JSON query is URI-encoded into postStr on the endpoint built from
		// Constants.TIANDITU_URL.
		String url = Constants.TIANDITU_URL + "/v2/search?postStr=" + Uri.encode(jsonObject.toString())
				+ "&type=query&tk=YOUR_TIANDITU_KEY";
		LogUtil.e("poi2Url", jsonObject.toString());
		RequestUtils.get(TAG, url, new StringResponseCallback() {

			@Override
			public void requestSuccess(String result) {
				closeProgressDialog();

				LogUtil.e("poi2", result);
				try {
					JSONObject jsonObject = new JSONObject(result);

					// Any resultType other than "1" adds nothing, but the list is still refreshed
					// below.
					if (jsonObject.has("resultType") && "1".equals(jsonObject.getString("resultType"))){

						JSONArray jsonArray = jsonObject.getJSONArray("pois");
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject object = (JSONObject) jsonArray.get(i);
							// Keeps only results whose typeCode passes
							// LocationFragment3Activity.isLeagl.
							if (LocationFragment3Activity.isLeagl(object.getString("typeCode"))) {
								MyPoiItem myPoiItem = new MyPoiItem();
								PoiItem poiItem = new PoiItem();
								poiItem.setName(object.getString("name"));
								poiItem.setId(object.getString("hotPointID"));
								poiItem.setAddress(object.getString("address"));

								LocBean locBean1 = new LocBean();
								String lonlat = object.getString("lonlat");
								// lonlat is "longitude,latitude"; for example "116.39,39.9" gives
								// lng 116.39 and lat 39.9.
								locBean1.setLng(Double.valueOf(lonlat.split(",")[0]));
								locBean1.setLat(Double.valueOf(lonlat.split(",")[1]));
								poiItem.setLocBean(locBean1);
								poiItem.setCityName(object.getString("city"));
								poiItem.setProvince(object.getString("province"));

								myPoiItem.setPoiItem(poiItem);
								// When this call follows a nearby search that already found items,
								// the list is not empty, so the first nearby item keeps its
								// selection.
								if (PoiList.size() == 0) {
									// 默认选中第一项
									myPoiItem.setSelected(true);
									adapter.getChoosePoiList().add(myPoiItem);
								}
								PoiList.add(myPoiItem);

							}
						}

					}
					// The dialog was already closed above, so endSearch's close finds it gone.
					endSearch();

				} catch (JSONException e) {
					// On a parse error only the dialog closes; the footer and the list stay as
					// they were.
					closeProgressDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				// A failed request still hides the footer and shows whatever the list holds.
				endSearch();
			}
		});
	}

	// 以当前位置为中心的周边搜索
	protected void doSearchQuery1(String keyword, LocBean locBean) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("keyWord", keyword);
			jsonObject.put("level", 12);
			// Searches within radius 5000 of the point, which is sent as "lng,lat".
			jsonObject.put("queryRadius", 5000);
			jsonObject.put("pointLonlat", locBean.getLng() + "," + locBean.getLat());
			jsonObject.put("queryType", 3);
			jsonObject.put("start", 0);
			jsonObject.put("count", 300);
			jsonObject.put("show", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = Constants.TIANDITU_URL + "/v2/search?postStr=" + Uri.encode(jsonObject.toString())
				+ "&type=query&tk=YOUR_TIANDITU_KEY";
		LogUtil.e("poi2Url", jsonObject.toString());
		RequestUtils.get(TAG, url, new StringResponseCallback() {

			@Override
			public void requestSuccess(String result) {

				LogUtil.e("poi2", result);
				try {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.has("resultType") && "1".equals(jsonObject.getString("resultType"))){
						// A response without pois adds nothing and then takes the fewer-than-three
						// branch.
						if(jsonObject.has("pois")){
							JSONArray jsonArray = jsonObject.getJSONArray("pois");
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject object = (JSONObject) jsonArray.get(i);
								if (LocationFragment3Activity.isLeagl(object.getString("typeCode"))) {
									MyPoiItem myPoiItem = new MyPoiItem();
									PoiItem poiItem = new PoiItem();
									poiItem.setName(object.getString("name"));
									poiItem.setId(object.getString("hotPointID"));
									poiItem.setAddress(object.getString("address"));

									LocBean locBean1 = new LocBean();
									String lonlat = object.getString("lonlat");
									locBean1.setLng(Double.valueOf(lonlat.split(",")[0]));
									locBean1.setLat(Double.valueOf(lonlat.split(",")[1]));
									poiItem.setLocBean(locBean1);
									poiItem.setCityName(object.getString("city"));
									poiItem.setProvince(object.getString("province"));

									myPoiItem.setPoiItem(poiItem);
									if (PoiList.size() == 0) {
										// 默认选中第一项
										myPoiItem.setSelected(true);
										adapter.getChoosePoiList().add(myPoiItem);
									}
									PoiList.add(myPoiItem);

								}
							}
						}
						// 周边结果太少时改为全范围搜索
						if(PoiList.size()<3){
							doSearch(keyword);
						}else{
							endSearch();
						}


					} else {
						endSearch();
					}

				} catch (JSONException e) {
					// As in doSearch, a parse error closes only the dialog.
					closeProgressDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				// Unlike doSearch's error path, this one also shows a network toast.
				endSearch();
				ToastManager.showLongToast("搜索失败，请检查网络");
			}
		});
	}
}
