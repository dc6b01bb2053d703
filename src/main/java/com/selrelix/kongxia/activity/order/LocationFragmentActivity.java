/*
 * Lets the user pick a place on a map and returns it to the caller as result extras, or, when
 * started with mode 2, only shows a location passed in the intent. A nearby search runs around a
 * start point: a location passed in the intent, the first location fix, or the map centre after
 * the user drags the map. Results from PoiSearchHelper and from reverse geocoding are appended to
 * the shared PoiList behind the list adapter. Typing fetches input tips, and picking a tip returns
 * at once. The confirm button reverse-geocodes the selected row to get its city, checks it against
 * rentCity, then finishes with the result.
 */
package com.selrelix.kongxia.activity.order;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.PoiSearchAdapter1;
import com.selrelix.kongxia.model.PoiSearchHelper;
import com.selrelix.kongxia.model.bean.LocBean;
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
 * Registers itself as the listener for reverse geocoding, button clicks, search-box edits, input
 * tips and camera moves, so all these callbacks share the fields below.
 */
public class LocationFragmentActivity extends BaseFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, TextWatcher, Inputtips.InputtipsListener, AMap.OnCameraChangeListener {
    private MapView mapView;
    /**
     * Zoom used for every camera move made by this screen.
     */
    public static final float AMAP_ZOOM_LEVEL = 18;
    private TextView locationHint;
    private AMap aMap;
    private Marker geoMarker;

    /**
     * 来自哪个页面
     */
    private int mFlagFrom;

    /**
     * Read from the intent only when mFlagFrom is neither 2 nor 2102. When true and a LOC_BEAN
     * extra is present, onCreate centres on that point and skips asking for the device location.
     */
    private boolean isPoi;
    /**
     * 有输入提示
     */
    private AutoCompleteTextView searchText;
    private GeocodeSearch geocoderSearch;
    private String cityname;
    private LocationMessage mMessageContent;

    /**
     * 定位服务
     */
    private AMapLocationClient mlocationClient;
    /**
     * Created only after location permission is granted, and must exist before initLocation, which
     * hands it to the new client.
     */
    private MyAMapLocationListener myAMapLocationListener;


    //输入提示
    private List<Tip> tipList;

    /**
     * Visible only while abroad. In China, typing requests input tips instead, and this button is
     * hidden.
     */
    private TextView searchButton;

    private ListView lv_list;

    //当前城市
    private String rentCity = "";
    /**
     * City of the latest search. The search button searches in it, and getCityNameByLatLng
     * overwrites it with the reverse-geocoded city of the confirmed row.
     */
    private String poiCity = "";
    private PoiSearchAdapter1 adapter;
    private PoiSearchHelper poiSearchHelper;
    /**
     * Backing list of the adapter and the source of the confirmed row. Fresh searches clear it in
     * onPreSearch, while onFetchData and onRegeocodeSearched only append to it.
     */
    private List<MyPoiItem> PoiList = new ArrayList<>();
    private View mSearchLayout;
    private TextView mTvLoading;

