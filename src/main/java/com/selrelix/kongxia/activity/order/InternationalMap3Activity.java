package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.InternationalAdapter;
import com.selrelix.kongxia.adapter.InternationalTextAdapter;
import com.selrelix.kongxia.model.bean.GoogleLocationBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Place picker for users abroad, the sibling of LocationFragment3Activity: places near the start
 * point ("LOC_BEAN", else the stored location) and a keyword search, both from the device's
 * geocoder, which works worldwide where Google Play services are present. The chosen place returns
 * as RENT_ADDRESS, RENT_ADDRESSES, RENT_CITY and rent_lat_lon, like the domestic picker.
 */
public class InternationalMap3Activity extends BaseFragmentActivity {

    private static final int MAX_RESULTS = 10;

    private EditText keyWord;
    private TextView searchButton;
    private TextView locationHint;
    private ListView searchListView;
    private XRecyclerView nearbyView;

    private InternationalAdapter searchAdapter;
    private InternationalTextAdapter nearbyAdapter;
    private final List<Address> searchAddresses = new ArrayList<>();
    private final List<Address> nearbyAddresses = new ArrayList<>();
    private final List<GoogleLocationBean> nearbyPlaces = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_international_map);
    }

    @Override
    protected void findViewById() {
        keyWord = (EditText) findViewById(R.id.keyWord);
        searchButton = (TextView) findViewById(R.id.tv_search);
        locationHint = (TextView) findViewById(R.id.location_hint);
        searchListView = (ListView) findViewById(R.id.lv_list);
        nearbyView = (XRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        setTitleBarView(true, "选择邀约地点", true);
        imgTitleRight.setImageResource(R.mipmap.icon_confirm);
        searchAdapter = new InternationalAdapter(this, new ArrayList<>());
        searchListView.setAdapter(searchAdapter);
        nearbyView.setLayoutManager(new LinearLayoutManager(this));
        nearbyView.setPullRefreshEnabled(false);
        nearbyView.setLoadingMoreEnabled(false);
        nearbyAdapter = new InternationalTextAdapter();
        nearbyView.setAdapter(nearbyAdapter);

        LocBean start = (LocBean) getIntent().getSerializableExtra("LOC_BEAN");
        double lat = start != null ? start.getLat() : SpHelper.getLatitude();
        double lng = start != null ? start.getLng() : SpHelper.getLongitude();
        if (lat == 0 && lng == 0) {
            showHint("未获取到当前位置，请搜索地点");
        } else {
            loadNearby(lat, lng);
        }
    }

    @Override
    protected void setListener() {
        searchButton.setOnClickListener(this);
        searchListView.setOnItemClickListener((parent, view, position, id) -> returnPlace(searchAddresses.get(position)));
    }

    private void loadNearby(double lat, double lng) {
        showProgressDialog(null);
        ThreadUtils.executeSingleThread(() -> {
            List<Address> found = geocode(null, lat, lng);
            runOnUiThread(() -> {
                closeProgressDialog();
                nearbyAddresses.clear();
                nearbyPlaces.clear();
                for (Address address : found) {
                    nearbyAddresses.add(address);
                    nearbyPlaces.add(toPlace(address));
                }
                nearbyAdapter.addData(nearbyPlaces);
                if (found.isEmpty()) {
                    showHint("附近没有找到地点，请搜索");
                }
            });
        });
    }

    private void search(String key) {
        showProgressDialog(null);
        ThreadUtils.executeSingleThread(() -> {
            List<Address> found = geocode(key, 0, 0);
            runOnUiThread(() -> {
                closeProgressDialog();
                searchAddresses.clear();
                searchAddresses.addAll(found);
                List<HashMap<String, String>> rows = new ArrayList<>();
                for (Address address : found) {
                    HashMap<String, String> row = new HashMap<>();
                    row.put("place_name", placeName(address));
                    row.put("vicinity", address.getAddressLine(0));
                    rows.add(row);
                }
                searchAdapter.updateList(rows);
                searchListView.setVisibility(View.VISIBLE);
                nearbyView.setVisibility(View.GONE);
                if (found.isEmpty()) {
                    showHint("没有找到相关地点");
                } else {
                    locationHint.setVisibility(View.GONE);
                }
            });
        });
    }

    /**
     * A keyword searches by name; without one the places at the point are looked up. Runs off the
     * main thread, since the geocoder asks its service over the network.
     */
    private List<Address> geocode(String key, double lat, double lng) {
        List<Address> found = null;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            found = key != null ? geocoder.getFromLocationName(key, MAX_RESULTS) : geocoder.getFromLocation(lat, lng, MAX_RESULTS);
        } catch (IOException | IllegalArgumentException e) {
            runOnUiThread(() -> ToastManager.showShortToast("地点服务不可用，请稍后再试"));
        }
        return found == null ? new ArrayList<>() : found;
    }

    private static String placeName(Address address) {
        return TextUtils.isEmpty(address.getFeatureName()) ? address.getAddressLine(0) : address.getFeatureName();
    }

    private GoogleLocationBean toPlace(Address address) {
        JSONObject place = new JSONObject();
        try {
            place.put("name", placeName(address));
            place.put("vicinity", address.getAddressLine(0));
        } catch (JSONException e) {
            // Only string values are put, which never fails.
        }
        return JsonUtils.toClass(place.toString(), GoogleLocationBean.class);
    }

    private void showHint(String hint) {
        locationHint.setText(hint);
        locationHint.setVisibility(View.VISIBLE);
    }

    private void returnPlace(Address address) {
        Intent intent = new Intent();
        String city = address.getLocality();
        if (TextUtils.isEmpty(city)) {
            city = TextUtils.isEmpty(address.getAdminArea()) ? SpHelper.getFilterCity() : address.getAdminArea();
        }
        intent.putExtra("RENT_CITY", city);
        intent.putExtra("RENT_ADDRESS", placeName(address));
        intent.putExtra("RENT_ADDRESSES", address.getAddressLine(0));
        intent.putExtra("rent_lat_lon", new LocBean(address.getLatitude(), address.getLongitude()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String key = keyWord.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastManager.showShortToast("请输入地点");
                } else {
                    search(key);
                }
                break;
            case R.id.img_right:
                GoogleLocationBean selected = nearbyAdapter.getSelectedItem();
                if (selected == null) {
                    ToastManager.showLongToast("请选择地址");
                } else {
                    returnPlace(nearbyAddresses.get(nearbyPlaces.indexOf(selected)));
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
