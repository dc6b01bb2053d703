/*
 * Lets the user pick a place on an AMap map and returns it to the caller, or, when the "what"
 * extra is 2, only shows a location passed in as a message. A starting point comes from the
 * LOC_BEAN extra or from a single device location fix. From that point a nearby POI search and a
 * reverse geocode fill the shared PoiList, which the list adapter shows. Dragging the map,
 * clearing the search box, or picking an input tip starts a new search into the same list. The
 * isAbroad flag picks between the nearby search and a reverse geocode followed by a keyword
 * search. The confirm button reverse geocodes the selected item to fill in its city, then sets the
 * result and finishes.
 */
package com.selrelix.kongxia.activity.order;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.amap.api.services.core.AMapException;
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
 * 定位
 */
public class LocationFragment2Activity extends BaseFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, TextWatcher, Inputtips.InputtipsListener, AMap.OnCameraChangeListener {


    private MapView mapView;
    private AMap aMap;
    private TextView locationHint;
    /**
     * Points at the marker from the latest addMarker call; onCameraChange moves it to follow the
     * camera target while the map is dragged.
     */
    private Marker geoMarker;
    /**
     * Last camera position reached after a touch-driven move; onTextChanged replays it to search
     * again when the search box is cleared.
     */
    private CameraPosition cameraPosition;

    private LocationMessage mMessageContent;
    /**
     * Mode read from the "what" extra: 2 only shows a received location, 2102 and 2103 change
     * filtering and the returned extras, and the default is 0.
     */
    private int mFlagFrom;

    /**
     * 定位
     */
    private AMapLocationClient mlocationClient;

    private GeocodeSearch geocoderSearch;// 地理编码
    /**
     * Only searchTestFun reads it: while true, the camera jumps to the first hit of the next
     * keyword search, then it turns false.
     */
    private boolean firstSearch = true;// 是否首次查询
    private boolean changeNullCity = false;
    /**
     * Set on each touch-down and by onTextChanged; onCameraChangeFinish searches only while it is
     * true and then clears it. Camera moves made by code while it is false therefore start no
     * search.
     */
    private boolean isTouchMapMove;// 判断是否是点击搜索，还是滑动地图

    private MyAMapLocationListener myAMapLocationListener;
    private AutoCompleteTextView searchText;// 输入搜索关键字,地址提示
    private View mSearchLayout;

    private TextView searchButton, mTvLoading;// 搜索
    private ListView lv_list;

    private PoiSearchAdapter1 adapter;
    private List<Tip> tipList;
    /**
     * Zoom level used by every camera move in this activity.
     */
    public static final float AMAP_ZOOM_LEVEL = 18f;
    /**
     * Shared by all searches and by list paging; doSearchQuery1 always replaces it, while the
     * keyword searches build one only when it is null.
     */
    private PoiSearchHelper poiSearchHelper;
    /**
     * rentCity comes from the CITYNAME extra and stays "" in mode 2102; poiCity is the city given
     * to the latest nearby or keyword search; cityname is set from the location fix.
     */
    private String rentCity = "", poiCity = "", cityname;
    /**
     * Backing list of the adapter. Each new search clears it before filling, and an item added
     * while it is empty is flagged as selected.
     */
    private List<MyPoiItem> PoiList = new ArrayList<>();
    private boolean isPoi;
    /**
     * Set from the fix's country and from each touch-driven camera position. When true, paging and
     * input tips are skipped and a reverse geocode runs in place of the nearby search.
     */
    private boolean isAbroad = false;//国内区域为false, 国外为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示地图
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity lifecycle forwarded to it, starting here with the saved
        // state.
        mapView.onCreate(savedInstanceState);