    /**
     * 判断是否是外洋/国外
     */
    private boolean isAbroad = false;
    /**
     * Set on a touch-down and cleared in onCameraChangeFinish, so that only moves the user starts
     * by touch trigger a new search; the camera moves made in code do not.
     */
    private boolean isTouchMapMove;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checks on mFlagFrom, isPoi and mMessageContent below read values set in initData,
        // and findViewById needs the layout, so both must already have run inside super.onCreate.
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive the saved state and every lifecycle call, which is why onResume,
        // onPause, onDestroy and onSaveInstanceState forward to it.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapTouchListener(event -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchMapMove = true;
                }
            });
            aMap.setOnCameraChangeListener(this);
        }
        // In mode 2 the marker is fixed at the message's point. onCameraChange and
        // onCameraChangeFinish ignore this mode, so panning never moves the marker or searches.
        if (mFlagFrom == 2) {
            LatLng latLng = new LatLng(mMessageContent.getLat(), mMessageContent.getLng());
            addMarker(latLng);
            AMapUtil.moveCamera(aMap, latLng, true, AMAP_ZOOM_LEVEL);
        }

        LocBean item = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
        // When a point is passed in, it is used directly: the camera is centred on it and the
        // nearby search starts there with the caller's city, without a location fix.
        if (isPoi && item != null) {
            showProgressDialog(null);
            LatLonPoint latLonPoint = new LatLonPoint(item.getLat(), item.getLng());
            AMapUtil.moveCamera(aMap, AMapUtil.convertToLatLng(latLonPoint), true, AMAP_ZOOM_LEVEL);
            addMarker(AMapUtil.convertToLatLng(latLonPoint));
            doSearchQuery1(rentCity, latLonPoint);
        } else {
            // The first lambda runs once permission is granted and starts one location request.
            // The second opens a dialog that either cancels or opens the system permission
            // settings.
            PermissionUtils.getInstance().checkLocationPermission(this, permissions -> {
                showProgressDialog(null);
                myAMapLocationListener = new MyAMapLocationListener();
                initLocation();
                mlocationClient.startLocation();
            }, permissions -> {
                SettingService settingService = AndPermission.permissionSetting(LocationFragmentActivity.this);
                new AlertDialog.Builder(LocationFragmentActivity.this)
                        .setTitle("定位服务未开启")
                        .setMessage("请在手机设置中开启定位服务")
                        .setNegativeButton(R.string.cancel, (dialog, which) -> settingService.cancel())
                        .setPositiveButton(R.string.start_locate, (dialog, which) -> settingService.execute())
                        .show();
            });
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_location);
    }

    @Override
    protected void findViewById() {
        locationHint = findViewById(R.id.location_hint);
        mSearchLayout = findViewById(R.id.ll_search);
        searchText = findViewById(R.id.keyWord);
        searchButton = findViewById(R.id.tv_search);
        lv_list = findViewById(R.id.lv_list);
        // When scrolling stops with the last row visible, the next page of the current search is
        // requested. ListView.getCount includes the footer, so the last row is the loading footer.
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Abroad, paging is skipped.
                    if (!isAbroad && view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (poiSearchHelper != null) {
                            poiSearchHelper.nextPage();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The footer's text is shown by onPreSearch(true) while a page loads and hidden by
        // onPostSearch.
        View footerView = getLayoutInflater().inflate(R.layout.footerview_choose_address, null);
        mTvLoading = footerView.findViewById(R.id.tv_loading);
        lv_list.addFooterView(footerView);
    }


    @Override
    protected void initData() {
        // Known modes: 2 shows a location and hides the search UI; 2102 returns only the place
        // name and skips the public-place filter; 1 makes the confirm button stop after the city
        // lookup. Any other value is the default invitation-place flow.
        this.mFlagFrom = getIntent().getIntExtra("what", 0);
        if (mFlagFrom == 2) {
            setTitleBarView(true, "位置");
            mSearchLayout.setVisibility(View.GONE);
            lv_list.setVisibility(View.GONE);
            mMessageContent = getIntent().getParcelableExtra("location");
        } else {
            if (mFlagFrom == 2102) {
                setTitleBarView(true, "选择地点", true);
            } else {
                setTitleBarView(true, "选择邀约地点", true);
                // rentCity is set only in the default mode. In 2102 it stays empty, so the city
                // check on confirm and the city limit on input tips get an empty city.
                rentCity = getIntent().getStringExtra("CITYNAME");
                isPoi = getIntent().getBooleanExtra("IS_POI", false);
            }

            // imgTitleRight is the title bar's right image, whose click is routed to onClick as
            // R.id.img_right.
            imgTitleRight.setImageResource(R.mipmap.icon_confirm);
            searchText.clearFocus();
            // geocoderSearch is created in this branch, and in mode 2 by regeocoderSearch.
            if (adapter == null) {
                // The adapter holds PoiList itself, so the search callbacks change the list in
                // place and then only call notifyDataSetChanged.
                adapter = new PoiSearchAdapter1(appContext, PoiList);
                lv_list.setAdapter(adapter);
            }
            tipList = new ArrayList<>();
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        // Runs in every mode, including mode 2.
        hideLocationHint();
    }

    @Override
    protected void setListener() {
        searchButton.setOnClickListener(this);
        // In mode 2 the search box is hidden, so no text or tip listeners are attached.
        if (mFlagFrom != 2) {
            searchText.addTextChangedListener(this);
            searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideInput();
                    // Positions in the dropdown match tipList, because onGetInputtips builds the
                    // shown names from the same list in the same order.
                    if (tipList != null && tipList.size() > 0) {
                        showProgressDialog(null);
                        final Tip tip = tipList.get(position);

                        // Outside mode 2102 the tip's POI details are fetched first, so its type
                        // can be checked with isLegal and its city read. Mode 2102 returns the tip
                        // name at once.
                        if (mFlagFrom != 2102) {
                            PoiSearch poiSearch = new PoiSearch(LocationFragmentActivity.this, null);
                            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                                @Override
                                public void onPoiSearched(PoiResult poiResult, int i) {
                                }

                                @Override
                                public void onPoiItemSearched(PoiItem poi, int rCode) {
                                    closeProgressDialog();
                                    if (isLegal(poi)) {
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("RENT_CITY", poi.getCityName());
                                        intent1.putExtra("RENT_ADDRESS", tip.getName());
                                        intent1.putExtra("RENT_ADDRESSES", tip.getDistrict());
                                        // A tip can have no point; then no coordinates are put and
                                        // the caller gets only the name, district and city.
                                        if (tip.getPoint() != null) {
                                            LocBean loc = new LocBean();
                                            loc.setLat(tip.getPoint().getLatitude());
                                            loc.setLng(tip.getPoint().getLongitude());
                                            intent1.putExtra("rent_lat_lon", loc);
                                        }
                                        setResult(RESULT_OK, intent1);
                                        finish();
                                    } else {
                                        ToastManager.showLongToast("请选择公众场合！");
                                    }
                                }
                            });
                            // The progress dialog opened above is closed only in
                            // onPoiItemSearched.
                            poiSearch.searchPOIIdAsyn(tip.getPoiID());
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("RENT_ADDRESS", tip.getName());
                            setResult(RESULT_OK, intent1);
                            finish();
                        }
                    } else {
                        ToastManager.showLongToast("获取数据错误，请重新选择!");
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is destroyed here only if a fix never arrived, since stopLocation
        // nulls it after the first fix.
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The location client is only paused here. onResume starts it again until the first fix
        // clears it, so only one fix is taken per launch.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * Unlike onPause, this destroys the client and clears the field, so onResume cannot start it
     * again.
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
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                hideInput();
                finish();
                break;
            case R.id.img_right://选择地址
                hideInput();
                // The confirm button needs a non-empty list and, when an adapter exists, a row
                // marked as selected.
                if (PoiList.size() == 0) {
                    ToastManager.showLongToast("请选择地址");
                    return;
                }
                if (adapter != null && !adapter.isSelected()) {
                    ToastManager.showLongToast("请选择地址");
                    return;
                }
                // Without an adapter the first row is used. With one, the row the adapter last
                // marked as selected is used.
                int pos = 0;
                if (adapter != null) {
                    pos = adapter.getOldPosSelect();
                }
                // The result is not returned here. It is returned later, in the reverse-geocoding
                // callback, after the city has been found.
                getCityNameByLatLng(PoiList.get(pos));
                break;
            case R.id.tv_search:
                hideInput();
                showProgressDialog(null);
                // The keyword search runs in poiCity, which is the city of the last nearby search
                // or confirm, or empty if neither has run yet.
                doSearchQueryKeyword(poiCity, searchText.getText().toString());
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // Uses the search box's window token, so the keyboard is hidden even when another view has
        // focus.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    private void hideLocationHint() {
        // Despite its name, this first shows the hint. After 5 s it slides the hint up by its own
        // height over 1 s; for example, a 40 px tall hint at translation 0 moves to -40.
        locationHint.setVisibility(View.VISIBLE);
        locationHint.postDelayed(new Runnable() {
            public void run() {
                float translationY = locationHint.getHeight();
                float oriTy = locationHint.getTranslationY();
                ObjectAnimator anim = ObjectAnimator.ofFloat(locationHint, "translationY", oriTy, oriTy - translationY);
                anim.setDuration(1000);
                anim.start();
            }
        }, 5000);
    }

    /**
     * 判断是否在公众场合
     */
    private boolean isLegal(PoiItem poi) {
        // A POI counts as a public place only if its type text is non-empty and contains none of
        // the listed residential or lodging words (business residence, residential area, villa,
        // dormitory, community centre, accommodation service, in Chinese and English). A null POI
        // or an empty type is rejected.
        return poi != null && !TextUtils.isEmpty(poi.getTypeDes()) && (!poi.getTypeDes().contains("商务住宅")
                && !poi.getTypeDes().contains("住宅区")
                && !poi.getTypeDes().contains("别墅")
                && !poi.getTypeDes().contains("宿舍")
                && !poi.getTypeDes().contains("社区中心")
                && !poi.getTypeDes().contains("住宿服务")
                && !poi.getTypeDes().contains("Accommodation Service"));
    }

    // 定义了一个marker
    private void addMarker(LatLng latlng) {
        // Each call adds a new marker to the map, and geoMarker then refers to the newest one,
        // which onCameraChange moves.
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gaode));
        geoMarker = aMap.addMarker(markerOptions);
    }


    /**
     * 搜索Poi
     *
     * @param city
     * @param latlonPoint
     */
    protected void doSearchQuery1(final String city, final LatLonPoint latlonPoint) {
        // A new helper is made for each nearby search, so nextPage from the scroll listener
        // continues the latest one.
        poiSearchHelper = new PoiSearchHelper();
        poiCity = city;
        poiSearchHelper.startSearch(this, city, latlonPoint, new OnPoiSearchListener() {
            @Override
            public void onPreSearch(boolean isLoad) {
                // isLoad is true when the next page loads and false when a search starts fresh.
                // Only a fresh search clears the list and resets the selection to row 0.
                if (isLoad) {
                    mTvLoading.setVisibility(View.VISIBLE);
                } else {
                    PoiList.clear();
                    // Reverse geocoding runs alongside the nearby search, and onRegeocodeSearched
                    // appends the POIs it returns to the same list.
                    regeocoderSearch(latlonPoint);
                    if (adapter != null) {
                        adapter.setOldPosSelect(0);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onPostSearch(int pageNum) {
                closeProgressDialog();
                mTvLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSearChSuggest(String keyword) {
            }

            @Override
            public void onFetchData(List<PoiItem> data) {
                if (data != null && data.size() > 0) {
                    for (PoiItem poiItems : data) {
                        MyPoiItem item = new MyPoiItem();
                        // Every result is stamped with the search city, which getCityNameByLatLng
                        // replaces on confirm.
                        poiItems.setCityName(city);
                        item.setPoiItem(poiItems);
                        // Only the first item added to an empty list is marked selected, so after
                        // a fresh search the first row is preselected.
                        if (PoiList.size() == 0) {
                            item.setSelected(true);
                        }
                        PoiList.add(item);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The toast also shows when a page returns nothing and the list is still empty.
                if (PoiList.size() == 0) {
                    ToastManager.showShortToast(getString(R.string.no_result));
                }
            }
        });

    }


    /**
     * 关键字搜索
     *
     * @param city
     * @param keyword
     */
    protected void doSearchQueryKeyword(final String city, String keyword) {
        // An existing helper is reused, so after a keyword search the scroll listener pages
        // through the keyword results.
        if (poiSearchHelper == null) {
            poiSearchHelper = new PoiSearchHelper();
        }
        poiCity = city;
        poiSearchHelper.startSearch(this, city, keyword, new OnPoiSearchListener() {
            @Override
            public void onPreSearch(boolean isLoad) {
                if (isLoad) {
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
            public void onPostSearch(int pageNum) {
                closeProgressDialog();
                mTvLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSearChSuggest(String keyword) {
            }

            @Override
            public void onFetchData(List<PoiItem> data) {
                if (data != null && data.size() > 0) {
                    for (PoiItem poiItems : data) {
                        MyPoiItem item = new MyPoiItem();
                        poiItems.setCityName(city);
                        item.setPoiItem(poiItems);
                        // The selected flag is set before the filter. If the first result is
                        // rejected, the list is still empty, so the next result is also marked and
                        // may become the preselected row.
                        if (PoiList.size() == 0) {
                            item.setSelected(true);
                        }
                        // As in onRegeocodeSearched, only mode 2102 keeps residential results.
                        if (mFlagFrom != 2102) {
                            if (isLegal(poiItems)) {
                                PoiList.add(item);
                            }
                        } else {
                            PoiList.add(item);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (PoiList.size() == 0) {
                    ToastManager.showShortToast(getString(R.string.no_result));
                }
            }
        });

    }


    private void initLocation() {
        // Builds the client once. Later calls keep the existing client and its listener.
        if (mlocationClient == null) {
            //初始化client
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(myAMapLocationListener);
            // 设置定位模式为低功耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // Turns on world map tiles, so points abroad, where isAbroad is set, still get a base
            // map.
            MapsInitializer.loadWorldGridMap(true);
            // 设置定位参数
            mlocationClient.setLocationOption(locationOption);
        }
    }

    /**
     * 逆编码查询
     *
     * @param latLng
     */
    private void regeocoderSearch(LatLonPoint latLng) {
        // Created lazily here, because in mode 2 initData never creates it.
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        // Asks for the address within 300 metres of the point, in AMap coordinates. The reply goes
        // to this activity's onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLng, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 通过经纬度获取城市名称
     */
    private void getCityNameByLatLng(final MyPoiItem myPoiItem) {
        // Uses its own GeocodeSearch and listener, so the reply for the confirmed row is handled
        // here and never reaches the activity's onRegeocodeSearched, which fills the list.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    String cityname = "";
                    // If the city is empty, the province is used. If both are empty, the city name
                    // stays an empty string.
                    if (TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())) {
                        if (!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getProvince())) {
                            cityname = regeocodeResult.getRegeocodeAddress().getProvince();
                        }
                    } else {
                        cityname = regeocodeResult.getRegeocodeAddress().getCity();
                    }
                    myPoiItem.getPoiItem().setCityName(cityname);
                    poiCity = cityname;
                    // In mode 1 the confirm button only updates the row's city and poiCity, then
                    // stays on the screen without a result.
                    if (mFlagFrom == 1) {
                        return;
                    }
                    final Intent intent = new Intent();
                    if (mFlagFrom != 2102) {
                        // The match is by substring in either direction, so for example rentCity
                        // "上海" and a city "上海市" match. The check is skipped abroad or when
                        // rentCity is empty.
                        if (!isAbroad && !TextUtils.isEmpty(rentCity) && !rentCity.contains(poiCity) && !poiCity.contains(rentCity)) {
                            ToastManager.showShortToast("邀约地点请选择在" + rentCity + "内 ^_^");
                            return;
                        }
                        //调用默认的
                        if (TextUtils.isEmpty(myPoiItem.getPoiItem().getCityName())) {
                            intent.putExtra("RENT_CITY", SpHelper.getFilterCity());
                        } else {
                            intent.putExtra("RENT_CITY", myPoiItem.getPoiItem().getCityName());
                        }
                        intent.putExtra("RENT_ADDRESSES", myPoiItem.getPoiItem().getSnippet());
                        double lat = myPoiItem.getPoiItem().getLatLonPoint().getLatitude();
                        double lng = myPoiItem.getPoiItem().getLatLonPoint().getLongitude();
                        LocBean loc = new LocBean();
                        loc.setLat(lat);
                        loc.setLng(lng);
                        intent.putExtra("rent_lat_lon", loc);
                    }

                    // The title is put in every mode. In mode 2102 it is the only extra returned.
                    intent.putExtra("RENT_ADDRESS", myPoiItem.getPoiItem().getTitle());
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastManager.showShortToast("获取城市失败");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // The activity never sends a forward geocode through this object, so this runs
                // only if the library calls it anyway.
                ToastManager.showShortToast("获取城市失败");

            }
        });
        LatLonPoint latLonPoint = myPoiItem.getPoiItem().getLatLonPoint();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 逆编码
     *
     * @param regeocodeResult
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // The code treats 1000 as success. Any other code, or a reply with no POI list, only shows
        // the no-result toast.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getPois() != null) {
                // Abroad, the returned POIs are not used. A keyword search in the returned city
                // runs instead, using the district name, or the city name when the district is
                // empty, as the keyword.
                if (isAbroad) {
                    final String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                    String keyword = !TextUtils.isEmpty(district) ? district : regeocodeResult.getRegeocodeAddress().getCity();
                    doSearchQueryKeyword(regeocodeResult.getRegeocodeAddress().getCity(), keyword);
                } else {
                    // Appends without clearing, relying on the clear done by the nearby search's
                    // onPreSearch or by onCameraChangeFinish.
                    for (PoiItem poiItems : regeocodeResult.getRegeocodeAddress().getPois()) {
                        MyPoiItem item = new MyPoiItem();
                        item.setPoiItem(poiItems);
                        if (mFlagFrom != 2102) {
                            if (isLegal(poiItems)) {
                                PoiList.add(item);
                            }
                        } else {
                            PoiList.add(item);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastManager.showShortToast(getString(R.string.no_result));
            }
        } else {
            ToastManager.showShortToast(getString(R.string.no_result));
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or blank text does nothing, so clearing the box leaves the old tips and the button
        // state as they were.
        String newText = s.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            if (!isAbroad) {
                searchButton.setVisibility(View.GONE);
                String newCityName = rentCity;
                // Cuts rentCity before the first 市, or else before the first 省. For example,
                // "浙江省杭州市" contains 市, so it becomes "浙江省杭州".
                if (StringUtils.isNotNullOrEmpty(rentCity) && rentCity.contains("市")) {
                    newCityName = rentCity.substring(0, rentCity.indexOf("市"));
                } else if (StringUtils.isNotNullOrEmpty(rentCity) && rentCity.contains("省")) {
                    newCityName = rentCity.substring(0, rentCity.indexOf("省"));
                }
                InputtipsQuery inputquery = new InputtipsQuery(newText, newCityName);
                // Tips are limited to that city name.
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(LocationFragmentActivity.this, inputquery);
                inputTips.setInputtipsListener(LocationFragmentActivity.this);
                inputTips.requestInputtipsAsyn();
            } else {
                searchButton.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Only a success code replaces tipList and the dropdown. On any other code the raw code
        // number is shown as a toast.
        if (i == 1000) {
            List<String> listString = new ArrayList<String>();
            for (int j = 0; j < list.size(); j++) {
                listString.add(list.get(j).getName());
            }
            tipList = list;
            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.location_inputtips_item,
                    listString);
            searchText.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        } else {
            ToastManager.showShortToast("" + i);
        }
    }


    /**
     * 定位监听
     */
    public class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The dialog is closed on failure too. Only a fix with error code 0 moves the map and
            // starts a search.
            closeProgressDialog();
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                // Abroad means the country name is not "中国", the Chinese name for China. The flag
                // then decides whether a reverse geocode or a nearby search starts here, and
                // whether paging and input tips are used later.
                isAbroad = !"中国".equals(aMapLocation.getCountry());
                LatLng latLng = new LatLng(lat, lng);
                cityname = aMapLocation.getCity();
                addMarker(latLng);
                AMapUtil.moveCamera(aMap, latLng, false, AMAP_ZOOM_LEVEL);
                LatLonPoint llp = new LatLonPoint(lat, lng);
                if (isAbroad) {
                    regeocoderSearch(llp);
                } else {
                    // The nearby search gets the caller's rentCity, not the city of the fix, so in
                    // mode 2102 it runs with an empty city.
                    doSearchQuery1(rentCity, llp);
                }
                // The client is stopped after the first successful fix, so later updates are never
                // used.
                stopLocation();
            } else {
                ToastManager.showLongToast("请确认是否打开定位设置！");
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // While the map pans, the marker follows the camera centre, so it marks the point that the
        // next search will use.
        if (geoMarker != null && mFlagFrom != 2) {
            LatLng target = cameraPosition.target;
            geoMarker.setPosition(target);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs only after a drag that began with a touch, and never in mode 2. Camera moves made
        // in code leave isTouchMapMove false, so they do not search again.
        if (cameraPosition == null || !isTouchMapMove || mFlagFrom == 2) {
            return;
        }
        // The abroad flag is taken from the new camera position, so dragging across a border
        // switches the search path.
        isAbroad = cameraPosition.isAbroad;
        isTouchMapMove = false;
        if (isAbroad) {
            // Cleared here because onRegeocodeSearched only appends.
            PoiList.clear();
            regeocoderSearch(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
        } else {
            doSearchQuery1(rentCity, new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));

        }
    }

    /**
     * Gives callers the map controller created in onCreate. It is null before onCreate has run.
     */
    public AMap getAMap() {
        return aMap;
    }
}
