/*
 * Shows nearby users in an XRecyclerView, as a two-column grid when LAYOUT_TYPE is 3 and as a
 * vertical list otherwise. Pages are loaded through the shared HomeRentInfoModel using filters
 * read from SpHelper. Refresh and load-more both go through loadNearUsers, and the isLoad flag
 * tells onRequestSuccess and onRequestFailure whether to replace or append and which spinner to
 * stop. A refresh comes from the first display, a preference flag checked on resume, the retry
 * button on the error view, or an "action.home_refresh" broadcast received between onStart and
 * onStop.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.adapter.HomePageRVAdapter;
import com.selrelix.kongxia.config.FilterConfig;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.HomePageInfoNew;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NearbyUsersFragment extends Fragment implements OnRequestCallback<HomePageInfoNew> {
    private View layout;
    private XRecyclerView mRecyclerView;
    private RelativeLayout errorView;
    private boolean isLoad;
    private List<HPInfo> listData;
    private int typeIndex = 0;
    private int homeIndex;
    private String loadMoreStr = "";
    private String currentStar = "";
    private ProgressDialog progressDialog;
    private FilterConfig filterConfig;

    private String fmType;
    private HomeRentInfoModel homeRentInfoModel;
    private HomePageRVAdapter mAdapter;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so initView and its first load run a single time per
        // fragment instance.
        if (layout == null) {
            activity = getActivity();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_hm_1, null);
            initView();
        }
        return layout;
    }

    private void initView() {
        if (getArguments() != null) {
            fmType = getArguments().getString("FM_TYPE");
            typeIndex = getArguments().getInt("LAYOUT_TYPE");
            homeIndex = getArguments().getInt("HOME_INDEX");
        }
        homeRentInfoModel = HomeRentInfoModel.getInstance();
        mRecyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
        if (typeIndex == 3) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
        setErrorView();
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        listData = new ArrayList<>();
        mAdapter = new HomePageRVAdapter(getActivity(), listData, typeIndex);
        mRecyclerView.setAdapter(mAdapter);

        initData();
    }

    private void setErrorView() {
        errorView = (RelativeLayout) layout.findViewById(R.id.rl_error_layout);
        // Passing null still makes the overlay clickable in Android, so taps on the error view are
        // consumed instead of reaching the list behind it.
        errorView.setOnClickListener(null);
        Button rl_refresh = (Button) layout.findViewById(R.id.rl_refresh);
        // Retry reuses the current isLoad value. After a failed refresh, that means the first page
        // is requested again with the filters re-read.
        rl_refresh.setOnClickListener(view1 -> {

            loadNearUsers();
        });
    }

    private void initData() {
        getFilterConfig();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                loadNearUsers();
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                loadNearUsers();
            }
        });
        // listData was just created empty in initView, so this always starts the first load
        // through the onRefresh above.
        if (listData == null || listData.size() == 0) {
            mRecyclerView.refresh();
        }
        mAdapter.setOnItemClickListener((view, hpInfo) -> {
            // 防止双击
            if (ClickUtils.isDoubleClick()) {
                return;
            }
            // Each accepted tap records an analytics event, then opens the details screen with the
            // tapped item's uid.
            MobclickAgent.onEvent(getContext(),"go_user_detail");
            Intent intent = new Intent(getContext(), RentalDetailsActivity.class);
            intent.putExtra("USER_ID", hpInfo.getUid());
            startActivity(intent);
        });

    }

    private void getFilterConfig() {
        // A new FilterConfig is built from the saved preferences on each call, so filter values
        // saved elsewhere apply on the next refresh.
        filterConfig = new FilterConfig();
        filterConfig.setAge(SpHelper.getFilterAge());
        filterConfig.setGender(SpHelper.getFilterGender());
        filterConfig.setHeight(SpHelper.getFilterHeight());
        filterConfig.setPrice(SpHelper.getFilterPrice());
        Log.d("主页", "getFilterConfig: " + filterConfig);
    }

    private void loadNearUsers() {
        // Load-more sends the last item's sort value and star as the paging cursor, and an empty
        // list leaves the previous cursor values unchanged. Refresh re-reads the filters and sends
        // null for both, asking for the first page.
        if (isLoad) {
            if (listData != null && listData.size() > 0) {
                loadMoreStr = listData.get(listData.size() - 1).getSortValue();
                currentStar = listData.get(listData.size() - 1).getCurrent_star();
            }

        } else {
            getFilterConfig();
            loadMoreStr = null;
            currentStar = null;
        }
        homeRentInfoModel.getNewUsers(getActivity().getApplicationContext(), filterConfig, fmType, loadMoreStr,currentStar, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag key includes fmType, so fragments with different FM_TYPE values are flagged
        // separately. It is cleared after the refresh, so each set flag causes a single reload.
        if (PreferencesSaver.getBooleanAttr("fragments_" + fmType)) {
            mRecyclerView.refresh();
            PreferencesSaver.setBooleanAttr("fragments_" + fmType, false);
        }
    }

    private void showErrorPage() {
        if (errorView.getVisibility() == View.GONE)
            errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        errorView.setVisibility(View.GONE);
    }

    private void registerReceiver() {
        // 创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        // Registration happens in onStart and the matching unregistration in onStop, so broadcasts
        // arrive only while the fragment is started.
        intentFilter.addAction("action.home_refresh");
        // 注册广播接收者, 将意图过滤器传入
        getContext().registerReceiver(myReceiver, intentFilter);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int refreshIndex = intent.getIntExtra("RECEIVER_HOME_TYPE", 0);
            boolean isRefresh = intent.getBooleanExtra("RECEIVER_REFRESH", false);
            // A broadcast refreshes this fragment when RECEIVER_HOME_TYPE matches homeIndex or
            // RECEIVER_REFRESH is true. For example, with homeIndex 2, type 2 refreshes it and
            // type 1 alone does not. The type defaults to 0, so a broadcast without it matches a
            // fragment whose homeIndex is 0.
            if ((homeIndex == refreshIndex) || isRefresh) {
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        if (myReceiver != null)
            getContext().unregisterReceiver(myReceiver);
        // stopLoad ends both the refresh and the load-more states, so no spinner is left running
        // while the fragment is stopped.
        stopLoad();
    }

    private void stopLoad() {
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showProgressDialog(String message) {
        // The dialog is created once and reused, and a null message falls back to a default wait
        // text.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message == null ? "请稍侯....." : message);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onRequestSuccess(HomePageInfoNew homePageInfoNew) {
        closeProgressDialog();
        // A null reply ends the active spinner. Only a failed refresh shows the error page, while
        // a failed load-more keeps the items already shown.
        if (homePageInfoNew == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
                showErrorPage();
            }
            return;
        }

        if (homePageInfoNew.getError() == null) {
            hideErrorPage();
            // A non-empty page is appended on load-more or replaces the list on refresh. The
            // refresh path adopts the response's list object as listData.
            if (homePageInfoNew.getData() != null && homePageInfoNew.getData().size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    listData.addAll(homePageInfoNew.getData());
                    mAdapter.updateList(listData);
                } else {
                    listData.clear();
                    listData = homePageInfoNew.getData();
                    mAdapter.updateList(listData);
                    mRecyclerView.refreshComplete();
                }
            } else if (isLoad) {
                mRecyclerView.setNoMore(true);
            } else {
                listData = new ArrayList<>();
                mAdapter.updateList(listData);
                mRecyclerView.refreshComplete();
            }

        } else {
            // A server error stops the spinner and goes to RequestError.handleError without
            // showing the error page.
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(getContext(), homePageInfoNew.getError());
        }

    }

    @Override
    public void onRequestFailure(String error) {
        // A transport failure shows the error page only on refresh, and toasts the error text
        // through the application context.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
            showErrorPage();
        }
        closeProgressDialog();
        Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }
}