        if (aMap == null)
        {
            aMap = mapView.getMap();
            aMap.setOnMapTouchListener(event ->
            {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)
                {
                    isTouchMapMove = true;
                }
            });
            aMap.setOnCameraChangeListener(this);
        }

        // mFlagFrom, mMessageContent and isPoi are only set in initData, so this check and the
        // next depend on initData having run before this point.
        if (mFlagFrom == 2)
        {
            LatLng latLng = new LatLng(mMessageContent.getLat(), mMessageContent.getLng());
            addMarker(latLng);
            // 移动地图中心点
            AMapUtil.moveCamera(aMap, latLng, true, AMAP_ZOOM_LEVEL);

        }
        LocBean locBean = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
        // With a start point from the caller, no location fix is taken: the map centres on that
        // point and the nearby search runs in rentCity.
        if (isPoi && locBean != null)//POI
        {
            showProgressDialog(null);
            LatLonPoint searchLatlonPoint = new LatLonPoint(locBean.getLat(), locBean.getLng());
            AMapUtil.moveCamera(aMap, AMapUtil.convertToLatLng(searchLatlonPoint),
                    true, AMAP_ZOOM_LEVEL);
            addMarker(AMapUtil.convertToLatLng(searchLatlonPoint));
            doSearchQuery1(rentCity, searchLatlonPoint);

        }
        else
        {   //判断当前是否有定位权限
            // The listener must exist before initLocation, because initLocation hands it to the
            // new client.
            PermissionUtils.getInstance().checkLocationPermission(this, grantPermissions ->
            {
                showProgressDialog(null);
                myAMapLocationListener = new MyAMapLocationListener();
                initLocation();
                //开始定位
                mlocationClient.startLocation();
            }, deniedPermissions ->
            {
                // On denial, a dialog offers to open the system permission settings or cancel.
                final SettingService settingService = AndPermission.permissionSetting(this);
                new AlertDialog.Builder(this)
                        .setTitle("定位服务未开启")
                        .setMessage("请在手机设置中开启定位服务")
                        .setNegativeButton(R.string.cancel, (dialog, which) -> settingService.cancel())
                        .setPositiveButton(R.string.start_locate, (dialog, which) -> settingService.execute()).show();
            });
        }

    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.activity_rent_location2);
    }

    @Override
    protected void findViewById()
    {
        locationHint = (TextView) findViewById(R.id.location_hint);
        mSearchLayout = findViewById(R.id.ll_search);
        searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
        searchButton = (TextView) findViewById(R.id.tv_search);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Paging starts only when scrolling stops with the last row in view. getCount
                // includes the footer, so with 20 POIs the count is 21 and the footer at index 20
                // must be visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    if (!isAbroad && (view.getLastVisiblePosition() == view.getCount() - 1))
                    {
                        //可以在这里加载新的数据项了哦！
                        if (poiSearchHelper != null)
                        {
                            poiSearchHelper.nextPage();
                        }

                        // 如果是用户自己输入keyWord的情况，poiQuery需要额外变更
                        if (poiSearchHelper != null && !TextUtils.isEmpty(searchText.getText().toString()))
                        {
                            // When the box has text, a second page step runs on top of nextPage.
                            poiSearchHelper.nextPage2();//添加 touchQuery 的pageNum
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        // Footer row whose loading text is shown by onPreSearch for a next page and hidden again
        // in onPostSearch.
        View foterView = getLayoutInflater().inflate(R.layout.footerview_choose_address, null);
        mTvLoading = (TextView) foterView.findViewById(R.id.tv_loading);
        lv_list.addFooterView(foterView);

    }

    @Override
    protected void initData()
    {
        mFlagFrom = getIntent().getIntExtra("what", 0);
        // Display-only mode: search box and list are hidden, and the location comes from the
        // parcelable "location" extra.
        if (mFlagFrom == 2)
        {
            setTitleBarView(true, "位置");
            mSearchLayout.setVisibility(View.GONE);
            lv_list.setVisibility(View.GONE);
            mMessageContent = getIntent().getParcelableExtra("location");
        }
        else
        {
            // Mode 2102 reads neither CITYNAME nor IS_POI, so rentCity stays "" and isPoi stays
            // false.
            if (mFlagFrom == 2102)
            {
                setTitleBarView(true, "选择地点", true);
            }
            else
            {
                setTitleBarView(true, "选择地点", true);
                // Mode 2103 replaces the hint and sets a second title over the one just set.
                if (mFlagFrom == 2103)
                {
                    locationHint.setText(getResources().getString(R.string.location_daren_hint));
                    setTitleBarView(true, "选择具体地点", true);
                }
                rentCity = getIntent().getStringExtra("CITYNAME");
                isPoi = getIntent().getBooleanExtra("IS_POI", false);

            }
            imgTitleRight.setImageResource(R.mipmap.icon_confirm);
            searchText.clearFocus();
            // The adapter is bound to PoiList once; later searches only change the list and notify
            // it.
            if (adapter == null)
            {
                adapter = new PoiSearchAdapter1(appContext, PoiList);
                lv_list.setAdapter(adapter);
            }
            tipList = new ArrayList<Tip>();
            // Geocoder used by regeocoderSearch; its results arrive in this activity's
            // onRegeocodeSearched.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);



        }

        // Runs in every mode, so the hint also slides away in display-only mode.
        hideLocationHint();
    }


    @Override
    protected void setListener()
    {

        searchButton.setOnClickListener(this);
        // Text watching and tip selection are only wired outside display-only mode.
        if (mFlagFrom != 2)
        {
            searchText.addTextChangedListener(this);// 添加文本输入框监听事件
        }
        // 选择item后执行搜索
        if (mFlagFrom != 2)
        {
            searchText.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    hideInput();
                    // tipList is replaced by each onGetInputtips call, so an index from the
                    // dropdown matches the names shown. The search itself runs on the box text in
                    // rentCity, with firstSearch reset so the camera moves to the first hit.
                    if (tipList != null && tipList.size() > 0)
                    {
                        Tip tip = tipList.get(position);
                        PoiList.clear();
                        firstSearch = true;
                        searchTestFun(true, searchText.getText().toString(), rentCity);
                        hideInput();
                    }
                    else
                    {
                        ToastManager.showLongToast("获取数据错误，请重新选择!");
                    }
                }
            });
        }
        // Any IME action or Enter key starts a new keyword search; returning true consumes the
        // event. Selection is reset to the first row.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                PoiList.clear();
                if (adapter != null)
                    adapter.setOldPosSelect(0);
                firstSearch = true;
                searchTestFun(true, searchText.getText().toString(), rentCity);
                hideInput();
                return true;
            }
        });


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The map view and any live location client are both released with the activity.
        mapView.onDestroy();
        if (null != mlocationClient)
        {
            mlocationClient.onDestroy();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
        // The client is only stopped here, so onResume can restart a fix that is still pending. A
        // new client is only built by the permission callback in onCreate.
        if (null != mlocationClient)
        {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation()
    {
        // The field is nulled afterwards, so onPause and onResume stop touching the client once
        // the first fix has arrived.
        if (null != mlocationClient)
        {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
        // Restarts location only while a client still exists, that is before the first successful
        // fix.
        if (null != mlocationClient)
        {
            mlocationClient.startLocation();
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back:
                hideInput();
                finish();
                break;
            case R.id.img_right:
                hideInput();
                // Confirm needs a non-empty list and, when an adapter exists, a selected row.
                if (PoiList.size() == 0)
                {
                    ToastManager.showLongToast("请选择地址");
                    return;
                }
                if (adapter != null && !adapter.isSelected())//adapter.isSelected()是防止返回地址有误
                {
                    ToastManager.showLongToast("请选择地址");
                    return;
                }

                // Index of the selected row in the adapter, used to read PoiList; it is only valid
                // while the list has not been changed under the adapter.
                int position = adapter != null ? adapter.getOldPosSelect() : 0;
                MyPoiItem mPoiItem = PoiList.get(position);

                // The result is set and the activity finished later, inside the reverse geocode
                // callback.
                getCityNameByLatLng(mPoiItem);
                break;
            // The search button is only made visible abroad by onTextChanged; it runs a keyword
            // search in poiCity, the city of the last search.
            case R.id.tv_search:
                hideInput();
                showProgressDialog(null);
                doSearchQueryKeyword(poiCity, searchText.getText().toString());
                break;

        }
    }

    /**
     * Keyword search that keeps the current helper and appends results through isLegal. Callers
     * clear PoiList first, because this method never clears it.
     */
    private void searchTestFun(final boolean isNewSearch, final String keyword, String city)
    {
        if (poiSearchHelper == null)
        {
            poiSearchHelper = new PoiSearchHelper();
        }
        poiSearchHelper.startSearch(this, city, keyword, new OnPoiSearchListener()
        {
            @Override
            public void onPreSearch(boolean isNextPage)
            {
            }

            @Override
            public void onPostSearch(int code)
            {
            }

            @Override
            public void onFetchData(List<PoiItem> lists)
            {
                // Only this method sets changeNullCity, and only once, on the first empty result.
                if ((lists == null || lists.size() == 0) && !changeNullCity)
                {
                    changeNullCity = true;
                }

                if (lists != null && lists.size() > 0)
                {
                    if (firstSearch)
                    {
                        firstSearch = false;
                        LatLonPoint latLonPoint = lists.get(0).getLatLonPoint();
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        AMapUtil.moveCamera(aMap, latLng, false, AMAP_ZOOM_LEVEL);
                    }
                    for (PoiItem item : lists)
                    {
                        MyPoiItem myPoiItem = new MyPoiItem();
                        myPoiItem.setPoiItem(item);
                        // The selected flag is set before isLegal is checked, so if the first item
                        // is dropped the next one sees an empty list and is flagged in its place.
                        if (PoiList.size() == 0)
                        {
                            myPoiItem.setSelected(true);
                        }
                        if (isLegal(myPoiItem.getPoiItem()))
                            PoiList.add(myPoiItem);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }


            // When the helper suggests another city, the same keyword is searched there.
            // firstSearch is set false first, so that retry leaves the camera where it is.
            @Override
            public void onSearChSuggest(String city)
            {
                firstSearch = false;
                searchTestFun(false, keyword, city);
            }
        });
    }

    /**
     * 输入事件结束后隐藏软键盘
     */
    private void hideInput()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    private void hideLocationHint()
    {
        locationHint.setVisibility(View.VISIBLE);
        // Shows the hint and, 5000 ms later, slides it up by its own height over 1000 ms; with a
        // height of 120 px and translationY 0 it ends at -120.
        locationHint.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                float height = locationHint.getHeight();
                float willMoveY = locationHint.getTranslationY();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(locationHint, "translationY", willMoveY, willMoveY - height);
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            }
        }, 5000);
    }

    private boolean isLegal(PoiItem item)
    {  //过滤住宅、住宿类地点
        // Drops null items, items with an empty type description, and any whose type description
        // contains one of the residential or lodging category substrings.
        return item != null && !TextUtils.isEmpty(item.getTypeDes())
                && !item.getTypeDes().contains("商务住宅")
                && !item.getTypeDes().contains("住宅区")
                && !item.getTypeDes().contains("别墅")
                && !item.getTypeDes().contains("宿舍")
                && !item.getTypeDes().contains("社区中心")
                && !item.getTypeDes().contains("住宿服务")
                && !item.getTypeDes().contains("Accommodation Service");
    }

    /**
     * 地图显示
     */
    private void addMarker(LatLng latlng)
    {
        // Each call adds a new marker; only the latest is kept in geoMarker, and earlier ones stay
        // on the map.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gaode));
        geoMarker = aMap.addMarker(markerOptions);
    }

    /**
     * Nearby search around a point that always starts with a new helper. The first page also
     * starts a reverse geocode of the same point, so two async callbacks append to PoiList in
     * whatever order they arrive.
     */
    protected void doSearchQuery1(String city, LatLonPoint searchLatlonPoint)
    {
        poiSearchHelper = new PoiSearchHelper();
        poiCity = city;
        poiSearchHelper.startSearch(this, poiCity, searchLatlonPoint, new OnPoiSearchListener()
        {
            @Override
            public void onPreSearch(boolean isNextPage) //开始搜索
            {
                if (isNextPage)
                {
                    mTvLoading.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Clearing happens here rather than at the call site, so the list is only
                    // emptied once the search actually begins.
                    PoiList.clear();
                    regeocoderSearch(searchLatlonPoint);
                    if (adapter != null)
                    {
                        adapter.setOldPosSelect(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPostSearch(int count) //结束搜索
            {
                closeProgressDialog();
                mTvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFetchData(List<PoiItem> lists)
            {
                // Unlike the keyword searches, items here skip the isLegal filter.
                if (lists != null && lists.size() > 0)
                {
                    for (PoiItem item : lists)
                    {
                        MyPoiItem myPoiItem = new MyPoiItem();
                        Log.e("demoLocation", "搜索到的城市：" + item.getCityName() + "  " + item.getDirection());
                        myPoiItem.setPoiItem(item);
                        if (PoiList.size() == 0)
                        {
                            myPoiItem.setSelected(true);
                        }
                        PoiList.add(myPoiItem);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                // The toast is decided after each fetch, so it reflects the whole accumulated
                // list, not just this page.
                if (PoiList.size() == 0)
                {
                    ToastManager.showShortToast(getString(R.string.no_result));
                }
            }

            @Override
            public void onSearChSuggest(String city)
            {

            }
        });

    }

    /**
     * Keyword search in the given city. It reuses the current helper and clears PoiList when the
     * first page starts.
     */
    protected void doSearchQueryKeyword(String city, String keyword)
    {
        if (poiSearchHelper == null)
        {
            poiSearchHelper = new PoiSearchHelper();
        }
        poiCity = city;
        poiSearchHelper.startSearch(this, poiCity, keyword, new OnPoiSearchListener()
        {
            @Override
            public void onPreSearch(boolean isNextPage) //开始搜索
            {
                if (isNextPage)
                {
                    mTvLoading.setVisibility(View.VISIBLE);
                }
                else
                {
                    PoiList.clear();
                    if (adapter != null)
                    {
                        adapter.setOldPosSelect(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPostSearch(int count) //结束搜索
            {
                closeProgressDialog();
                mTvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFetchData(List<PoiItem> lists)
            {
                if (lists != null && lists.size() > 0)
                {
                    for (PoiItem item : lists)
                    {
                        MyPoiItem myPoiItem = new MyPoiItem();
                        myPoiItem.setPoiItem(item);
                        if (PoiList.size() == 0)
                        {
                            myPoiItem.setSelected(true);
                        }
                        // Mode 2102 keeps every result; the other modes filter through isLegal.
                        if (mFlagFrom != 2102)
                        {
                            if (isLegal(item))
                            {
                                PoiList.add(myPoiItem);
                            }
                        }
                        else
                        {
                            PoiList.add(myPoiItem);
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                if (PoiList.size() == 0)
                {
                    ToastManager.showShortToast(getString(R.string.no_result));
                }
            }

            @Override
            public void onSearChSuggest(String city)
            {

            }
        });

    }

    /**
     * Handles the single location fix: it marks the spot, centres the map and starts the search
     * for the current region.
     */
    public class MyAMapLocationListener implements AMapLocationListener
    {
        @Override
        public void onLocationChanged(AMapLocation amapLocation)
        {
            // The progress dialog from the permission callback is closed on both success and
            // failure.
            closeProgressDialog();
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
            {

                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                // Any country name other than this exact string counts as abroad, and the same is
                // true when the country is null.
                isAbroad = !("中国".equals(amapLocation.getCountry()));
                LatLng latlng = new LatLng(latitude, longitude);
                cityname = amapLocation.getCity();
                addMarker(latlng);
                AMapUtil.moveCamera(aMap, latlng, false, AMAP_ZOOM_LEVEL);// 移动地图中心点
                LatLonPoint searchLatlonPoint = new LatLonPoint(latitude, longitude);
                if (isAbroad)
                {
                    // Abroad, the reverse geocode result drives a keyword search by district or
                    // city; at home, the nearby search runs directly.
                    regeocoderSearch(searchLatlonPoint);
                }
                else
                {
                    doSearchQuery1(rentCity, searchLatlonPoint);
                }

                // This takes a single fix: the client is stopped and destroyed after the first
                // successful location.
                stopLocation();// 停止定位

            }
            else
            {
                // On failure the client is not stopped, so it may deliver another fix.
                ToastManager.showLongToast("请确认是否打开定位设置！");
            }
        }
    }

    /**
     * Builds the client once, with the battery-saving mode and the listener created just before in
     * onCreate.
     */
    private void initLocation()
    {
        if (mlocationClient == null)
        {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(myAMapLocationListener);
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // Enables the SDK's world grid map, which the abroad paths rely on to show places
            // outside the country.
            MapsInitializer.loadWorldGridMap(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }

    }


    /**********************  地理编码 *********************************/

    /*
     * latlon：地理坐标点
     */
    private void regeocoderSearch(LatLonPoint latlon)
    {

        // Reverse geocode within 300 meters, using AMap coordinates. geocoderSearch is created in
        // initData when mFlagFrom is not 2, and here otherwise.
        if (geocoderSearch == null)
        {
            // A geocoder created here gets this activity as its listener, just like the one from
            // initData.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
        RegeocodeQuery query = new RegeocodeQuery(latlon, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 经纬度获取城市名字
     */

    private void getCityNameByLatLng(final MyPoiItem myPoiItem)
    {
        // A separate geocoder with its own listener, so this lookup does not reach the activity's
        // onRegeocodeSearched, which would append POIs to the list.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
        {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode)
            {
                // 逆地理编码查询回调
                if (result != null && result.getRegeocodeAddress() != null)
                {
                    String   cityName = "";
                    // City falls back to province, then to "", when the reverse geocode leaves it
                    // empty.
                    if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity()))
                    {
                        cityName = result.getRegeocodeAddress().getCity();
                    }
                    else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince()))
                    {
                        cityName = result.getRegeocodeAddress().getProvince();
                    }
                    myPoiItem.getPoiItem().setCityName(cityName);
                    // In mode 2103 a non-empty city must equal rentCity exactly, so "杭州市" and "杭州"
                    // count as different and the selection is refused.
                    if (mFlagFrom == 2103
                            && !TextUtils.isEmpty(myPoiItem.getPoiItem().getCityName()) && !myPoiItem.getPoiItem().getCityName().equals(rentCity))
                    {
                        //详细地址和接单城市要一致
                        ToastManager.showShortToast("您选择的地址和选择的城市不一致，请重新选择");
                        return;
                    }
                    // Mode 1 only updates the item's city name; it sets no result and does not
                    // finish.
                    if (mFlagFrom != 1)
                    {
                        Intent intent = new Intent();
                        // Mode 2102 returns only the title and province; the other modes also
                        // return city, snippet and coordinates.
                        if (mFlagFrom != 2102)
                        {
                            if (TextUtils.isEmpty(myPoiItem.getPoiItem().getCityName()))
                            {
                                // With no city name, the filter city kept by SpHelper is returned
                                // instead.
                                intent.putExtra("RENT_CITY", SpHelper.getFilterCity());
                            }
                            else
                            {
                                intent.putExtra("RENT_CITY", myPoiItem.getPoiItem().getCityName());
                            }
                            intent.putExtra("RENT_ADDRESSES", myPoiItem.getPoiItem().getSnippet());
                            double lat = myPoiItem.getPoiItem().getLatLonPoint().getLatitude();
                            double lon = myPoiItem.getPoiItem().getLatLonPoint().getLongitude();
                            LocBean bean = new LocBean();
                            bean.setLat(lat);
                            bean.setLng(lon);
                            intent.putExtra("rent_lat_lon", bean);
                        }
                        intent.putExtra("RENT_ADDRESS", myPoiItem.getPoiItem().getTitle());
                        intent.putExtra("RENT_PROVINCE", myPoiItem.getPoiItem().getProvinceName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
                else
                {
                    ToastManager.showShortToast("获取城市失败");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode)
            {
                // 地理编码查询回调
                ToastManager.showShortToast("获取城市失败");
            }
        });
        // The lookup uses the selected POI's own point with the same 300 m radius as
        // regeocoderSearch.
        LatLonPoint locationPoint = myPoiItem.getPoiItem().getLatLonPoint();
        RegeocodeQuery query = new RegeocodeQuery(locationPoint, 300, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Map state is saved along with the activity state so mapView.onCreate can restore it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {

        // Results of regeocoderSearch. Abroad, it starts a keyword search; at home, it appends the
        // nearby POIs to the list that doSearchQuery1 is filling.
        if (rCode == AMapException.CODE_AMAP_SUCCESS)
        {
            // The POI list must be non-null even on the abroad path, which does not use it.
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getPois() != null)
            {
                if (isAbroad)
                {
                    // Keyword is the district, or the city when the district is empty. The keyword
                    // search clears PoiList when it starts, so the POIs added by earlier steps are
                    // dropped.
                    String keyword = result.getRegeocodeAddress().getDistrict();
                    if (TextUtils.isEmpty(keyword))
                    {
                        keyword = result.getRegeocodeAddress().getCity();
                    }
                    doSearchQueryKeyword(result.getRegeocodeAddress().getCity(), keyword);
                }
                else
                {
                    for (PoiItem item : result.getRegeocodeAddress().getPois())
                    {
                        MyPoiItem myPoiItem = new MyPoiItem();
                        myPoiItem.setPoiItem(item);
                        // Items added here get no selected flag, unlike those from the POI search
                        // helper.
                        if (mFlagFrom != 2102)
                        {
                            if (isLegal(item))
                            {
                                PoiList.add(myPoiItem);
                            }
                        }
                        else
                        {
                            PoiList.add(myPoiItem);
                        }
                    }
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            else
            {
                ToastManager.showShortToast(getString(R.string.no_result));
            }
        }
        else
        {
            ToastManager.showShortToast(getString(R.string.no_result));
        }
    }

    // 根据控件的地址得到经纬度
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode)
    {
    }

    /**********************  TextWatcher 方法 *********************************/

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String newText = s.toString().trim();
        // Non-empty text asks for input tips at home; abroad it only shows the search button,
        // since tips are not requested there.
        if (!AMapUtil.IsEmptyOrNullString(newText))
        {
            if (!isAbroad)
            {
                searchButton.setVisibility(View.GONE);
                String city = rentCity;
                // Input tips need the bare city name: "杭州市" is cut at the first "市" to "杭州", and a
                // province name is cut at "省". An empty rentCity stays "".
                if (StringUtils.isNotNullOrEmpty(rentCity) && rentCity.contains("市"))
                {
                    city = rentCity.substring(0, rentCity.indexOf("市"));
                }
                else if (StringUtils.isNotNullOrEmpty(rentCity) && rentCity.contains("省"))
                {
                    city = rentCity.substring(0, rentCity.indexOf("省"));
                }
                InputtipsQuery inputquery = new InputtipsQuery(newText, city);
                // Tips are limited to that city.
                inputquery.setCityLimit(true);//限制在当前城市
                Inputtips inputTips = new Inputtips(this, inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
            }
            else
            {
                searchButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Clearing the box restores the spot results. Before any touch-driven move, it uses
            // the LOC_BEAN start point if one was passed in; after one, it replays the last camera
            // position.
            if (cameraPosition == null)
            {
                LocBean locBean = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
                if (locBean != null)
                {
                    LatLonPoint searchLatlonPoint = new LatLonPoint(locBean.getLat(), locBean.getLng());
                    doSearchQuery1(rentCity, searchLatlonPoint);
                }
            }
            else
            {
                // The flag must be set first, or onCameraChangeFinish would ignore the replayed
                // position.
                isTouchMapMove = true; // 主动触发onCameraChangeFinish事件，重新搜索
                onCameraChangeFinish(cameraPosition);
            }
        }
    }

    /********************** 搜索提示下拉列表 回调 *********************************/

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode)
    {
        // Tip names fill the dropdown through a new ArrayAdapter, and tipList is kept so a clicked
        // index maps back to its Tip.
        if (rCode == AMapException.CODE_AMAP_SUCCESS)
        {// 正确返回
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++)
            {
                listString.add(tipList.get(i).getName());
            }
            this.tipList = tipList;
            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.location_inputtips_item, listString);
            searchText.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        }
        else
        {
            // On failure, only the raw code is shown.
            ToastManager.showShortToast("" + rCode);
        }
    }

    /********************* 地图拖动监听 **************************/

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        // While the camera moves, the latest marker tracks the map centre, except in display-only
        // mode.
        if (geoMarker != null && mFlagFrom != 2)
        {
            LatLng latlng = cameraPosition.target;
            geoMarker.setPosition(latlng);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {
        // Only touch-driven moves, or moves replayed from onTextChanged, start a new search at the
        // map centre.
        if (cameraPosition != null && isTouchMapMove)
        {
            this.cameraPosition = cameraPosition;
            isAbroad = cameraPosition.isAbroad;
            isTouchMapMove = false;
            if (isAbroad)
            {
                // The abroad path clears the list here because regeocoderSearch does not; the
                // nearby search clears it in its own onPreSearch.
                PoiList.clear();
                regeocoderSearch(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }
            else
            {
                doSearchQuery1(rentCity, new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
            }
        }
    }

    /**
     * Exposes the map instance held by this activity.
     */
    public AMap getAMap()
    {
        return aMap;
    }


}
