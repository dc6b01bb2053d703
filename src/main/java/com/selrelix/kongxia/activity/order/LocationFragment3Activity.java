/*
 * Lets the user pick a meeting place from map search results near their position and hands the
 * chosen place back to the caller through setResult. onCreate finds a starting point, either a
 * LocBean passed in the intent or a device fix from the platform LocationManager. myLocation turns
 * that fix into latLonPoint and starts doSearchQuery1. doSearchQuery1 runs a nearby search and
 * then always chains to doSearch, a search over the whole map. doSearch may fan out into
 * doSearchArea, once per administrative area the service names. Every response goes through addPOI
 * into PoiList, the same list the adapter shows, and priorityCount keeps priority place types
 * grouped at the front until a new search resets it.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.selrelix.kongxia.adapter.PoiSearchAdapter1;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.MyPoiItem;
import com.selrelix.kongxia.model.bean.PoiItem;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.SpHelper;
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

public class LocationFragment3Activity extends BaseFragmentActivity{

	/**
	 * Static, so a value set here is shared by every instance; doSearch sends it as the map level,
	 * and a failed doSearch request puts it back to 12.
	 */
	public static int searchLevel = 12;
	private View mSearchLayout;
	private TextView mTvLoading;
	private AutoCompleteTextView searchText;// 输入搜索关键字
	private TextView searchButton, locationHint;// 开始搜索
	private LocationManager locationManager;
	private String rentCity = "";
	private String poiCity = "";
	private ListView lv_list;
	private PoiSearchAdapter1 adapter;
	/**
	 * The adapter is built over this same list instance, so every add, remove or clear here only
	 * needs notifyDataSetChanged to show on screen.
	 */
	private List<MyPoiItem> PoiList = new ArrayList<MyPoiItem>();
	/**
	 * Tag for every request this screen starts, so one cancelRequest(TAG) call drops all of them.
	 */
	private final String TAG = getClass().getSimpleName();
	private boolean isAbroad = false;//国外的坐标

	private final String url = Constants.TIANDITU_URL + "/v2/search?postStr=";

	private String cityname;
	private LocBean latLonPoint;
	private int mFlagFrom;
	private boolean isPoi;
	private boolean isTouchMapMove;
	private LocationMessage mMessageContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocBean serializableExtra = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
		if(isPoi && serializableExtra != null) {
			showProgressDialog(null);
			latLonPoint = serializableExtra;
			doSearchQuery1(latLonPoint);
		}else {
			PermissionUtils.getInstance().checkLocationPermission(this, permissions -> {
				showProgressDialog(null);
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); // 从地标中获取地理位置的一个管理器
				locationManager.getProviders(true); // 获取所有可用的位置提供器
				Criteria criteria = new Criteria(); // 创建一个定位准则的类的对象
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 一个粗糙的，低等级的精度
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setPowerRequirement(Criteria.POWER_LOW);// 一个省电的低电量
				String provider = locationManager.getBestProvider(criteria, true); // 获取最佳的位置提供器

				// Two last-known fixes are compared: the passive one and the GPS one.
				Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// When both fixes exist and the passive one is less than 15 minutes (900000 ms)
				// newer, the GPS fix is used. For example, passive 10 minutes newer gives GPS, and
				// passive 20 minutes newer keeps passive; a passive fix older than the GPS one
				// always gives GPS.
				if(gpsLocation!=null&&passiveLocation!=null){
					if(passiveLocation.getTime()-gpsLocation.getTime()<15*60*1000){
						passiveLocation = gpsLocation;
					}
				}
				Location location = passiveLocation;
				if (location != null && System.currentTimeMillis() - location.getTime() < 15 * 60 * 1000) { // 15分钟内的位置直接使用
					myLocation(location);
				} else if (StringUtils.isNotNullOrEmpty(provider)) { // 如果是可以获取地理位置的
					// TabHomePageActivity.locationTime is a static time shared with the home tab,
					// so a new update request starts only when the last one was more than 15
					// minutes ago. Otherwise the provider's cached fix is tried first, and a fresh
					// request is made only if that fix is null.
					if((System.currentTimeMillis() - TabHomePageActivity.locationTime)>15*60*1000){
						TabHomePageActivity.locationTime = System.currentTimeMillis();
						locationManager.requestLocationUpdates(provider, 2000, 0, locationListener); // 每隔2000ms刷新一次
					}else{
						location = locationManager.getLastKnownLocation(provider);
						if (location != null) {
							myLocation(location);
						} else {
							TabHomePageActivity.locationTime = System.currentTimeMillis();
							locationManager.requestLocationUpdates(provider, 2000, 0, locationListener); // 每隔2000ms刷新一次
						}
					}
				} else {
					ToastManager.showLongToast("不可定位");
				}
			}, permissions -> {
				SettingService settingService = AndPermission.permissionSetting(LocationFragment3Activity.this);

				new AlertDialog.Builder(this).setTitle("定位服务未开启").setMessage("请在手机设置中开启定位服务")
						.setNegativeButton(R.string.cancel, (dialog, which) -> {
							settingService.cancel();
						}).setPositiveButton(R.string.start_locate, (dialog, which) -> {
					settingService.execute();
				}).show();
			});
		}
	}

	/**
	 * Each non-null fix starts a fresh nearby search and then unregisters the listener, so later
	 * updates don't start more searches. A null fix instead asks the network provider for updates,
	 * which send the next fix back here.
	 */
	private void myLocation(Location location) {
		closeProgressDialog();
		if(location != null) {
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			latLonPoint = new LocBean();
			latLonPoint.setLat(lat);
			latLonPoint.setLng(lon);
			doSearchQuery1(latLonPoint);
			locationManager.removeUpdates(locationListener);
		}else{
			if (locationManager != null) {
				// 每隔2000ms刷新一次
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
			}
			ToastManager.showLongToast("请确认是否打开定位设置！");
		}
	}

	/**
	 * Only onLocationChanged acts; the status and provider callbacks are left empty.
	 */
	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			myLocation(location);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//取消请求
		RequestUtils.cancelRequest(TAG);

		//移除定位监听
		if(locationManager!=null){
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_rent_location3);
	}

	@Override
	protected void findViewById() {
		locationHint = (TextView) this.findViewById(R.id.location_hint);
		mSearchLayout = findViewById(R.id.ll_search);
		searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);// 输入查询地址
		searchButton = (TextView) findViewById(R.id.tv_search);
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == SCROLL_STATE_IDLE && !isAbroad) {
					view.getLastVisiblePosition();
					view.getCount();
				}
			}

			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
				return;
			}
		});
		// Footer row whose loading text stays visible until the first successful result page hides
		// it.
		View root = getLayoutInflater().inflate(R.layout.footerview_choose_address,null);
		mTvLoading = (TextView) root.findViewById(R.id.tv_loading);
		lv_list.addFooterView(root);

	}
	@Override
	protected void initData() {
		mFlagFrom = getIntent().getIntExtra("what",0);
		// Mode 2 only shows a location passed in as a message, so the search bar and result list
		// are hidden.
		if(mFlagFrom == 2){
			setTitleBarView(true, "位置");
			mSearchLayout.setVisibility(View.GONE);
			lv_list.setVisibility(View.GONE);
			mMessageContent = getIntent().getParcelableExtra("location");
		}else{
			if(mFlagFrom == IntentValue.SELECT_LOCATION){
				setTitleBarView(true, "选择地点",true);
			}else{
				setTitleBarView(true, "选择邀约地点",true);
				// Only the invite-place mode reads the city name and the IS_POI flag from the
				// intent.
				rentCity = getIntent().getStringExtra("CITYNAME");
				isPoi = getIntent().getBooleanExtra("IS_POI",false);
			}
			imgTitleRight.setImageResource(R.mipmap.icon_confirm);
			searchText.clearFocus();
			// Created once, over the shared PoiList, so later searches reuse the same adapter.
			if(adapter == null){
				adapter = new PoiSearchAdapter1(appContext, PoiList);
				lv_list.setAdapter(adapter);
			}

		}
		hideLocationHint();
	}

	@Override
	protected void setListener() {
		searchButton.setOnClickListener(this);
		searchText.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before the edit, so afterTextChanged can tell whether
			// characters were added or removed.
			String beforeString = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeString = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Drops each result whose name no longer contains the typed text. i-- re-checks
				// the same index, because remove shifts the next item down into it; the first
				// remaining item is then marked selected.
				for(int i =0;i < PoiList.size();i++){
					if(!PoiList.get(i).getPoiItem().getName().contains(editable.toString())){
						PoiList.remove(i);
						i--;
						if(PoiList.size()>0){
							PoiList.get(0).setSelected(true);
						}
						adapter.setOldPosSelect(0);
						adapter.notifyDataSetChanged();
					}
				}
				// A new search runs only when the new text contains the old text, as when typing
				// "ca" into "cat". Deleting characters ("cat" to "ca") only filters the list.
				// Because every string contains "", the first character typed always starts a
				// search.
				if(editable.toString().contains(beforeString)){
					//先取消前面的搜索
					RequestUtils.cancelRequest(TAG);
					// Reset before clearing so addPOI's priority inserts start again at index 0 of
					// the empty list.
					priorityCount = 0;
					PoiList.clear();
					adapter.notifyDataSetChanged();
					doSearchQuery1(editable.toString(),latLonPoint);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			hideInput();
			finish();
			break;
		case R.id.img_right:
			hideInput();
			// Confirming needs a non-empty list and a selection in the adapter; the selected row
			// index comes from adapter.getOldPosSelect().
			if(PoiList.size() == 0){
				ToastManager.showLongToast("请选择地址");
				return;
			}
			if(adapter != null){
				if(!adapter.isSelected()){
					ToastManager.showLongToast("请选择地址");
					return;
				}
			}
			int pos = 0;
			if(adapter != null){
				pos = adapter.getOldPosSelect();
			}
			MyPoiItem poiItem = PoiList.get(pos);
					// When mFlagFrom is 1, no result is set and the screen stays open.
					if (mFlagFrom != 1) {
						Intent intent = new Intent();
						if(mFlagFrom != IntentValue.SELECT_LOCATION){
							// The city falls back in order: the POI's city, then its province,
							// then the stored filter city from SpHelper.
							if (TextUtils.isEmpty(poiItem.getPoiItem().getCityName())) {
								if(TextUtils.isEmpty(poiItem.getPoiItem().getProvince())){
									intent.putExtra("RENT_CITY",SpHelper.getFilterCity());
								}else{
									intent.putExtra("RENT_CITY",poiItem.getPoiItem().getProvince());
								}

							} else {
								intent.putExtra("RENT_CITY",poiItem.getPoiItem().getCityName());
							}
							intent.putExtra("RENT_ADDRESSES",poiItem.getPoiItem().getAddress());
							intent.putExtra("RENT_ADDRESS",poiItem.getPoiItem().getName());
							double latitude = poiItem.getPoiItem().getLocBean().getLat();
							double longitude = poiItem.getPoiItem().getLocBean().getLng();
							// The coordinates are copied into a new LocBean before going into the
							// intent as "rent_lat_lon".
							LocBean locBean = new LocBean();
							locBean.setLat(latitude);
							locBean.setLng(longitude);
							intent.putExtra("rent_lat_lon",locBean);
							setResult(RESULT_OK, intent);
							finish();
						}else{
							intent.putExtra("RENT_ADDRESS",poiItem.getPoiItem().getName());
							setResult(RESULT_OK,intent);
							finish();
						}
					}

			break;
		case R.id.tv_search:
			hideInput();
				showProgressDialog(null);
				//先取消前面的搜索
				RequestUtils.cancelRequest(TAG);
				// Same reset as the text watcher, so results from an earlier query don't mix with
				// the new one; the list is redrawn when results arrive.
				priorityCount = 0;
				PoiList.clear();
				doSearchQuery1(searchText.getText().toString(),latLonPoint);
			break;
		}
	}

	/**
	 * Returns false for type codes found in the comma-joined block list. The check is a substring
	 * match, so an empty code (what optString gives when "typeCode" is missing) is also found and
	 * rejected: "".contains gives true, so the method returns false.
	 */
	public static boolean isLeagl(String typeCode) {
		String limitTypes = "120100,120101,120102,120103,120104,120200,120201,120202,180208";
		if (limitTypes.contains(typeCode)) {
			return false;
		} else {
			return true;
		}
	}

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		}
	}

	/**
	 * 5秒后以动画上移隐藏定位提示
	 */
	private void hideLocationHint() {
		locationHint.setVisibility(View.VISIBLE);
		locationHint.postDelayed(new Runnable() {
			@Override
			public void run() {
				float height = locationHint.getHeight();
				float translationY = locationHint.getTranslationY();
				//设置出现或消失时的帧动画
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locationHint, "translationY", translationY, translationY - height);
				objectAnimator.setDuration(1000L);
				objectAnimator.start();
			}
		}, 5000);
	}

    /**
     * A null keyword makes the search use the default leisure keyword and data types.
     */
    private void doSearchQuery1(LocBean latLonPoint){
		doSearchQuery1(null,latLonPoint);
	}

	/**
	 * Synchronized because several chained responses can add to the list. Each accepted POI's
	 * "lonlat" is split as "lng,lat", so index 0 is the longitude and index 1 the latitude.
	 */
	private synchronized void addPOI(JSONObject json) throws JSONException{
		if(json.has("pois")){
			JSONArray jsonArray = json.getJSONArray("pois");
			for (int i=0;i<jsonArray.length();i++) {
				JSONObject poiJson = (JSONObject)jsonArray.get(i);
				if(isLeagl(poiJson.optString("typeCode"))){
					MyPoiItem myPoiItem =  new MyPoiItem();
					PoiItem poiItem = new PoiItem();
					poiItem.setName(poiJson.optString("name"));
					poiItem.setId(poiJson.optString("hotPointID"));
					poiItem.setAddress(poiJson.optString("address"));
					LocBean locBean = new LocBean();
					String lonLat = poiJson.getString("lonlat");
					locBean.setLng(Double.valueOf(lonLat.split(",")[0]));
					locBean.setLat(Double.valueOf(lonLat.split(",")[1]));
					poiItem.setLocBean(locBean);
					poiItem.setCityName(poiJson.optString("city"));
					poiItem.setProvince(poiJson.optString("province"));
					myPoiItem.setPoiItem(poiItem);
					// Only an item added to an empty list starts out selected.
					if (PoiList.size() == 0) {
						myPoiItem.setSelected(true);
					}
					// Priority items are inserted at priorityCount, so they keep their arrival
					// order ahead of all the others. For example, [A(selected), B] with P arriving
					// gives [P, A, B] with A unselected and the count at 1. Q then gives [P, Q, A,
					// B].
					if(isPriority(poiJson.optString("typeCode"))){
						if(priorityCount ==0 && PoiList.size()>0){
							PoiList.get(0).setSelected(false);//取消原第一个的默认选中
						}
						PoiList.add(priorityCount, myPoiItem);
						priorityCount++;
					}else{
						PoiList.add(myPoiItem);
					}
				}
			}
		}
	}
	
	/**
	 * Runs a query restricted to one administrative area code (queryType 12). The keyword is
	 * written twice, and the later put decides: the given keyword, or the leisure default when it
	 * is empty.
	 */
	private void doSearchArea(final String keyword,String adminCode){
		JSONObject postStr = new JSONObject();
		try {
			postStr.put("keyWord", keyword);
			postStr.put("specify", adminCode);
			postStr.put("queryType", 12);
			postStr.put("start", 0);
			postStr.put("count", 100);
			postStr.put("show", 2);
			if(TextUtils.isEmpty(keyword)){
				postStr.put("keyWord","休闲娱乐");
				postStr.put("dataTypes","110100,110300,180100,180200");
			}else {
				postStr.put("keyWord",keyword);
			}
		} catch (JSONException e) {
			closeProgressDialog();
			e.printStackTrace();
		}
		String urlString = url + Uri.encode(postStr.toString()) + "&type=query&tk=YOUR_TIANDITU_KEY";
		LogUtil.e("doSearchAreaUrl",url + postStr.toString());
		RequestUtils.get(TAG,urlString, new StringResponseCallback() {

			@Override
			public void requestSuccess(String result) {
				LogUtil.e("doSearchArea", result);
				try {
					JSONObject json = new JSONObject(result);
					// resultType is compared both as text and as a number, so either JSON form
					// matches. 1 means a POI list, and 2 means a list of cities that each get
					// their own area search.
					if (json.has("resultType")) {
						String resultType = json.getString("resultType");
						int result1 = json.getInt("resultType");
						if ("1".equals(resultType)||result1 == 1) {
							closeProgressDialog();
							addPOI(json);
							mTvLoading.setVisibility(View.GONE);
							if (adapter!=null) {
								adapter.notifyDataSetChanged();
							}
						}else if("2".equals(resultType)||result1 == 2){
							JSONObject statisticsObj = json.getJSONObject("statistics");
							JSONArray jsonArray = statisticsObj.getJSONArray("priorityCitys");
							if(jsonArray.length()>0){
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// One request per priority city; each response adds to the
									// same PoiList through addPOI.
									doSearchArea(keyword,jsonObject.getString("adminCode"));
								}
							}else{
								closeProgressDialog();
							}
						}
					}
				} catch (JSONException e) {
					closeProgressDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				closeProgressDialog();
			}
		});
	}

	/**
	 * Searches the whole map (mapBound -180,-90,180,90) at searchLevel.
	 */
	private void doSearch(final String keyword){
		JSONObject postStr = new JSONObject();
		try {
			postStr.put("level", searchLevel);
			postStr.put("mapBound","-180,-90,180,90");
			postStr.put("queryType", 1);
			postStr.put("start", 0);
			postStr.put("count", 100);
			postStr.put("show", 2);
			if(TextUtils.isEmpty(keyword)){
				postStr.put("keyWord","休闲娱乐");
				postStr.put("dataTypes","110100,110300,180100,180200");
			}else {
				postStr.put("keyWord",keyword);
			}
		} catch (JSONException e) {
			closeProgressDialog();
			e.printStackTrace();
		}
		String urlString = url + Uri.encode(postStr.toString()) + "&type=query&tk=YOUR_TIANDITU_KEY";
		LogUtil.e("doSearchUrl",url + postStr.toString());
		RequestUtils.get(TAG,urlString, new StringResponseCallback() {

			@Override
			public void requestSuccess(String result) {
				LogUtil.e("doSearch", result);
			try {
			JSONObject json = new JSONObject(result);
			if(json.has("resultType")){
			String resultType = json.getString("resultType");
			int result1 = json.getInt("resultType");
			if("1".equals(resultType)||result1 == 1){
				addPOI(json);
				closeProgressDialog();
				mTvLoading.setVisibility(View.GONE);
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
			}else if("2".equals(resultType)||result1 == 2){
				JSONObject statisticsObj = json.getJSONObject("statistics");
				JSONArray jsonArray = statisticsObj.getJSONArray("priorityCitys");
				if(jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						doSearchArea(keyword,jsonObject.getString("adminCode"));
					}
				}else{
					closeProgressDialog();
				}

			}else if("3".equals(resultType)||result1 == 3){
				JSONObject areaObj = json.getJSONObject("area");
				doSearchArea(keyword,areaObj.optString("adminCode"));
			}
			}else{
				// A response with no top-level resultType is grouped by data type code. Each group
				// whose own resultType is 1 is added.
				String dataTypes = "110100,110300,180100,180200";
				String[] split = dataTypes.split(",");
				for(int i=0;i<split.length;i++){
					if(json.has(split[i])){
						JSONObject jsonObject = json.getJSONObject(split[i]);
						if("1".equals(jsonObject.getString("resultType"))||1 == jsonObject.getInt("resultType")){
							addPOI(jsonObject);
						}
					}
				}
				closeProgressDialog();
				mTvLoading.setVisibility(View.GONE);
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
			}
			} catch (JSONException e) {
				closeProgressDialog();
				e.printStackTrace();
			}
			}

			@Override
			public void requestError(VolleyError error) {
				closeProgressDialog();
				// A failed request resets the shared search level to its default of 12.
				searchLevel = 12;
			}
		});
	}

	/**
	 * Index where the next priority POI goes; reset to 0 before each new search.
	 */
	private int priorityCount = 0;
	private final String typeCode = "110100,110300,180100,180200";
	private final String defaultKeyword = "休闲娱乐";

	protected void doSearchQuery1(String keyword,LocBean latLonPoint) {
		// Without a point, the nearby step is skipped and only the general search runs.
		if (latLonPoint == null) {
			doSearch(keyword);
			return;
		}
		JSONObject postStr = new JSONObject();
		try {
			// The nearby search covers a 5000 radius around the point, with the point sent as
			// "lng,lat". Without a point, only the general search runs.
			postStr.put("level", 12);
			postStr.put("queryRadius",5000);
			postStr.put("pointLonlat",latLonPoint.getLng()+","+latLonPoint.getLat());
			postStr.put("queryType", 3);
			postStr.put("start", 0);
			postStr.put("count", 100);
			if(TextUtils.isEmpty(keyword)){
				postStr.put("keyWord","休闲娱乐");
				postStr.put("dataTypes","110100,110300,180100,180200");
			}else {
				postStr.put("keyWord",keyword);
			}
			postStr.put("show", 2);
		} catch (JSONException e) {
			closeProgressDialog();
			e.printStackTrace();
		}
		// The whole JSON query is URL-encoded into postStr; the log line prints it unencoded.
		String urlString = url + Uri.encode(postStr.toString()) + "&type=query&tk=YOUR_TIANDITU_KEY";
		LogUtil.e("doSearchQueryUrl",url + postStr.toString());
		RequestUtils.get(TAG,urlString, new StringResponseCallback() {

			@Override
			public void requestSuccess(String result) {
				LogUtil.e("doSearchQuery1", result);
				try {
					JSONObject json = new JSONObject(result);
					if(json.has("resultType")){
						String resultType = json.getString("resultType");
						int result1 = json.getInt("resultType");
						if("1".equals(resultType)||result1 == 1){
							addPOI(json);
						}
					}else{
						String dataTypes = "110100,110300,180100,180200";
						String[] split = dataTypes.split(",");
						for(int i=0;i<split.length;i++){
							if(json.has(split[i])){
								JSONObject jsonObject = json.getJSONObject(split[i]);
								if("1".equals(jsonObject.getString("resultType"))||1 == jsonObject.getInt("resultType")){
									addPOI(jsonObject);
								}
							}
						}
					}

					// Runs after either response shape, so nearby results reach PoiList first and
					// the general search adds its results after them. The progress dialog stays
					// open until that second search closes it.
					doSearch(keyword);
				} catch (JSONException e) {
					closeProgressDialog();
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				closeProgressDialog();
			}
		});
	}

	/**
	 * Compares the first four digits of the type code with the priority list. For example,
	 * "110101" gives "1101", a priority type, while "120300" gives "1203", which is not.
	 */
	public boolean isPriority(String typeCode) {
		String priorities = "1101,1103,1801,1802,1803";
		String level1Code = typeCode.substring(0, 4);
		if(priorities.contains(level1Code)){
			return true;
		}
		return false;
	}
}
