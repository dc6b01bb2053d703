/*
 * Lets the user pick one or more places on an AMap map and returns them to the caller as the
 * activity result. onCreate either centres on a LOC_BEAN point (when isPoi is set) or asks for
 * location permission and takes one location fix. Each settled point then feeds either a nearby
 * POI search (doSearchQuery1), when inside China, or a reverse geocode that turns into a keyword
 * search, when abroad. All searches append to the shared PoiList, which the multi-select adapter
 * displays; typing drives input tips and keyword searches. On confirm, each chosen item is
 * reverse-geocoded to fill its city, and the list is returned as LocationBean objects.
 */
package com.selrelix.kongxia.activity.order;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.PoiSearchMultiSelectAdapter;
import com.selrelix.kongxia.model.PoiSearchHelper;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.model.bean.MyPoiItem;
import com.selrelix.kongxia.model.i_view.OnPoiSearchListener;
import com.selrelix.kongxia.util.AMapUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址选择
 */

public class FrequentLocationFragmentActivity extends BaseFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener,
        TextWatcher, Inputtips.InputtipsListener, AMap.OnCameraChangeListener {


    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private TextView locationHint;
    private View mSearchLayout;
    private AutoCompleteTextView searchText;// 输入搜索关键字
    private TextView searchButton;// 搜索按钮
    private List<Tip> tipList;
    private ListView lv_list;
    private String rentCity = "";
    private String poiCity = "";
    /**
     * Backing list handed to the adapter by reference; every search callback mutates it and then
     * calls notifyDataSetChanged, so the list view never holds its own copy.
     */
    private List<MyPoiItem> PoiList = new ArrayList<>();
    private PoiSearchMultiSelectAdapter adapter;
    private Marker geoMarker;
    /**
     * Switches between nearby POI search (domestic) and reverse geocode plus keyword search
     * (abroad); also toggles the manual search button and disables scroll paging.
     */
    private boolean isAbroad = false;
    /**
     * Lets only the first non-empty batch from searchTestFun recentre the camera; an IME search
     * action resets it to true and onSearChSuggest sets it false.
     */
    private boolean firstSearch = true;
    private PoiSearchHelper poiSearchHelper;
    private TextView mTvLoading;
    /**
     * Set on a touch-down on the map and cleared by onCameraChangeFinish, so camera moves made
     * only by code, such as after a location fix, do not start a new search unless a touch came
     * first.
     */
    private boolean isTouchMapMove;
    /**
     * Last camera position that settled after a user drag; stays null until then, and
     * onTextChanged uses it to rebuild the nearby list when the search box is emptied.
     */
    private CameraPosition cameraPosition;
    /**
     * Default used when the MAX_CHOOSE_NUM extra is absent; passed to the adapter as its selection
     * cap.
     */
    private int maxChooseNum = 5;//最大选择地址数量

    private AMapLocationClient mlocationClient;
    private MyAMapLocationListener myAMapLocationListener;
    /**
     * Compared against 2103 (changes hint, title and city check) and 2102 (skips isLegal filtering
     * and the coordinate/city result extras).
     */
    private int mFlagFrom;
    private String cityname;
    private LocationMessage mMessageContent;
    /**
     * Becomes true the first time searchTestFun gets an empty or null batch, and stays true
     * afterwards.
     */
    private boolean changeNullCity = false;
    /**
     * Evaluates to 18f; every camera move in this activity uses it.
     */
    public static final float AMAP_ZOOM_LEVEL = 19 - 1;//地图缩放比例
    /**
     * Read from the IS_POI extra; when true together with a LOC_BEAN extra, onCreate skips device
     * location.
     */
    private boolean isPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because findViewById(R.id.map) only finds the MapView once the
        // content view from loadViewLayout is in place.
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.map);
        // MapView needs every lifecycle call forwarded; the matching onResume, onPause, onDestroy
        // and onSaveInstanceState calls appear below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            // Marks any gesture that starts with a finger down as user-driven, so the next
            // onCameraChangeFinish re-runs the nearby search at the new centre.
            aMap.setOnMapTouchListener(motionEvent -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchMapMove = true;
                }
            });
            aMap.setOnCameraChangeListener(this);
        }
        LocBean locBean = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
        // With a given point there is no need to locate: the camera centres on it, a marker is
        // dropped, and a nearby search runs in rentCity. Otherwise the user's own location is
        // requested.
        if (isPoi && locBean != null) {
            showProgressDialog(null);
            LatLonPoint latLonPoint = new LatLonPoint(locBean.getLat(), locBean.getLng());
            AMapUtil.moveCamera(aMap, AMapUtil.convertToLatLng(latLonPoint), true, AMAP_ZOOM_LEVEL);
            addMarker(AMapUtil.convertToLatLng(latLonPoint));
            doSearchQuery1(rentCity, latLonPoint);
        } else {
            PermissionUtils.getInstance().checkLocationPermission(this,
                    permissions -> {
                        showProgressDialog(null);
                        // The listener must exist before initLocation, because initLocation hands
                        // it to the new client.
                        myAMapLocationListener = new MyAMapLocationListener();
                        initLocation();
                        mlocationClient.startLocation();
                    }, permissions -> {
                        // On refusal, a dialog lets the user open the system permission settings
                        // through SettingService or cancel.
                        final SettingService settingService = AndPermission.permissionSetting(this);
                        new AlertDialog.Builder(this).setTitle("定位服务未开启")
                                .setMessage("请在手机设置中开启定位服务")
                                .setNegativeButton(R.string.cancel, (dialog1, which) ->
                                        settingService.cancel())
                                .setPositiveButton(R.string.start_locate, (dialog1, which) ->
                                        settingService.execute())
                                .show();
                    });

        }
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_location2);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void findViewById() {
        locationHint = findViewById(R.id.location_hint);
        mSearchLayout = findViewById(R.id.ll_search);
        searchText = findViewById(R.id.keyWord);
        searchButton = findViewById(R.id.tv_search);
        lv_list = findViewById(R.id.lv_list);
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Paging fires only when scrolling stops, inside China, at the last row. getCount
                // includes the footer, so the trigger is the footer itself becoming visible.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isAbroad) {
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        if (poiSearchHelper != null) {
                            // nextPage is always requested; when the search box holds text,
                            // nextPage2 is requested as well on the same helper.
                            poiSearchHelper.nextPage();
                        }
                        if (poiSearchHelper != null && !TextUtils.isEmpty(searchText.getText().toString())) {
                            poiSearchHelper.nextPage2();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Footer whose tv_loading text the search callbacks show in onPreSearch(true) and hide in
        // onPostSearch.
        View footerView = getLayoutInflater().inflate(R.layout.footerview_choose_address, null);
        mTvLoading = footerView.findViewById(R.id.tv_loading);
        lv_list.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        // Falls back to 5 when the caller passes no MAX_CHOOSE_NUM.
        maxChooseNum = getIntent().getIntExtra("MAX_CHOOSE_NUM", 5);
        setTitleBarView(true, "选择地点", true);

        // Flag 2103 swaps in a different hint and a more specific title.
        if (mFlagFrom == 2103) {
            locationHint.setText(getResources().getString(R.string.location_daren_hint));
            setTitleBarView(true, "选择具体地点", true);
        }
        // getStringExtra returns null when CITYNAME is absent, replacing the "" default;
        // onTextChanged checks it with isNotNullOrEmpty before using contains.
        rentCity = getIntent().getStringExtra("CITYNAME");

        isPoi = getIntent().getBooleanExtra("IS_POI", false);
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        searchText.clearFocus();
        // Created once and bound to PoiList by reference, so later clear/add calls on PoiList
        // become visible after notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PoiSearchMultiSelectAdapter(appContext, PoiList, maxChooseNum);
            lv_list.setAdapter(adapter);
        }
        tipList = new ArrayList<>();
        // Shared geocoder whose results arrive in this activity's onRegeocodeSearched;
        // regeocoderSearch sends every reverse geocode through it.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        hideLocationHint();

    }

    @Override
    protected void setListener() {
        searchButton.setOnClickListener(this);
        searchText.addTextChangedListener(this);
        // An IME action starts a fresh keyword search: the list is cleared, firstSearch is reset
        // so the first results recentre the map, and the keyboard is hidden. Returning true
        // consumes the action.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                FrequentLocationFragmentActivity.this.PoiList.clear();
                firstSearch = true;

                searchTestFun(true, FrequentLocationFragmentActivity.this.searchText.getText().toString(), rentCity);
                hideInput();
                return true;
            }
        });
        // Touching the search box drops every chosen item. Returning false lets the touch still
        // reach the text field for focus and cursor placement.
        searchText.setOnTouchListener((view, motionEvent) -> {
            if (adapter != null) {
                adapter.removeAllChoosePoiList();
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released after the activity, and the location client is destroyed if it
        // still exists.
        mapView.onDestroy();
        if (mlocationClient != null)
            mlocationClient.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The location client is torn down on every pause, so no fix arrives while the activity is
        // in the background.
        stopLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Restarts locating only if permission was granted earlier (the listener exists), the
        // client was stopped by onPause, and no fix has yet produced a marker. If the user leaves
        // before the first fix, locating restarts on return; after a fix it does not.
        if (myAMapLocationListener != null && mlocationClient == null && geoMarker == null) {
            initLocation();
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The keyboard is hidden before finishing so it does not linger over the previous
            // screen.
            case R.id.img_back:
                hideInput();
                finish();
                break;
            case R.id.img_right:
                hideInput();
                // Confirm needs a non-empty list and at least one item the adapter reports as
                // selected; the chosen items then go through the multi-item getCityNameByLatLng,
                // which sets the result.
                if (PoiList.size() == 0) {
                    ToastManager.showLongToast("请选择地址");
                    return;
                } else if (adapter != null) {
                    if (!adapter.isSelected()) {
                        ToastManager.showLongToast("请选择地址");
                        return;
                    }
                }
                if (adapter != null)
                    getCityNameByLatLng(adapter.getChoosePoiList());
                break;
            // Searches the keyword in poiCity, the city recorded by the most recent doSearchQuery1
            // or doSearchQueryKeyword call.
            case R.id.tv_search:
                hideInput();
                showProgressDialog(null);
                doSearchQueryKeyword(poiCity, searchText.getText().toString());
                break;
        }
    }

    /**
     * 搜索
     *
     * @param keywords     关键字
     * @param city         城市
     */
    private void searchTestFun(final boolean searchChoose, final String keywords, final String city) {
        // The helper is created lazily and then reused so the scroll listener can page the same
        // search. Results are appended only; the caller clears PoiList beforehand.
        if (poiSearchHelper == null)
            poiSearchHelper = new PoiSearchHelper();
        poiSearchHelper.startSearch(this, city, keywords, new OnPoiSearchListener() {
            @Override
            public void onPreSearch(boolean isPre) {
            }

            /**
             * 搜索地址列表
             */
            @Override
            public void onFetchData(List<PoiItem> poiItems) {
                if ((poiItems == null || poiItems.size() == 0) && !changeNullCity) {
                    changeNullCity = true;
                }
                if (poiItems != null && poiItems.size() > 0) {
                    // Only the first non-empty batch after a reset moves the camera to its first
                    // item.
                    if (firstSearch) {
                        firstSearch = false;
                        LatLonPoint point = poiItems.get(0).getLatLonPoint();
                        LatLng pos = new LatLng(point.getLatitude(), point.getLongitude());
                        AMapUtil.moveCamera(aMap, pos, false, AMAP_ZOOM_LEVEL);
                    }
                    for (PoiItem poiItem : poiItems) {
                        MyPoiItem myPoiItem = new MyPoiItem();
                        myPoiItem.setPoiItem(poiItem);

                        // Residential and lodging POIs are dropped, and a POI whose title already
                        // appears anywhere in PoiList is skipped. For example, a second "X" in a
                        // later page is ignored even though its coordinates may differ.
                        if (isLegal(poiItem)) {
                            // 跳过标题重复的地址
                            boolean flag = false;
                            for (int i = 0; i < PoiList.size(); i++) {
                                if (PoiList.get(i).getPoiItem().getTitle().equals(myPoiItem.getPoiItem().getTitle()))
                                    flag = true;
                            }
                            if (!flag)
                                PoiList.add(myPoiItem);
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPostSearch(int resultCode) {
            }

            @Override
            public void onSearChSuggest(String cityCode) {
                // A city suggestion ends the recentring window, so later result batches leave the
                // camera where it is.
                firstSearch = false;
            }
        });
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    /**
     * 显示提示词五秒后隐藏
     */
    private void hideLocationHint() {
        // The hint is shown at once and, after a 5000 ms delay, slides up by its own height over
        // 1000 ms. For example, a 40 px hint at translationY 0 ends at -40, out of its slot.
        locationHint.setVisibility(View.VISIBLE);
        locationHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                float distance = locationHint.getHeight();
                final float fromY = locationHint.getTranslationY();
                final float toY = fromY - distance;
                final ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(locationHint, "translationY", fromY, toY);
                hideAnimator.setDuration(1000);
                hideAnimator.start();
            }
        }, 5000);
    }

    /**
     * 地址筛选，排除住宅、住宿类地址
     */
    private boolean isLegal(PoiItem poi) {
        // Rejects null POIs, POIs with an empty type description, and any type description
        // containing one of the listed residential or accommodation categories as a substring.
        if (poi == null || TextUtils.isEmpty(poi.getTypeDes())
                || poi.getTypeDes().contains("商务住宅")
                || poi.getTypeDes().contains("住宅区")
                || poi.getTypeDes().contains("别墅")
                || poi.getTypeDes().contains("宿舍")
                || poi.getTypeDes().contains("社区中心")
                || poi.getTypeDes().contains("住宿服务")
                || poi.getTypeDes().contains("Accommodation Service")) {
            return false;
        } else
            return true;
    }


    /**
     * 在地图上添加marker
     */
    private void addMarker(LatLng latlng) {
        // Each call adds a new marker; geoMarker keeps only the latest, which onCameraChange moves
        // and onResume checks to see whether a fix has already happened.
        MarkerOptions mm = new MarkerOptions();
        mm.position(latlng);
        mm.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gaode));
        geoMarker = aMap.addMarker(mm);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery1(String cityName, LatLonPoint latLonPoint) {
        // A new helper replaces any earlier one, dropping that search's paging state; poiCity
        // records the city that the manual search button will reuse.
        poiSearchHelper = new PoiSearchHelper();
        poiCity = cityName;
        poiSearchHelper.startSearch(this, cityName, latLonPoint, new OnPoiSearchListener() {
            @Override
            public void onPreSearch(boolean isPre) {
                if (isPre) {
                    mTvLoading.setVisibility(View.VISIBLE);
                } else {
                    // When the search actually starts, the list is emptied and its selection reset
                    // to 0. A reverse geocode of the same point runs alongside, and its POIs are
                    // appended in onRegeocodeSearched, so the final order depends on which
                    // callback lands first.
                    PoiList.clear();
                    regeocoderSearch(latLonPoint);
                    if (adapter != null) {
                        adapter.setOldPosSelect(0);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onPostSearch(int resultCode) {
                closeProgressDialog();
                mTvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFetchData(List<PoiItem> poiItems) {

                // Nearby results are appended unfiltered and without title de-duplication. The "no
                // result" toast checks the whole list after appending.
                if (poiItems != null && poiItems.size() > 0) {
                    for (PoiItem poi : poiItems) {
                        MyPoiItem itemPoi = new MyPoiItem();
                        itemPoi.setPoiItem(poi);
                        PoiList.add(itemPoi);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                if (PoiList.size() == 0) {
                    ToastManager.showShortToast(getString(R.string.no_result));

                }
            }

            @Override
            public void onSearChSuggest(String cityCode) {
            }
        });
    }

    /**
     * 关键字搜索
     */
    protected void doSearchQueryKeyword(String cityName, String keyword) {
        // Unlike doSearchQuery1, an existing helper is reused here.
        if (poiSearchHelper == null) {
            poiSearchHelper = new PoiSearchHelper();
        }
        poiCity = cityName;
        poiSearchHelper.startSearch(this, cityName, keyword, new OnPoiSearchListener() {
            @Override
            public void onPreSearch(boolean isPre) {
                if (isPre) {
                    mTvLoading.setVisibility(View.VISIBLE);
                } else {
                    PoiList.clear();
                    if (adapter != null) {
                        adapter.setOldPosSelect(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPostSearch(int resultCode) {
                closeProgressDialog();
                mTvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFetchData(List<PoiItem> poiItems) {

                if (poiItems != null && poiItems.size() > 0) {
                    for (PoiItem poi : poiItems) {
                        MyPoiItem itemPoi = new MyPoiItem();
                        itemPoi.setPoiItem(poi);
                        // The candidate examined while the list is still empty gets marked
                        // selected. If isLegal then rejects it, the next candidate is examined the
                        // same way, so the first item actually added is the one pre-selected.
                        if (PoiList.size() == 0) {
                            itemPoi.setSelected(true);
                        }
                        if (mFlagFrom != 2102) {
                            if (isLegal(poi)) {
                                PoiList.add(itemPoi);
                            }
                        } else {
                            //不做特殊处理
                            PoiList.add(itemPoi);
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                if (PoiList.size() == 0) {
                    ToastManager.showShortToast(getString(R.string.no_result));

                }
            }

            @Override
            public void onSearChSuggest(String cityCode) {
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The client is built only once per lifecycle; stopLocation nulls it so a later call
        // builds a fresh one with the same listener and options.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption;
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(myAMapLocationListener);
            //设置定位模式为Battery_Saving，低功耗模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

            // Turns on the SDK's world grid map so map tiles outside China can be shown, which the
            // abroad branches rely on.
            MapsInitializer.loadWorldGridMap(true);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }


    /**
     * 响应逆地理编码
     */
    private void regeocoderSearch(LatLonPoint latLonPoint) {
        // Looks for addresses within a 300 m radius of the point, using AMap coordinates; the
        // result comes back asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 is treated as success; any other code, or a result without POIs, shows
        // the "no result" toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null) {
                // Abroad, the reverse-geocoded POIs are not used. Instead a keyword search runs in
                // the city, with the district (or the city itself when the district is empty) as
                // keyword, and its onPreSearch clears the list.
                if (isAbroad) {
                    // 关键词优先使用district，为空时使用city
                    String _city = result.getRegeocodeAddress().getDistrict();
                    if (TextUtils.isEmpty(_city)) {
                        _city = result.getRegeocodeAddress().getCity();
                    }
                    doSearchQueryKeyword(result.getRegeocodeAddress().getCity(), _city);
                } else {
                    for (PoiItem poi : result.getRegeocodeAddress().getPois()) {
                        MyPoiItem itemPoi = new MyPoiItem();

                        itemPoi.setPoiItem(poi);

                        // Inside China the reverse-geocoded POIs are appended to whatever the
                        // nearby search already added; flag 2102 keeps them all unfiltered.
                        if (mFlagFrom != 2102) {
                            if (isLegal(poi)) {
                                PoiList.add(itemPoi);
                            }
                        } else {
                            PoiList.add(itemPoi);
                        }
                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else {
                ToastManager.showShortToast(getString(R.string.no_result));
            }
        } else {
            ToastManager.showShortToast(getString(R.string.no_result));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Trimming means whitespace-only input counts as empty and falls through to rebuilding the
        // nearby list.
        String newText = sequence.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {

            if (!isAbroad) {
                searchButton.setVisibility(View.GONE);
                InputtipsQuery inputQuery = null;
                // Input tips are limited to a city name cut before the first 市 or 省, for example
                // "杭州市" becomes "杭州". If rentCity is empty or has neither character, it is passed
                // unchanged.
                if (StringUtils.isNotNullOrEmpty(rentCity) && rentCity.contains("市")) {
                    inputQuery = new InputtipsQuery(newText, rentCity.substring(0, rentCity.indexOf("市")));
                } else if (StringUtils.isNotNullOrEmpty(rentCity) && rentCity.contains("省")) {
                    inputQuery = new InputtipsQuery(newText, rentCity.substring(0, rentCity.indexOf("省")));
                } else {
                    inputQuery = new InputtipsQuery(newText, rentCity);
                }
                inputQuery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(this, inputQuery);
                inputTips.setInputtipsListener(this);    //输入提示监听
                // Tips arrive asynchronously in onGetInputtips, which fills the dropdown.
                inputTips.requestInputtipsAsyn();    //异步输入提示
            } else {
                // Abroad there are no automatic tips; the search button is shown instead so the
                // user can start a keyword search.
                searchButton.setVisibility(View.VISIBLE);
            }
        } else {
            // An emptied box restores the nearby list. Before any user drag it searches around the
            // LOC_BEAN from the intent; after one, it replays the saved camera position as if the
            // user had just dragged.
            if (cameraPosition == null) {
                LocBean locBean = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
                LatLonPoint latLonPoint = new LatLonPoint(locBean.getLat(), locBean.getLng());
                doSearchQuery1(rentCity, latLonPoint);
            } else {
                // isTouchMapMove must be set first, otherwise onCameraChangeFinish ignores the
                // replayed position.
                isTouchMapMove = true;
                onCameraChangeFinish(cameraPosition);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * 输入提示回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success, only the tip names go into a fresh ArrayAdapter attached to the
        // AutoCompleteTextView; the full Tip list is kept in tipList. On failure, the raw code is
        // shown as a toast.
        if (rCode == 1000) {// 正确返回
            List<String> listString = new ArrayList<>();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            this.tipList = tipList;
            ArrayAdapter<String> aAdapter = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.location_inputtips_item, listString);
            searchText.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        } else {
            ToastManager.showShortToast("" + rCode);
        }
    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the marker on the map centre while the camera moves, so it behaves as a fixed pin.
        if (geoMarker != null) {
            LatLng target = cameraPosition.target;
            geoMarker.setPosition(target);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reacts only to moves that began with a touch, then clears the flag so the next
        // code-driven move is ignored.
        if (cameraPosition != null && isTouchMapMove) {
            this.cameraPosition = cameraPosition;
            isAbroad = cameraPosition.isAbroad;
            isTouchMapMove = false;
            // Abroad, the list is cleared here, and the reverse geocode then leads to a keyword
            // search; inside China a nearby search around the new centre replaces the list.
            if (isAbroad) {
                PoiList.clear();
                regeocoderSearch(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            } else {
                doSearchQuery1(rentCity, new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }
        }
    }

    /**
     * 定位回调
     */
    public class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The progress dialog closes on both success and failure.
            closeProgressDialog();
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // Any country other than "中国" counts as abroad, and that decides which search
                // follows.
                isAbroad = !"中国".equals(aMapLocation.getCountry());
                LatLng latlng = new LatLng(latitude, longitude);
                cityname = aMapLocation.getCity();
                addMarker(latlng);//加点
                // This camera move does not trigger onCameraChangeFinish's search unless a touch
                // has set isTouchMapMove, so the explicit search below supplies the first list.
                AMapUtil.moveCamera(aMap, latlng, false, AMAP_ZOOM_LEVEL);
                LatLonPoint lp = new LatLonPoint(latitude, longitude);
                if (isAbroad) {
                    regeocoderSearch(lp);
                } else {
                    doSearchQuery1(rentCity, lp); //搜索兴趣点
                }
                // Stopping after the first good fix makes locating one-shot. Since geoMarker is
                // now set, onResume will not restart it.
                stopLocation();
            } else {
                // On failure the client is not stopped here, so it keeps running until onPause or
                // a later successful fix.
                ToastManager.showLongToast("请确认是否打开定位设置！");
            }
        }
    }


    public AMap getAMap() {
        return aMap;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView can restore its own state in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 获取城市名
     */
    private void getCityNameByLatLng(MyPoiItem myPoiItem) {
        // Single-item variant: its own geocoder and listener keep the shared geocoder's callback
        // free. The city is the reverse-geocoded city, else the province, else "".
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                if (result == null || result.getRegeocodeAddress() == null)
                    return;
                String city = "";
                if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                    if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince())) {
                        city = result.getRegeocodeAddress().getProvince();
                    }
                } else {
                    city = result.getRegeocodeAddress().getCity();
                }

                myPoiItem.getPoiItem().setCityName(city);

                // With flag 2103, a non-empty city that differs from rentCity stops here with a
                // toast, so nothing is returned and the activity stays open.
                if (mFlagFrom == 2103 && !TextUtils.isEmpty(myPoiItem.getPoiItem().getCityName()) && !myPoiItem.getPoiItem().getCityName().equals(rentCity)) {
                    ToastManager.showShortToast("您选择的地址和选择的城市不一致，请重新选择");
                    return;
                }

                Intent intent = new Intent();
                // Outside flag 2102 the result also carries city, snippet and coordinates, with
                // the city falling back to SpHelper.getFilterCity when blank. Title and province
                // are always included.
                if (mFlagFrom != 2102) {
                    if (TextUtils.isEmpty(myPoiItem.getPoiItem().getCityName())) {
                        intent.putExtra("RENT_CITY", SpHelper.getFilterCity());
                    } else {
                        intent.putExtra("RENT_CITY", myPoiItem.getPoiItem().getCityName());
                    }
                    intent.putExtra("RENT_ADDRESSES", myPoiItem.getPoiItem().getSnippet());
                    final double latitude = myPoiItem.getPoiItem().getLatLonPoint().getLatitude();
                    final double longitude = myPoiItem.getPoiItem().getLatLonPoint().getLongitude();
                    final LocBean locBean = new LocBean();
                    locBean.setLat(latitude);
                    locBean.setLng(longitude);
                    intent.putExtra("rent_lat_lon", locBean);
                }
                intent.putExtra("RENT_ADDRESS", myPoiItem.getPoiItem().getTitle());
                intent.putExtra("RENT_PROVINCE", myPoiItem.getPoiItem().getProvinceName());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                ToastManager.showShortToast("获取城市失败");
            }
        });
        RegeocodeQuery query = new RegeocodeQuery(myPoiItem.getPoiItem().getLatLonPoint(), 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Counts reverse-geocode replies for the multi-item overload; reset to 0 at the start of each
     * call.
     */
    private int count = 0;


    /**
     * 获取城市名
     */
    private void getCityNameByLatLng(final List<MyPoiItem> choosePoiList) {
        // Fires one reverse geocode per chosen item, all at once, each with its own GeocodeSearch.
        // Each reply writes the city into the item at index finalI, so replies may arrive in any
        // order.
        count = 0;
        for (int i = 0; i < choosePoiList.size(); i++) {
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            final int finalI = i;
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int i) {
                    if (result != null && result.getRegeocodeAddress() != null) {

                        String city = "";
                        if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince())) {
                                city = result.getRegeocodeAddress().getProvince();
                            }
                        } else {
                            city = result.getRegeocodeAddress().getCity();
                        }

                        choosePoiList.get(finalI).getPoiItem().setCityName(city);
                    }
                    // A blank city, whether the reply was empty or the lookup found nothing, falls
                    // back to SpHelper.getFilterCity, so every returned item has some city.
                    if (TextUtils.isEmpty(choosePoiList.get(finalI).getPoiItem().getCityName())) {
                        choosePoiList.get(finalI).getPoiItem().setCityName(SpHelper.getFilterCity());
                    }

                    count++;
                    // The result is built by whichever reply arrives last. For example, with three
                    // items the third reply to land, whatever its index, produces the list;
                    // onGeocodeSearched only shows a toast and does not count.
                    if (count >= choosePoiList.size()) {
                        Intent intent = new Intent();
                        ArrayList<LocationBean> beanList = new ArrayList<>();
                        for (int j = 0; j < choosePoiList.size(); j++) {
                            PoiItem poiItem = choosePoiList.get(j).getPoiItem();
                            // Constructor arguments are province, city, title, snippet, then
                            // longitude before latitude.
                            LocationBean locationBean = new LocationBean(poiItem.getProvinceName()
                                    , poiItem.getCityName()
                                    , poiItem.getTitle()
                                    , poiItem.getSnippet()
                                    , poiItem.getLatLonPoint().getLongitude()
                                    , poiItem.getLatLonPoint().getLatitude());
                            beanList.add(locationBean);
                        }
                        intent.putParcelableArrayListExtra("choose_location", beanList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    ToastManager.showShortToast("获取城市失败");
                }
            });
            RegeocodeQuery query = new RegeocodeQuery(choosePoiList.get(i).getPoiItem().getLatLonPoint(), 300, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }
    }
}
