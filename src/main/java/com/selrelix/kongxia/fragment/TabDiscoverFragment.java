/*
 * Shows a horizontal row of video categories above a two-column staggered feed of videos for the
 * selected category, paged with a two-part cursor. The category list loads first. When it arrives,
 * onSuccess fills the category adapter and starts a pull-to-refresh, whose listener resets the
 * cursor and requests the first page for the selected category. Both requests report back to this
 * fragment through listener callbacks, which append to or replace the shared data list and close
 * the refresh or load-more indicator. A broadcast can force a scroll-to-top refresh, and item taps
 * open either a topic screen or the video player with the whole list.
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
import android.support.v7.widget.RecyclerView;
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
import com.selrelix.kongxia.adapter.VideoTypeAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.TypeData;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.bean.VidepTypeListBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.model.i_view.OnVideoTypeListListener;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabDiscoverFragment extends Fragment implements OnTrendListOnListener, OnVideoTypeListListener{

    private XRecyclerView recyclerView;
    private RecyclerView recyclerViewType;

    private List<VideoInfoBean> data;
    private List<TypeData> dataType;

    private VideoTypeAdapter adapterType;
    private DiscoverNewAdapter adapter;

    private boolean isLoad; //是否为加载更多
    private String groupId; // 视频组id
    private MemedaModel memedaModel;

    private int typeIndex = 1;
    private View layout;

    private RelativeLayout errorView;
    private Activity instance;


    /**
     * Paging cursor made of the two sort values of the last loaded item, sent with each video
     * request; empty strings ask for the first page.
     */
    private String loadMoreValue1 = "", loadMoreValue2 = "";

    /**
     * Registered in onCreateView and unregistered in onDestroy. It refreshes only when the
     * broadcast's RECEIVER_DISCOVER_TYPE extra equals typeIndex, which this class never changes
     * from 1, so a missing extra (default 0) does nothing.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("RECEIVER_DISCOVER_TYPE", 0);

            if (typeIndex == index) {
                recyclerView.scrollToPosition(0);
                recyclerView.refresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned on later calls, so setup, receiver
        // registration and the first category request run once per fragment instance.
        if (layout == null) {
            instance = getActivity();
            layout = instance.getLayoutInflater().inflate(R.layout.fragment_discover, null);
            initView();
            registerReceiver();

            // The retry button on the error page asks for the categories again, and a successful
            // answer then refreshes the feed through onSuccess.
            setErrorView(v -> getTypesData());
        }

        return layout;
    }

    private void setErrorView(View.OnClickListener onClickListener) {
        errorView = (RelativeLayout) layout.findViewById(R.id.rl_error_layout);
        // The overlay itself gets no click handler, so retrying goes through the refresh button.
        errorView.setOnClickListener(null);

        Button refreshBtn = (Button) layout.findViewById(R.id.rl_refresh);
        refreshBtn.setOnClickListener(onClickListener);
    }

    /**
     * Only a GONE overlay is switched to visible; hideErrorPage hides it again after any video
     * response that has no error.
     */
    private void showErrorPage() {
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorPage() {
        errorView.setVisibility(View.GONE);
    }

    private void initView() {
        recyclerViewType = (RecyclerView) layout.findViewById(R.id.type_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewType.setLayoutManager(linearLayoutManager);

        recyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Item spacing is 5 dp converted to pixels for the current screen density.
        int spaceDp = PixelUtils.dp2px(instance, 5.0F);
        SpacesItemDecoration decoration = new SpacesItemDecoration(spaceDp);
        recyclerView.addItemDecoration(decoration);

        initData();
        setListener();
    }

    private void initData() {
        memedaModel = new MemedaModel();
        getTypesData();
        data = new ArrayList<VideoInfoBean>();
        dataType = new ArrayList<TypeData>();
        adapter = new DiscoverNewAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);

        adapterType = new VideoTypeAdapter(getContext(), dataType);
        recyclerViewType.setAdapter(adapterType);
    }

    private void setListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override

            public void onRefresh() {
                refreshVideoList();
            }

            @Override
            public void onLoadMore() {
                if (data == null || data.size() == 0) {
                    recyclerView.loadMoreComplete();
                } else {
                    isLoad = true;
                }

                // The last item's two sort values become the cursor, so the next page starts after
                // that item; with no items the cursor keeps its previous values.
                if (data != null && data.size() > 0) {
                    loadMoreValue1 = data.get(data.size() - 1).getSort_value1();
                    loadMoreValue2 = data.get(data.size() - 1).getSort_value2();
                }

                getVideosData();
            }
        });

        // A tap on a "group" item opens the topic screen with that group; any other item opens the
        // player at the item's position within the current list.
        adapter.setOnItemClickListener((itemView, bean) -> {
            if (bean != null) {
                if ("group".equals(bean.getType())) {
                    if (bean.getGroup() != null) {
                        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                        intent.putExtra("TOPIC_INFO", bean.getGroup());
                        startActivity(intent);
                    }
                } else {
                    playMomentVideo(bean, -1);
                }
            }
        });

        // A category tap reloads the feed from the first page for the adapter's selected position.
        adapterType.setOnItemClickListener(new VideoTypeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick() {
                refreshVideoList();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pending requests with these three tags are cancelled when the fragment stops.
        RequestUtils.cancelRequest(RequestTAG.GET_LOGOUT_HOME_LIST,RequestTAG.GET_DISCOVER_EXPERT_LIST,RequestTAG.GET_BANNER);
    }

    /**
     * 播放集合视频
     */
    private void playMomentVideo(VideoInfoBean info, int actionType) {
        Intent intent = new Intent(getContext(), MomentListActivity.class);
        // The whole loaded list is passed, cast to Serializable, along with the tapped item's
        // position and typeIndex, so the player can page through the same feed; the only caller
        // passes -1 as actionType.
        intent.putExtra("MEMEDA_LIST", (Serializable) data);
        intent.putExtra("TYPE_ID", typeIndex);
        intent.putExtra("SELECT_INDEX", info.getSelectPosition());
        intent.putExtra("action_type_play_video", actionType);
        startActivity(intent);
    }

    @Override
    public void onGetTrendListSuccess(MmdListBean momentBean) {
        if (momentBean == null) {
            if (isLoad) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.refreshComplete();
            }
            return;
        }

        // A null error means success; a non-null error closes the active indicator and is passed
        // to RequestError for handling.
        if (momentBean.getError() == null) {
            hideErrorPage();
            if (momentBean.getData() != null && momentBean.getData().size() > 0) {
                if (isLoad) {
                    recyclerView.loadMoreComplete();
                    // New items go after the existing ones. With 20 loaded and 10 received,
                    // positions 20 to 29 are reported as inserted, so the adapter does not rebind
                    // the whole list.
                    int start = data.size();
                    data.addAll(momentBean.getData());
                    adapter.notifyItemRangeInserted(start, momentBean.getData().size());
                } else {
                    data.clear();
                    data.addAll(momentBean.getData());
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                }
                recyclerView.setNoMore(false);
            } else {
                // An empty page marks the end of the feed. On a refresh it also empties the list,
                // so a category without videos shows nothing instead of the previous category's
                // items.
                recyclerView.refreshComplete();
                recyclerView.setNoMore(true);
                if (!isLoad) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (isLoad) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.refreshComplete();
            }

            RequestError.handleError(getContext(), momentBean.getError());
        }
    }

    @Override
    public void onGetTrendListError() {
        if (isLoad) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }

        // Network failures show the error overlay and leave the loaded items in place.
        showErrorPage();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.discover_refresh");
        getContext().registerReceiver(myReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (myReceiver != null) {
            // Unregisters the receiver that onCreateView registered on the same context.
            getContext().unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    //获取视频信息
    private void getVideosData() {
        // Videos are requested only when the selected index exists in the loaded categories. For
        // example, with no categories yet, size 0 is not greater than position 0, so the request
        // is skipped and the running indicator is closed instead.
        if (dataType != null && dataType.size() > adapterType.getSelectedPosition()) {
            groupId = dataType.get(adapterType.getSelectedPosition()).getId();
            memedaModel.getDiscoverList(groupId, loadMoreValue1, loadMoreValue2, TabDiscoverFragment.this);
        } else if (isLoad) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    //获取视频分类数据
    private void getTypesData() {
        memedaModel.getVideoTypeData(TabDiscoverFragment.this);
    }

    @Override
    public void onSuccess(VidepTypeListBean data) {
        if (data != null) {
            dataType.clear();
            dataType.addAll(data.getData());
            adapterType.notifyDataSetChanged();
            // Replacing the categories starts a pull-to-refresh, whose listener loads the first
            // page for the selected category.
            recyclerView.refresh();
        }
    }

    @Override
    public void onError() {
        showErrorPage();
    }

    private void refreshVideoList() {
        // Clears the load-more flag and the cursor before requesting, so the response replaces the
        // list instead of being appended to it.
        isLoad = false;
        loadMoreValue1 = "";
        loadMoreValue2 = "";
        getVideosData();
    }
}
