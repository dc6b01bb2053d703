/*
 * Shows a two-column staggered feed of recommended videos, requested with the longitude and
 * latitude stored in SpHelper. onCreateView builds the views and listeners once and starts a
 * refresh, whose listener requests the first page. Load-more requests send the last item's sort
 * value and current type as the cursor. Results arrive through the OnTrendListOnListener
 * callbacks, which replace or extend the data list, hand it to the adapter and close the refresh
 * or load-more indicator. Failures show an error overlay whose retry button rereads the
 * coordinates and refreshes.
 */
package com.selrelix.kongxia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TopicDetailActivity;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.adapter.DiscoverNewAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近，根据定位的经纬度获取推荐视频
 *
 */
public class TabNearbyFragment extends Fragment implements OnTrendListOnListener {

    private XRecyclerView mRecyclerView;
    private RelativeLayout errorView;

    private DiscoverNewAdapter adapter;
    private List<VideoInfoBean> data;

    private HomeRentInfoModel homeRentInfoModel;

    //是否为加载更多
    private boolean isLoad = false;

    //定位的经度和纬度
    private double localLng = 0.00;
    /**
     * Coordinates are read from SpHelper in initData and again on each retry; both start at 0.
     */
    private double localLat = 0.00;
    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call and the cached layout is returned afterwards. The
        // initial refresh triggers onRefresh, which loads the first page.
        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_nearby, null);

            initView();
            initData();
            setListener();

            mRecyclerView.refresh();
        }

        return layout;
    }

    //初始化视图
    private void initView() {
        mRecyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // Spacing is passed as the raw value 13, with no dp conversion.
        SpacesItemDecoration decoration = new SpacesItemDecoration(13);
        mRecyclerView.addItemDecoration(decoration);

        errorView = (RelativeLayout) layout.findViewById(R.id.rl_error_layout);
        Button refreshBtn = (Button) layout.findViewById(R.id.rl_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coordinates are reread before retrying, so a location saved after start-up
                // is used.
                localLng = SpHelper.getLongitude();
                localLat = SpHelper.getLatitude();

                mRecyclerView.refresh();
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        localLng = SpHelper.getLongitude();
        localLat = SpHelper.getLatitude();

        homeRentInfoModel = HomeRentInfoModel.getInstance();
        data = new ArrayList<VideoInfoBean>();
        adapter = new DiscoverNewAdapter(getActivity(), data);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                loadRecommendVideo();
            }

            @Override
            public void onLoadMore() {
                // Load-more needs at least one item, because the cursor is taken from the last
                // item; with an empty list the indicator is just closed.
                if (data != null && data.size() > 0) {
                    isLoad = true;
                    loadRecommendVideo();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        // Each tap is sent as an analytics event. A "group" item then opens the topic screen, and
        // any other item opens the player with the full list and the tapped position.
        adapter.setOnItemClickListener((itemView, bean) -> {
            MobclickAgent.onEvent(getContext(), "click_home_recommend_video");
            if (bean.getType().equals("group")) {
                if (bean.getGroup() != null) {
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    intent.putExtra("TOPIC_INFO", bean.getGroup());
                    startActivity(intent);
                }
            } else {
                //对接播放页面
                Intent intent = new Intent(getContext(), MomentListActivity.class);
                intent.putExtra("MEMEDA_LIST", (Serializable) data);
                intent.putExtra("TYPE_ID", 102);
                intent.putExtra("SELECT_INDEX", bean.getSelectPosition());
                startActivity(intent);
            }
        });
    }


    /**
     * 根据定位结果，获取数据
     */
    private void loadRecommendVideo() {
        String pointId = "";
        String curType = "";
        // A refresh sends empty cursor values to get the first page; load-more sends the last
        // item's sort value and current type.
        if (isLoad) {
            pointId = data.get(data.size() - 1).getSort_value();
            curType = data.get(data.size() - 1).getCurrent_type();
        }
        homeRentInfoModel.getRecommendVideo(pointId, curType, localLng, localLat, TabNearbyFragment.this);
    }

    private void showErrorPage() {
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorPage() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onGetTrendListSuccess(MmdListBean momentBean) {
        if (momentBean == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (momentBean.getError() == null) {
            hideErrorPage();
            if (momentBean.getData() != null && momentBean.getData().size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    data.addAll(momentBean.getData());
                    adapter.updateList(data);
                } else {
                    // The old list is emptied and data then points to the response's own list, so
                    // later load-more results are appended to that list.
                    data.clear();
                    data = momentBean.getData();
                    adapter.updateList(data);
                    mRecyclerView.refreshComplete();
                }
            } else {
                //加载完毕
                if (!isLoad) {
                    // An empty refresh clears the list; in both modes the feed is then marked as
                    // having no more items.
                    data.clear();
                    adapter.updateList(data);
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

            // A server-side error closes the active indicator and is handled by RequestError; the
            // error overlay is not shown in this case.
            RequestError.handleError(getContext(), momentBean.getError());
        }
    }

    @Override
    public void onGetTrendListError() {
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        // Network failures keep the current items, close the active indicator, and show both the
        // overlay and a toast.
        showErrorPage();
        ToastManager.showLongToast("网络连接异常！");
    }
}
