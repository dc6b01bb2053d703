/*
 * Shows a user's videos as a paged vertical list, with an empty-state panel whose button leads to
 * recording or to another video screen. onCreateView inflates the layout once, and initView reads
 * "TO_USER_ID", binds the views and adjusts them for the viewer's own page. It then calls initData
 * and setListener, which attaches the paging handlers and the click handlers and starts the first
 * refresh. Pages come from UserModel's getUserVideoByID, or its NL variant when logged out, keyed
 * by the last item's sort_value. They arrive in onGetTrendListSuccess or onGetTrendListError,
 * which use isLoad to decide between appending and replacing.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.adapter.RentTrend3Adapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户的视频列表
 */
public class Fragment_trend_new extends Fragment implements OnTrendListOnListener {
    private Activity activity;
    private View layout;

    /**
     * Empty when the argument is missing; in that case the empty-state button does nothing once
     * the user is logged in.
     */
    private String toUserId = "";//要查看的用户Id
    private RentTrend3Adapter adapter;
    private List<VideoInfoBean> data;
    private UserModel userModel;

    /**
     * Set to false by refresh and true by load-more, so the shared callbacks know which spinner to
     * stop and whether to append the page or replace the list.
     */
    private boolean isLoad = false;
    private String loadMoreStr = "";

    private XRecyclerView mRecyclerView;
    /**
     * Empty-state panel, shown only when a refresh returns no videos and hidden whenever a
     * non-empty page arrives.
     */
    private RelativeLayout rl_no_data;
    private TextView tv_no_ask;

    private TextView tv_no_ask1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the inflated view means initView, and so the first refresh, runs only once per
        // fragment instance.
        if (layout == null) {
            activity = getActivity();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_trend_new, null);
            initView();
        }
        return layout;
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            toUserId = bundle.getString("TO_USER_ID", toUserId);
        }
        mRecyclerView = layout.findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        rl_no_data = layout.findViewById(R.id.rl_no_data);
        tv_no_ask1 = layout.findViewById(R.id.tv_no_ask1);
        tv_no_ask = layout.findViewById(R.id.tv_no_ask);
        // On the viewer's own page the empty-state text asks them to post a video and the bottom
        // margin is removed. The cast needs the recycler's parent to be a RelativeLayout.
        if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_id"))) {
            if(toUserId.equals(PreferencesSaver.getStringAttr("user_id"))){
                tv_no_ask1.setText("你这么好看，还没有视频？");
                tv_no_ask.setText("发布视频");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mRecyclerView.setLayoutParams(layoutParams);
            }
        }
        // Order matters, because the refresh started in setListener needs userModel, data and
        // adapter.
        initData();
        setListener();
    }

    private void initData() {
        userModel = UserModel.getUserModelInstance();
        data = new ArrayList<>();
        adapter = new RentTrend3Adapter(getContext(), data);
        mRecyclerView.setAdapter(adapter);
    }


    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                if (RMApplication.isLogin()) {
                    // An empty cursor requests the first page.
                    userModel.getUserVideoByID(toUserId, "", Fragment_trend_new.this);
                } else {
                    userModel.getNLUserVideoByID(toUserId, "", Fragment_trend_new.this);
                }
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The cursor is the sort_value of the last held video; on an empty list get(-1)
                // throws.
                loadMoreStr = data.get((data.size() - 1)).getSort_value();
                if (RMApplication.isLogin()) {
                    userModel.getUserVideoByID(toUserId, loadMoreStr, Fragment_trend_new.this);
                } else {
                    userModel.getNLUserVideoByID(toUserId, loadMoreStr, Fragment_trend_new.this);
                }
            }
        });
        // The list is new and empty at this point, so the first page is always requested on setup.
        if (data == null || data.size() == 0) {
            mRecyclerView.refresh();
        }
        // If the viewer is logged out, this opens login. If it is their own page, it checks
        // recording permissions and then opens RecordVideoActivity. Otherwise it opens
        // TAMemedaFragmentActivity with IS_VIDEO true and the viewed USER_ID.
        tv_no_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(getContext());
                    return;
                }
                if (StringUtils.isNotNullOrEmpty(toUserId)) {
                    if (toUserId.equals(PreferencesSaver.getStringAttr("user_id"))) {
                        // RecordVideoActivity is started only inside the callback passed to
                        // checkRecordPermissions.
                        PermissionUtils.getInstance().checkRecordPermissions(getActivity(), permissions -> {
                            Intent intent_record = new Intent(getContext(), RecordVideoActivity.class);
                            startActivity(intent_record);
                        });
                    } else {
                        Intent intent = new Intent(getContext(), TAMemedaFragmentActivity.class);
                        intent.putExtra("IS_VIDEO", true);
                        intent.putExtra("USER_ID", toUserId);
                        startActivity(intent);
                    }
                }
            }
        });
        // Sends the entire loaded list, TYPE_ID 101, the viewed USER_ID and the tapped item's
        // getSelectPosition as SELECT_INDEX. A null model is ignored.
        adapter.setOnItemClickListener(new RentTrend3Adapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, VideoInfoBean model) {
                if (model != null) {
                    Intent intent = new Intent(getContext(), MomentListActivity.class);
                    intent.putExtra("MEMEDA_LIST", (Serializable) data);
                    intent.putExtra("TYPE_ID", 101);
                    intent.putExtra("USER_ID", toUserId);
                    intent.putExtra("SELECT_INDEX", model.getSelectPosition());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Handles four outcomes: a null bean, a bean with an error, a non-empty page and an empty
     * page. Every branch stops the spinner chosen by isLoad.
     */
    @Override
    public void onGetTrendListSuccess(MmdListBean result) {
        if (result == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
        } else {
            if (result.getError() == null) {
                if (result.getData() != null && result.getData().size() > 0) {
                    // Any non-empty page, whether first or later, hides the empty-state panel.
                    rl_no_data.setVisibility(View.GONE);
                    if (isLoad) {
                        mRecyclerView.loadMoreComplete();
                        // Load-more appends to the held list and passes the same list to the
                        // adapter.
                        data.addAll(result.getData());
                        adapter.updateList(data);
                    } else {
                        data.clear();
                        // Refresh replaces the field with the returned list, so later pages are
                        // appended to it and item clicks send it.
                        data = result.getData();
                        adapter.updateList(data);
                        mRecyclerView.refreshComplete();
                    }
                } else {
                    // The empty view appears only when the first page is empty, and the old items
                    // are cleared. An empty load-more page just ends paging.
                    if (!isLoad) {
                        data.clear();
                        adapter.updateList(data);
                        rl_no_data.setVisibility(View.VISIBLE);
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.setNoMore(true);
                }
            } else {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                } else {
                    mRecyclerView.refreshComplete();
                }
                // The server's error object goes to RequestError, and the current items stay on
                // screen.
                RequestError.handleError(getContext(), result.getError());
            }
        }
    }

    @Override
    public void onGetTrendListError() {
        // The cursor and items are unchanged, so the next load-more retries the same page.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }
}
