/*
 * Lets the user edit a list of at most five frequently visited places. The list is loaded from the
 * logged-in user and shown as tags. Each added place comes back from
 * FrequentLocation3FragmentActivity and is tracked in addLocationBeanList. Each deleted place that
 * has an id is tracked in removeList. The complete button sends both lists to
 * FrequentLocationPresenter. When the presenter calls editSuccess, the full current list is
 * returned to the caller. Pressing back with changed addresses asks whether to save.
 */
package com.selrelix.kongxia.mvp.view.frequentlocation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.order.FrequentLocation3FragmentActivity;
import com.selrelix.kongxia.adapter.UserLocationEditAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.FrequentLocationMvpView;
import com.selrelix.kongxia.mvp.presenter.FrequentLocationPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.view.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class FrequentLocationActivity extends BaseViewActivityWithTitleBar implements FrequentLocationMvpView {


    /**
     * Request code passed to startActivityForResult when opening the place chooser.
     */
    public static final int Location_Request_Code = 2103;
    private UserLocationEditAdapter locationEditAdapter;


    /**
     * Current working list; the adapter displays it and editSuccess returns it.
     */
    private ArrayList<LocationBean> locationBeanList = new ArrayList<>();
    private ArrayList<LocationBean> addLocationBeanList = new ArrayList<>();
    private TextView locationCount;
    private FlowTagLayout tabLocation;
    /**
     * Snapshot taken at load time; onBackPressed compares against it to detect edits.
     */
    private List<LocationBean> oldLocationList = new ArrayList<>();
    /**
     * Ids of previously saved entries the user deleted, sent to the presenter as removals.
     */
    private List<String> removeList = new ArrayList<>();
    private FrequentLocationPresenter mPresenter;
    private UserInfo loginUser;

    @Override
    protected void initComponents() {

        // findViews must come first because initData calls updateData, which writes to
        // locationCount. initListener needs the adapter created in initData.
        findViews();
        initData();
        initListener();
    }

    @Override
    protected void initDataBeforeComponents() {
        mPresenter = new FrequentLocationPresenter(this);
        // Binding has already happened in the base onCreate, so imgBack and txtRight exist here.
        showBack();
        setTxtTitle("选择常去的地点");

        // The flags come from the logged-in user when there is one; with no user, 1 and 1 are
        // sent.
        setTxtRight(R.string.complete, view -> {
            if (loginUser != null) {
                mPresenter.userOftenGoAddress(removeList, addLocationBeanList,
                        loginUser.getOpenPdgSms(), loginUser.getOpenPdSms(), SpHelper.getLoginUId());
            } else {
                mPresenter.userOftenGoAddress(removeList, addLocationBeanList,
                        1, 1, SpHelper.getLoginUId());
            }
        });
    }


    private void findViews() {
        tabLocation = (FlowTagLayout) findViewById(R.id.tab_location);
        locationCount = (TextView) findViewById(R.id.tv_location_count);
    }

    private void initData() {
        loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            // With no logged-in user the list stays empty and the counter shows zero.
            locationBeanList.addAll(loginUser.getUserGooToAddress());
        }
        oldLocationList.clear();
        oldLocationList.addAll(locationBeanList);
        locationEditAdapter = new UserLocationEditAdapter(this, locationBeanList);
        tabLocation.setAdapter(locationEditAdapter);
        tabLocation.setVisibility(View.VISIBLE);

        updateData();
    }

    private void initListener() {
        if (locationEditAdapter != null) {
            locationEditAdapter.setItemClickListener(new UserLocationEditAdapter.OnItemClickListener() {
                @Override
                public void add() {
                    goChooseLocation();
                }

                @Override
                public void delete(int delPos) {
                    // Ignores positions past the end of the list.
                    if (delPos < locationBeanList.size()) {
                        LocationBean bean = locationBeanList.get(delPos);
                        locationBeanList.remove(delPos);
                        //查看是否是之前的数据
                        if (!TextUtils.isEmpty(bean.getId())) {
                            // Only entries with a non-empty id are queued for removal. An entry
                            // without an id is dropped from the lists alone.
                            removeList.add(bean.getId());
                        }
                        try {
                            // Removing a bean that was not added in this session leaves
                            // addLocationBeanList unchanged.
                            addLocationBeanList.remove(bean);
                        } catch (Exception e) {

                        }
                        updateData();

                    }
                }
            });
        }
    }

    private void updateData() {
        //显示最新的个数
        locationCount.setText(getResources().getString(R.string.frequent_location_five_title, locationBeanList.size()));
        if (locationEditAdapter != null) {
            locationEditAdapter.updateAdapter(locationBeanList);
        }
    }

    /**
     * 添加地点
     */
    private void goChooseLocation() {
        Intent intent = new Intent(this, FrequentLocation3FragmentActivity.class);
        LocBean locBean = new LocBean();
        locBean.setLat(SpHelper.getLatitude());
        locBean.setLng(SpHelper.getLongitude());
        intent.putExtra("LOC_BEAN", locBean);
        // The chooser may add only up to the five-place limit; for example, three places allow two
        // more, and five allow none.
        int num = 5 - locationBeanList.size();
        intent.putExtra("MAX_CHOOSE_NUM", num);
        intent.putExtra("CITYNAME", SpHelper.getFilterCity());
        intent.putExtra("IS_POI", true);
        startActivityForResult(intent, Location_Request_Code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<LocationBean> bundleLocationList = data.getParcelableArrayListExtra("choose_location");
                // Chosen places are appended both to the displayed list and to the additions sent
                // on save.
                locationBeanList.addAll(bundleLocationList);
                addLocationBeanList.addAll(bundleLocationList);
                updateData();
            }
        }
    }

    @Override
    protected void showBack() {
        imgBack.setVisibility(View.VISIBLE);
        // Unlike the base version, which finishes directly, this runs the unsaved-change check.
        imgBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {

        boolean isSave = false;
        //先判断大小是否相同
        if (oldLocationList.size() == locationBeanList.size()) {
            for (int k = 0; k < oldLocationList.size(); k++) {
                LocationBean addressBeen = oldLocationList.get(k);
                boolean notFound = true;
                for (int i = 0; i < locationBeanList.size(); i++) {
                    if (locationBeanList.get(i).getAddress().equals(addressBeen.getAddress())) {
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    isSave = true;
                    break;
                }
            }
        } else {
            isSave = true;
        }
        if (isSave) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示是否保存的弹框
     */
    private void showSaveDialog() {
        DialogUtils.createDialog(this, "", "已修改，是否保存", "保存", "取消", false, new DialogUtils.OnDiaLogClickListener() {
            @Override
            public void onDiaLogClick(View clickView) {
                // The save action clicks the complete button, so it makes the same presenter call
                // as tapping complete.
                txtRight.performClick();
            }
        });
    }

    /**
     * 编辑成功
     */
    @Override
    public void editSuccess() {
        Intent intent = new Intent();
        // Uses the same "choose_location" key that the chooser uses to return its results.
        intent.putParcelableArrayListExtra("choose_location", locationBeanList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frequent_location;
    }
}
