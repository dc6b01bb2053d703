/*
 * Lets the user pick a city and returns it to the caller with RESULT_OK and city_name, latitude
 * and longitude extras, or RESULT_CANCELED when leaving by back. initData seeds two placeholder
 * rows and requests the city list. onSuccess appends the parsed cities, builds ListAdapter and
 * only then starts locating. Locating moves locateProcess between 1 (in progress), 2 (city found)
 * and 3 (failed), and each result posts message 0 to handler, which re-attaches the adapter so row
 * 0 is redrawn. The letter bar jumps through alphaIndexer, which ListAdapter fills with the first
 * row of each sort value.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.GDCityModel.DataBean.HotBean;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.view.MyLetterListView;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ChooseCityInfoActivity extends BaseFragmentActivity implements View.OnClickListener, OnStringListener {

    private ListView allListView;
    private BaseAdapter adapter;
    private MyLetterListView letterListView;
    private LocationManager locationManager;
    private List<NewCityBean> listdata;
    private String currentCity;
    /**
     * Location state read by row 0: 1 while locating, 2 once currentCity is set, 3 after a
     * failure; it starts at 1 so the first draw shows the spinner.
     */
    private int locateProcess = 1;
    /**
     * Set from the fix handed to myLocation and returned as-is when the user taps the located city
     * in row 0.
     */
    private Double mLatitude, mLongitude;
    private String locactionCityCode;
    /**
     * Handed to the city-list parser together with listdata; the same list object then backs the
     * hot-city grid in row 1.
     */
    private List<HotBean> listhot;
    /**
     * Keyed by sort value, holding the first row that has that sort; rebuilt each time a
     * ListAdapter is constructed.
     */
    private HashMap<String, Integer> alphaIndexer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_city2);
        setTitleBarView(true, "城市选择");
    }

    @Override
    protected void findViewById() {
        allListView = (ListView) findViewById(R.id.lv_list);
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
    }

    @Override
    protected void initData() {
        listdata = new ArrayList<>();
        listhot = new ArrayList<>();
        allListView.setAdapter(adapter);
        HomeRentInfoModel homeRentInfoModel = HomeRentInfoModel.getInstance();
        alphaIndexer = new HashMap<>();
        // Rows 0 and 1 are reserved for the location row and the hot-city grid; getView,
        // getItemViewType and the click handlers all assume parsed cities start at index 2.
        NewCityBean CityBean0PW = new NewCityBean();
        CityBean0PW.setName("定位");
        CityBean0PW.setSort("0");
        listdata.add(CityBean0PW);

        NewCityBean CityBean0Hot = new NewCityBean();
        CityBean0Hot.setName("热门");
        CityBean0Hot.setSort("1");
        listdata.add(CityBean0Hot);

        // Closed again in onSuccess or onError when the request answers.
        showProgressDialog(null);
        homeRentInfoModel.getCityList2(this);

    }

    @Override
    protected void setListener() {

        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        allListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows 0 and 1 have their own click handlers inside their views, so only real city
                // rows are handled here.
                if (position >= 2) {
                    // The center string is longitude first: "116.4,39.9" gives longitude 116.4 and
                    // latitude 39.9.
                    String[]center=listdata.get(position).getCenter().split(",");
                    Intent intent = new Intent();
                    intent.putExtra("city_name", listdata.get(position).getName());
                    intent.putExtra("latitude", Double.parseDouble(center[1]));
                    intent.putExtra("longitude", Double.parseDouble(center[0]));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    //定位
    private void initLocation() {
        // The first lambda runs once location permission is granted; the second runs on denial.
        PermissionUtils.getInstance().checkLocationPermission(this, permissions -> {
            showProgressDialog(null);
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.getProviders(true);
            //这里选用的是低功耗的定位方式
            Criteria criteria = new Criteria();
            // A coarse, low-power criteria, so getBestProvider can pick a network-based provider
            // instead of insisting on GPS.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            //低功耗
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // Can be null or empty when no enabled provider matches; that case falls through to
            // the "cannot locate" branch.
            String provider = locationManager.getBestProvider(criteria, true);
            Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Prefers the GPS fix unless the passive one is at least 15 minutes newer: passive at
            // 1000 s and GPS at 400 s differ by 600 s, under 900 s, so the GPS fix is used.
            if (gpsLocation != null && location != null) {
                if ((location.getTime() - gpsLocation.getTime()) < (900 * 1000)) {
                    location = gpsLocation;
                }
            }

            // A cached fix under 15 minutes old (900 × 1000 ms) is used directly without
            // requesting updates.
            if (location != null && System.currentTimeMillis() - location.getTime() < (900 * 1000)) {
                //已获取当前位置
                myLocation(location);
            } else if (StringUtils.isNotNullOrEmpty(provider)) {
                // TabHomePageActivity.locationTime is a shared static timestamp: updates are
                // requested only if the last request anywhere was over 15 minutes ago; otherwise
                // the provider's cached fix is tried first.
                if (System.currentTimeMillis() - TabHomePageActivity.locationTime > (900 * 1000)) {
                    //获取位置距离上次获取时超过15分钟，重新定位
                    TabHomePageActivity.locationTime = System.currentTimeMillis();
                    // Updates every 2000 ms with no minimum distance go to locationListener and
                    // then to myLocation, which removes them after the first fix is sent for
                    // geocoding.
                    locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                } else {
                    //未获取当前位置，有好的provider
                    Location loc = locationManager.getLastKnownLocation(provider);
                    if (loc != null) {
                        myLocation(loc);
                    } else {
                        TabHomePageActivity.locationTime = System.currentTimeMillis();
                        locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                    }
                }
            } else {
                ToastManager.showLongToast("不可定位");
                closeProgressDialog();
                onLocateFailed();
            }
        }, list -> {
            onLocateFailed();
            // Denial marks the location row as failed, then offers a dialog whose buttons cancel
            // or open the permission settings.
            SettingService settingService = AndPermission.permissionSetting(ChooseCityInfoActivity.this);
            new AlertDialog.Builder(this)
                    .setTitle("定位服务未开启")
                    .setMessage("请在手机设置中开启定位服务")
                    .setNegativeButton(R.string.cancel, (dialog, which) -> settingService.cancel())
                    .setPositiveButton(R.string.start_locate, (dialog, which) -> settingService.execute())
                    .show();
        });
    }

    private void stopLocation() {
        // locationManager stays null until permission has been granted, so this can run before any
        // locating started.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    // Marks the location as failed and rebuilds the list, so row 0 offers a retry.
    private void onLocateFailed() {
        locateProcess = 3;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so no fix reaches myLocation after the activity is gone.
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response) {
        closeProgressDialog();
        if (response == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        initCityData2(response);
    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    private void initCityData2(String response) {
        // listdata already holds the two placeholder rows, so the parsed cities are appended from
        // index 2 onward.
        listdata.addAll(JsonUtils.getNewCityList2(response, listhot));
        adapter = new ListAdapter(ChooseCityInfoActivity.this, listdata, listhot);
        allListView.setAdapter(adapter);
        // Locating starts only after the adapter exists, because every locate result ends in
        // handler calling adapter.notifyDataSetChanged.
        initLocation();
        closeProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Returns no data, so the caller sees a plain cancel.
        if (v.getId() == R.id.img_back) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * "定位" and "热门" select rows 0 and 1; any other letter jumps only when alphaIndexer has a row
     * whose sort equals it.
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            String s2 = s;

            if ("定位".equals(s)) {
                allListView.setSelection(0);
                s2 = "";
            } else if ("热门".equals(s)) {
                allListView.setSelection(1);
                s2 = "";
            }

            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s2);
                allListView.setSelection(position);
            }
        }
    }

    /**
     * Three row kinds: row 0 shows the location state, row 1 a grid of hot cities, and later rows
     * show a city name with a letter header on the first city of each sort group.
     */
    public class ListAdapter extends BaseAdapter {
        final int VIEW_TYPE = 3;
        private Context context;
        private List<NewCityBean> list;
        private List<HotBean> hotList;
        private LayoutInflater inflater;
        /**
         * One shared field, reassigned on every city-row bind, not one holder per row.
         */
        ViewHolder holder;

        ListAdapter(Context context, List<NewCityBean> list, List<HotBean> listhot) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
            this.hotList = listhot;
            // Reassigns the activity's alphaIndexer: sorts "0","1","A","A","B" give {"0":0, "1":1,
            // "A":2, "B":4}, because a key is stored only when the sort differs from the previous
            // row's.
            alphaIndexer = new HashMap<>();

            for (int i = 0; i < this.list.size(); i++) {
                // 当前城市获取第一个首字母
                String currentStr = this.list.get(i).getSort();
                // 上一个城市
                String previewStr = (i - 1) >= 0 ? this.list.get(i - 1).getSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = this.list.get(i).getSort();
                    alphaIndexer.put(name, i);
                }
            }
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int i) {
            return this.list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            int count = getItemViewType(position);

            // Rows 0 and 1 are inflated fresh on each bind, so their text and listeners always
            // reflect the current locateProcess and hot list.
            if (position == 0) {
                convertView = inflater.inflate(R.layout.city_cur_item, null);
                final TextView tv_localcity = convertView.findViewById(R.id.tv_localcity);
                tv_localcity.setOnClickListener(v -> {
                    // State 2 returns the located city; state 3 restarts locating; during state 1
                    // a tap does nothing.
                    if (locateProcess == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("city_name", currentCity);
                        intent.putExtra("latitude", mLatitude);
                        intent.putExtra("longitude", mLongitude);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (locateProcess == 3) {
                        // Resets to state 1 and redraws first so the spinner shows while the
                        // previous listener is removed and a new attempt begins.
                        locateProcess = 1;
                        allListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        stopLocation();
                        currentCity = "";
                        initLocation();
                    }
                });
                ProgressBar pb_Locate = convertView.findViewById(R.id.pb_Locate);
                if (locateProcess == 1) {
                    tv_localcity.setText("正在定位");
                    pb_Locate.setVisibility(View.VISIBLE);

                } else if (locateProcess == 2) {
                    tv_localcity.setText(currentCity);
                    pb_Locate.setVisibility(View.GONE);
                } else if (locateProcess == 3) {
                    tv_localcity.setText("未定位到城市,请重新定位");
                    pb_Locate.setVisibility(View.GONE);
                }

            } else if (position == 1) {
                // Row 1 holds a nested GridView of hot cities with its own click listener, which
                // returns the tapped city the same way as a normal row.
                convertView = inflater.inflate(R.layout.city_hot_gridview, null);
                GridView gv = (GridView) convertView.findViewById(R.id.recent_city);
                gv.setOnItemClickListener((parent, view, position1, id) -> {
                    Intent intent = new Intent();
                    // Same "longitude,latitude" split as the main list, but read from the hot
                    // list.
                    String[]center=listhot.get(position1).getCenter().split(",");
                    intent.putExtra("city_name", hotList.get(position1).getName());
                    intent.putExtra("latitude", Double.parseDouble(center[1]));
                    intent.putExtra("longitude",  Double.parseDouble(center[0]));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
                HotCityAdapter ha = new HotCityAdapter(context, hotList);
                gv.setAdapter(ha);

            } else if (position > 1 && count != VIEW_TYPE) {
                // Every row from index 2 has view type 2, so a recycled view here is always a
                // city_all_item view carrying a ViewHolder tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.city_all_item, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.tv_letter);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_cityname);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (position >= 2) {

                    String alpha = this.list.get(position).getName();
                    holder.name.setText(alpha);

                    String currentStr = this.list.get(position).getSort();
                    // The letter header shows only on the first row of a sort group; for row 2 the
                    // previous row is the hot row with sort "1", so a letter header always shows
                    // there.
                    String previewStr = (position - 1) >= 0 ? this.list.get(position - 1).getSort() : " ";

                    if (!previewStr.equals(currentStr)) {
                        String name = this.list.get(position).getSort();
                        holder.alpha.setVisibility(View.VISIBLE);
                        holder.alpha.setText(name);
                    } else {
                        holder.alpha.setVisibility(View.GONE);
                    }

                }
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives rows 0 and 1 their own view types so the list never hands their views to city
            // rows or the other way round.
            if (position < 2) {
                return position;
            } else {
                return 2;
            }
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }

    /**
     * Fills the hot-city grid from the shared hot list, shortening long names to fit a cell.
     */
    class HotCityAdapter extends BaseAdapter {
        private Context context;
        private List<HotBean> hotCitys;
        private LayoutInflater inflater;

        HotCityAdapter(Context context, List<HotBean> hotCitys) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.hotCitys = hotCitys;
        }

        @Override
        public int getCount() {
            return this.hotCitys.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; the grid's click handler indexes the hot
            // list by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call, without reusing convertView.
            convertView = inflater.inflate(R.layout.city_hot_item, null);
            TextView city = (TextView) convertView.findViewById(R.id.tv_city);
            String cityName = hotCitys.get(position).getName();
            // Names of three or more characters are cut to three, or to two when they contain 香港
            // or 澳门: "香港特别行政区" shows as "香港"; names of one or two characters are shown whole.
            if (cityName.length() >= 3) {
                if (cityName.contains("香港") || cityName.contains("澳门")) {
                    city.setText(cityName.substring(0, 2));

                } else {
                    city.setText(cityName.substring(0, 3));
                }

            } else {
                city.setText(cityName);
            }
            return convertView;
        }

    }

    /**
     * Reverse-geocodes a fix to the city that row 0 shows and returns: state 2 once the city is
     * known, 3 if the lookup fails. A null location means failure: the state becomes 3 and network
     * provider updates are requested as a fallback.
     */
    private void myLocation(Location location) {
        // Closes the dialog opened in initLocation, whatever the outcome.
        closeProgressDialog();
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            // The same lookup as ChooseCityFragmentActivity's, with its reading of the answer.
            RequestUtils.get(getClass().getSimpleName(), ChooseCityFragmentActivity.geocoderUrl(location), new StringResponseCallback() {
                @Override
                public void requestSuccess(String result) {
                    try {
                        String city = ChooseCityFragmentActivity.cityOf(result);
                        if (city == null) {
                            onLocateFailed();
                            return;
                        }
                        currentCity = city;
                        locateProcess = 2;
                        handler.sendEmptyMessage(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onLocateFailed();
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    onLocateFailed();
                }
            });
            // Removes updates right after the lookup is sent, so later fixes do not start more
            // lookups; the answer still arrives through the callback.
            stopLocation();
        } else {
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
            }
            onLocateFailed();
        }
    }

    /**
     * Only onLocationChanged acts; each fix goes straight to myLocation.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Location changed
            myLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Provider被disable时触发此函数，比如GPS被关闭
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider被enable时触发此函数，比如GPS被打开
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        }

    };

    /**
     * Message 0 re-attaches the adapter and notifies it, which redraws row 0 with the current
     * locateProcess and currentCity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                allListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // Returning false also lets the handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });

}
