/*
 * Lets the user pick a city and returns it to the caller as the "city_name" extra with RESULT_OK,
 * setting RMApplication.needUpdate; list and grid picks also store the city's latitude and
 * longitude through SpHelper. initData seeds two header rows and requests the full city list; when
 * it arrives, initCityData2 appends the cities, builds ListAdapter and only then starts
 * initLocation. Location fixes flow through myLocation into a reverse-geocode request whose answer
 * sets currentCity and locateProcess, and each state change rebuilds the list through handler
 * message 0 so row 0 shows the new state. ListAdapter draws row 0 as the located city, row 1 as a
 * grid of hot cities, and the rest as cities with letter headers indexed in alphaIndexer for the
 * side letter bar.
 */
package com.selrelix.kongxia.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.GDCityModel;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.view.MyLetterListView;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnStringListener {

    private ListView allListView;
    private MyLetterListView letterListView;
    /**
     * Maps each sort key to the first row holding it; rebuilt by each ListAdapter and read by
     * LetterListViewListener.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Rows shown by ListAdapter: index 0 is the location row, 1 the hot-city row, and cities start
     * at index 2, so list positions index this list directly.
     */
    private List<NewCityBean> listdata;
    /**
     * Hot cities backing the grid in row 1; the same list object is handed to
     * JsonUtils.getNewCityList2 and then to ListAdapter.
     */
    private List<GDCityModel.DataBean.HotBean> listhot;
    private LocationManager locationManager;
    /**
     * Null until the city list arrives: initData sets this null adapter on the list, and
     * initCityData2 replaces it.
     */
    private BaseAdapter adapter;
    /**
     * Name of the reverse-geocoded city, meaningful only while locateProcess is 2.
     */
    private String currentCity;

    private int locateProcess = 1;//定位进行状态  1:正在定位  2:定位成功  3:定位失败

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
        HomeRentInfoModel.getInstance();
        alphaIndexer = new HashMap<String, Integer>();
        // The two sentinel rows go first so their sort keys "0" and "1" sit at rows 0 and 1 and
        // cities begin at position 2, which onItemClick and getView rely on.
        NewCityBean city = new NewCityBean();
        city.setName("定位");
        city.setSort("0");
        listdata.add(city);
        NewCityBean city2 = new NewCityBean();
        city2.setName("热门");
        city2.setSort("1");
        listdata.add(city2);
        // Closed again by onSuccess, onError or a successful geocode.
        showProgressDialog(null);
        //全部城市
        HomeRentInfoModel.getInstance().getCityList2(this);
    }

    @Override
    protected void setListener() {
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        allListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows 0 and 1 handle taps inside their own views, so only city rows are taken
                // here.
                if (position >= 2) {
                    // The center is "longitude,latitude": for "116.4,39.9" latitude is stored as
                    // 39.9 and longitude as 116.4.
                    String[] latLon = listdata.get(position).getCenter().split(",");
                    SpHelper.saveLatitude(Double.parseDouble(latLon[1]));
                    SpHelper.saveLongitude(Double.parseDouble(latLon[0]));
                    RMApplication.needUpdate = true;
                    Intent intent = new Intent();
                    intent.putExtra("city_name", listdata.get(position).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // 获取位置管理服务
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.getProviders(true);
        // 查找到服务信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 粗略精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位方式
        //通过被动更新方式
        Location curlocation = locationManager.getLastKnownLocation("passive");
        //GPS定位与被动定位相差15分钟内时，使用GPS定位
        Location gpsLocation = locationManager.getLastKnownLocation("gps");
        // The GPS fix replaces the passive one unless the passive fix is at least 15 minutes
        // newer; a passive fix taken 10 minutes after the GPS one still yields the GPS fix.
        if (gpsLocation != null && curlocation != null) {
            if (curlocation.getTime() - gpsLocation.getTime() < 15 * 60 * 1000) {
                curlocation = gpsLocation;
            }
        }
        //最近一次定位在15分钟内则直接使用
        if (curlocation != null && (System.currentTimeMillis() - curlocation.getTime()) < 15 * 60 * 1000) {
            myLocation(curlocation);
        } else {
            if (StringUtils.isNotNullOrEmpty(provider)) {
                //若超过15分钟 则主动获取定位信息 默认15分钟更新一次
                if (System.currentTimeMillis() - TabHomePageActivity.locationTime > 15 * 60 * 1000) {
                    TabHomePageActivity.locationTime = System.currentTimeMillis();
                    // Updates come every 2000 ms with no minimum distance and keep arriving until
                    // stopLocation runs after a successful geocode or in onDestroy.
                    locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                } else {
                    Location location = locationManager.getLastKnownLocation(provider); // 通过最佳定位方式获取位置
                    //如果位置信息不为空则 更新一次定位
                    if (location != null) {
                        myLocation(location);
                    } else {
                        // No cached fix exists, so updates start despite the throttle and its time
                        // is reset.
                        TabHomePageActivity.locationTime = System.currentTimeMillis();
                        locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
                    }
                }
            } else {
                // No enabled provider matches the criteria, so row 0 switches straight to the
                // failed state.
                ToastManager.showLongToast("不可定位");
                onLocateFailed();
            }
        }
    }

    /**
     * Turns a fix into a city name asynchronously; the request is tagged with this class's simple
     * name.
     */
    private void myLocation(Location location) {
        if (location != null) {
            String url = geocoderUrl(location);
            LogUtil.e("逆地理编码Url", url);
            RequestUtils.get(getClass().getSimpleName(), url, new StringResponseCallback() {
                @Override
                public void requestSuccess(String result) {
                    closeProgressDialog();
                    LogUtil.e("逆地理编码", result);
                    try {
                        String city = cityOf(result);
                        // A missing or non-"0" status sets the failed state so row 0 offers a
                        // retry.
                        if (city != null) {
                            currentCity = city;
                            locateProcess = 2;
                            // The handler rebuilds the list so row 0 shows currentCity; updates
                            // stop only here, so after a failed lookup any later fix calls
                            // myLocation again.
                            handler.sendEmptyMessage(0);
                            stopLocation();
                        } else {
                            onLocateFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key in the answer lands here, since cityOf uses getJSONObject
                        // and getString.
                        onLocateFailed();
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    onLocateFailed();
                }
            });
        } else {
            // A null fix falls back to network-provider updates, which need the locationManager
            // set by initLocation.
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
            }
        }
    }

    /** The Tianditu reverse-geocode request of a fix: the JSON {"lon":…,"lat":…,"ver":1} in postStr. */
    static String geocoderUrl(Location location) {
        JSONObject postStrObject = new JSONObject();
        try {
            postStrObject.put("lon", location.getLongitude());
            postStrObject.put("lat", location.getLatitude());
            postStrObject.put("ver", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Constants.TIANDITU_GEOCODER_URL + "/geocoder?postStr=" + postStrObject.toString() + "&type=geocode&tk=YOUR_TIANDITU_KEY";
    }

    /**
     * The city of a reverse-geocode answer, or its province when the answer carries no city; null
     * when the status is missing or not "0".
     */
    static String cityOf(String result) throws JSONException {
        JSONObject resultJson = new JSONObject(result);
        if (!resultJson.has("status") || !"0".equals(resultJson.getString("status"))) {
            return null;
        }
        // getJSONObject throws JSONException when result or addressComponent is absent, which
        // myLocation treats as a failed lookup.
        JSONObject addressComponent = resultJson.getJSONObject("result").getJSONObject("addressComponent");
        String city = addressComponent.getString("city");
        // An empty city falls back to the province, so {"city":"","province":"P"} yields P.
        return TextUtils.isEmpty(city) ? addressComponent.getString("province") : city;
    }

    private void stopLocation() {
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
        // Removes the listener so fixes stop arriving once the activity is gone.
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onSuccess(String allCityList) {
        closeProgressDialog();
        // With no list the adapter is never built and location never starts, since initLocation
        // runs only from initCityData2.
        if (allCityList == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        } else {
            initCityData2(allCityList);
        }
    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    private void initCityData2(String response) {
        // Cities are appended after the two sentinel rows; listhot goes along with the response
        // and the same list object then backs the hot-city grid.
        listdata.addAll(JsonUtils.getNewCityList2(response, listhot));
        // A new adapter rebuilds alphaIndexer over the full list.
        adapter = new ListAdapter(this, listdata, listhot);
        allListView.setAdapter(adapter);
        // Location starts only after the adapter exists, so every handler rebuild has a non-null
        // adapter.
        initLocation();
        closeProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Both exits return RESULT_CANCELED with no city_name extra.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<NewCityBean> list;
        private List<GDCityModel.DataBean.HotBean> hotList;
        final int VIEW_TYPE = 3;
        ViewHolder holder;


        ListAdapter(Context context, List<NewCityBean> list, List<GDCityModel.DataBean.HotBean> hotList) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
            this.hotList = hotList;
            alphaIndexer = new HashMap<String, Integer>();
            // Keeps the first row of each run of equal sort keys, so the list must be grouped by
            // key; keys "0","1","A","A","B" give 0→0, 1→1, A→2, B→4.
            for (int i = 0; i < this.list.size(); i++) {
                //得到首字母
                String currentStr = this.list.get(i).getSort();
                //得到上一个首字母
                String previewStr = (i - 1) >= 0 ? this.list.get(i - 1).getSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = this.list.get(i).getSort();
                    alphaIndexer.put(name, i);
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Three view types let ListView recycle city rows only into city rows, so a recycled
         * convertView past row 1 always carries a ViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Rows 0 and 1 inflate fresh each time, ignoring convertView, so their listeners and
            // the locateProcess text are always current.
            if (position == 0) {
                convertView = inflater.inflate(R.layout.city_cur_item, null);
                TextView tv_localcity = (TextView) convertView.findViewById(R.id.tv_localcity);
                tv_localcity.setOnClickListener(view -> {
                    // Only a located city can be picked here, and it returns the name without
                    // storing coordinates; taps while locating (state 1) do nothing.
                    if (locateProcess == 2) {
                        RMApplication.needUpdate = true;
                        Intent intent = new Intent();
                        intent.putExtra("city_name", currentCity);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (locateProcess == 3) {
                        // Retry: back to state 1 and rebuild so row 0 shows the spinner before
                        // locating again.
                        locateProcess = 1;
                        allListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        currentCity = "";
                        initLocation();
                    }
                });
                ProgressBar pb_locate = convertView.findViewById(R.id.pb_Locate);
                if (locateProcess == 1) {
                    tv_localcity.setText("正在定位");
                    pb_locate.setVisibility(View.VISIBLE);
                } else if (locateProcess == 2) {
                    tv_localcity.setText(currentCity);
                    pb_locate.setVisibility(View.GONE);
                } else if (locateProcess == 3) {
                    tv_localcity.setText("未定位到城市,请重新定位");
                    pb_locate.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                convertView = inflater.inflate(R.layout.city_hot_gridview, null);
                GridView myGrid = (GridView) convertView.findViewById(R.id.recent_city);
                // hotList and listhot are the same list, so position1 reads the name and center
                // from one entry.
                myGrid.setOnItemClickListener((parent1, view, position1, id) -> {
                    RMApplication.needUpdate = true;
                    Intent intent = new Intent();
                    String[] latLon = listhot.get(position1).getCenter().split(",");
                    SpHelper.saveLatitude(Double.parseDouble(latLon[1]));
                    SpHelper.saveLongitude(Double.parseDouble(latLon[0]));
                    intent.putExtra("city_name", hotList.get(position1).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                });
                myGrid.setAdapter(new HotCityAdapter(context, hotList));
            } else if (position > 1) {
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
                    holder.name.setText(list.get(position).getName());
                    //得到城市的首字母
                    String currentStr = list.get(position).getSort();
                    //获得前一个城市的首字母
                    String previewStr = (position - 1) >= 0 ? list.get(position - 1).getSort() : " ";
                    //判断前一个的首字母与当前首字母是否相同，相同则不再显示字母
                    if (!previewStr.equals(currentStr)) {
                        holder.alpha.setVisibility(View.VISIBLE);
                        holder.alpha.setText(currentStr);
                    } else {
                        holder.alpha.setVisibility(View.GONE);
                    }

                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }


    /**
     * getItem returns the position itself rather than a city; clicks are handled by the grid
     * listener in ListAdapter.
     */
    class HotCityAdapter extends BaseAdapter {
        private List<GDCityModel.DataBean.HotBean> hotCitys;
        private Context context;
        private LayoutInflater inflater;

        HotCityAdapter(Context con, List<GDCityModel.DataBean.HotBean> hotCitys) {
            context = con;
            inflater = LayoutInflater.from(context);
            this.hotCitys = hotCitys;
        }

        @Override
        public int getCount() {
            return hotCitys.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.city_hot_item, null);
            TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            String mCityName = hotCitys.get(position).getName();
            // Names of three or more characters are cut to three, or to two when they contain 香港
            // or 澳门; a five-character name shows its first three, a two-character name is shown
            // whole.
            if (mCityName.length() >= 3) {
                if (mCityName.contains("香港") || mCityName.contains("澳门")) {
                    tv_city.setText(mCityName.substring(0, 2));
                } else {
                    tv_city.setText(mCityName.substring(0, 3));
                }
            } else {
                tv_city.setText(mCityName);
            }
            return convertView;
        }
    }

    /**
     * Only onLocationChanged acts: each fix, repeating every 2000 ms, starts a new geocode request
     * until stopLocation removes this listener.
     */
    private LocationListener locationListener = new LocationListener() {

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
            // 当定位信息发生改变时，更新定位
            myLocation(location);
        }
    };

    /**
     * Message 0 re-sets and refreshes the adapter on the main thread that built the activity, so
     * location and network callbacks can push state changes to row 0.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                allListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
            return false;
        }
    });


    // 屏幕右边的导航城市导航栏
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            //用于查找该字母首次出现位置的键
            String letter = s;
            // The two header labels jump straight to rows 0 and 1.
            if ("定位".equals(s)) {
                allListView.setSelection(0);
                letter = "";
            } else if ("热门".equals(s)) {
                allListView.setSelection(1);
                letter = "";
            }
            // For letters, alphaIndexer gives the first row with that sort key; a letter with no
            // city leaves the list where it is.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(letter);
                allListView.setSelection(position);
            }
        }

    }
}
