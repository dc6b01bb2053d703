/*
 * Shows a pull-to-refresh, paged list of user entries in an XRecyclerView, fetched through
 * HomeRentInfoModel with this fragment as the request callback. A refresh rebuilds the filter from
 * saved preferences and resets paging. A load-more advances the page and sends the last item's
 * sort value and star as a cursor. The isLoad flag, set by the loading listener before each
 * request, tells the callbacks whether to append to or replace the list. Two broadcast receivers,
 * registered in onStart and unregistered in onStop, either trigger a refresh or remove one item by
 * index.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.adapter.HomePageNewAdapter;
import com.selrelix.kongxia.config.FilterConfig;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.HomePageInfoNew;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewUserListFragment extends Fragment implements OnRequestCallback<HomePageInfoNew> {

    private View              layout;
    private XRecyclerView     mRecyclerView;
    private HomePageNewAdapter mAdapter;
    private List<HPInfo>      listData;
    private RelativeLayout    errorView;
    /**
     * True while the pending request is a load-more and false for a refresh; both result callbacks
     * branch on it.
     */
    private boolean           isLoad;
    private String fmType;
    private int               typeIndex;
    private int               homeIndex;
    /**
     * Starts at 1, returns to 1 on refresh, goes up on load-more and back down when a load-more
     * fails, so a retry asks for the same page. Only getNewUsers2 receives it.
     */
    private int pageIndex = 1;
    private FilterConfig mFilterConfig;
    /**
     * Together with currentStar, this is the cursor taken from the last loaded item; both are null
     * for a refresh.
     */
    private String loadMoreStr;
    private String currentStar;
    private Activity activity;

    /**
     * Refreshes when the broadcast's home type equals this fragment's homeIndex or its refresh
     * flag is set. An intent without the type extra reads as 0 and so matches a fragment whose
     * homeIndex is 0.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int home_type = intent.getIntExtra("RECEIVER_HOME_TYPE", 0);
            boolean refresh = intent.getBooleanExtra("RECEIVER_REFRESH",false);
            if (homeIndex == home_type || refresh) {
                // Scrolling to the top first means the refreshed list is shown from its first
                // item.
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    };

    /**
     * Removes the item at the index carried in RECEIVER_NEW_DEL, which defaults to 0. For example,
     * with 5 items, index 2 removes the third and index 5 removes nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null )
                return;
            int result_code = intent.getIntExtra("RECEIVER_NEW_DEL",0);
            if(listData != null && listData.size() > result_code){
                listData.remove(result_code);
                if(mAdapter != null){
                    mAdapter.updateList(listData);
                }else{
                    mAdapter = new HomePageNewAdapter(getContext(), listData);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // If the removal emptied the list, a refresh fetches a new first page.
                if (listData == null || listData.size() == 0) {
                    mRecyclerView.refresh();
                }
            }else{
                // An out-of-range index still causes a refresh when the list is empty.
                if (listData == null || listData.size() == 0) {
                    mRecyclerView.refresh();
                }
            }
        }
    };

    /**
     * The inflated view is kept in layout, so a recreated view reuses it and skips running setup
     * and the first load again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            activity = getActivity();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_hm_3, null, false);
            initView();
            initData();
        }
        return layout;
    }

    /**
     * Reads each filter value from SpHelper on every refresh; load-more requests reuse the config
     * built by the last refresh, so all pages share one filter.
     */
    private void getFilterConfig(){
        mFilterConfig = new FilterConfig();
        mFilterConfig.setAge(SpHelper.getFilterAge());
        mFilterConfig.setGender(SpHelper.getFilterGender());
        mFilterConfig.setHeight(SpHelper.getFilterHeight());
        mFilterConfig.setPrice(SpHelper.getFilterPrice());
        mFilterConfig.setCity(SpHelper.getFilterCity());

        Log.d("主页", "getFilterConfig: "+ mFilterConfig);
    }

    private void initView() {
        mRecyclerView = layout.findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setErrorView();
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // The list starts empty so that the check in initData starts the first load.
        listData = new ArrayList<>();
        mAdapter = new HomePageNewAdapter(getContext(), listData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setErrorView() {
        errorView = layout.findViewById(R.id.rl_error_layout);
        // Setting a listener, even a null one, makes the overlay clickable, so taps on it do not
        // reach the list beneath.
        errorView.setOnClickListener(null);
        Button refresh = layout.findViewById(R.id.rl_refresh);
        // Retry calls loadNewUsers directly with the current isLoad and pageIndex; the overlay is
        // shown only after a failed refresh and hidden again on the next successful response.
        refresh.setOnClickListener(v -> loadNewUsers());
    }

    private void initData() {
        if (getArguments() != null) {

            // Without arguments, fmType stays null and both indices stay 0.
            fmType = getArguments().getString("FM_TYPE");
            typeIndex = getArguments().getInt("LAYOUT_TYPE");
            homeIndex = getArguments().getInt("HOME_INDEX");
        }
        Log.d("主页", "initData: fmType"+fmType+" typeIndex "+typeIndex+" homeIndex "+homeIndex);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                pageIndex = 1;
                loadNewUsers();
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                pageIndex++;
                loadNewUsers();
            }
        });
        // Calling refresh fires onRefresh above, which runs the initial request.
        if (listData == null || listData.size() == 0) {
            mRecyclerView.refresh();
        }
        mAdapter.setOnItemClickListener((view, info) -> {
            // Ignores rapid repeated taps so the details screen is not opened twice.
            if (ClickUtils.isDoubleClick()) {
                return;
            }
            MobclickAgent.onEvent(getContext(), "go_user_detail");
            Intent intent = new Intent(getContext(), RentalDetailsActivity.class);
            intent.putExtra("USER_ID", info.getUid());
            startActivity(intent);
        });
    }

    private void loadNewUsers() {
        if (isLoad) {
            // On load-more with an empty list, the previous cursor values are sent unchanged.
            if (listData != null && listData.size() > 0) {
                loadMoreStr = listData.get(listData.size() - 1).getSortValue();
                currentStar = listData.get(listData.size() -1).getCurrent_star();
            }
        } else {
            getFilterConfig();
            loadMoreStr = null;
            currentStar = null;
        }
        // The preference flag picks between the two request forms; only the second also sends the
        // page number.
        if(PreferencesSaver.getBooleanAttr("new_rents_bycate_open",false)){
            HomeRentInfoModel.getInstance().getNewUsers2(getContext(), mFilterConfig,fmType,loadMoreStr,currentStar,pageIndex,this);
        }else{
            HomeRentInfoModel.getInstance().getNewUsers(getContext(), mFilterConfig,fmType,loadMoreStr,currentStar,this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another part of the app can set this per-fmType flag to ask for one refresh on the next
        // resume; it is cleared right away so the refresh runs once.
        if(PreferencesSaver.getBooleanAttr("fragments_" + fmType)) {
            mRecyclerView.refresh();
            PreferencesSaver.setBooleanAttr("fragments_" + fmType, false);
        }
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.home_refresh");
        getContext().registerReceiver(myReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("action.new_del");
        getContext().registerReceiver(receiver, filter1);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running refresh or load-more spinner before the fragment stops.
        stopLoad();
        if(myReceiver != null){
            getContext().unregisterReceiver(myReceiver);
        }
        if(receiver != null){
            getContext().unregisterReceiver(receiver);
        }
    }

    private void stopLoad() {
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onRequestSuccess(HomePageInfoNew hpin) {
        hideErrorView();
        // A response can carry an error object even on a successful request; that case goes to the
        // final branch.
        if (hpin.getError() == null) {
            if (hpin.getData() != null && hpin.getData().size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    listData.addAll(hpin.getData());
                    mAdapter.updateList(listData);
                } else {
                    listData.clear();
                    // The old list is cleared and then replaced by the response's list, so later
                    // load-more pages are appended to that list.
                    listData = hpin.getData();
                    mAdapter.updateList(listData);
                    mRecyclerView.refreshComplete();
                    // Records once that a non-empty first page has loaded.
                    if (!PreferencesSaver.getBooleanAttr("hp_tab_new_hint"))
                        PreferencesSaver.setBooleanAttr("hp_tab_new_hint", true);
                }
            } else {
                if (isLoad) {
                    // An empty page on load-more means the end was reached, so further load-more
                    // is disabled.
                    mRecyclerView.setNoMore(true);
                } else {
                    // An empty first page clears the shown items and also disables load-more.
                    listData.clear();
                    mAdapter.updateList(listData);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.setNoMore(true);
                }
            }
        } else {
            // A server-reported error rolls back the page number the same way a request failure
            // does.
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
                pageIndex--;
            } else {
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(getContext(), hpin.getError());
        }
    }

    @Override
    public void onRequestFailure(String errMsg) {
        // On a failed load-more the loaded items stay visible; only a failed refresh shows the
        // error overlay.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
            pageIndex--;
        } else {
            mRecyclerView.refreshComplete();
            showErrorView();
        }
        ToastManager.showShortToast(errMsg);
    }

}
