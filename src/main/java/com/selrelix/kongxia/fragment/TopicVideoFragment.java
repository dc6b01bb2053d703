package com.selrelix.kongxia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.adapter.DiscoverNewAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.RequestError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of one topic's videos. Arguments: TYPE_ID (1 hottest, 0 latest), IS_GROUP and
 * GROUP_ID, the same keys the video player pages with. A tap plays the list from that video.
 */
public class TopicVideoFragment extends Fragment implements OnTrendListOnListener {

    private View layout;
    private XRecyclerView recyclerView;
    private DiscoverNewAdapter adapter;
    private final List<VideoInfoBean> data = new ArrayList<>();
    private MemedaModel memedaModel;
    private int typeIndex;
    private boolean isGroup;
    private String groupId;
    private boolean isLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            Bundle args = getArguments();
            if (args != null) {
                typeIndex = args.getInt("TYPE_ID", 0);
                isGroup = args.getBoolean("IS_GROUP", false);
                groupId = args.getString("GROUP_ID");
            }
            layout = inflater.inflate(R.layout.recycler_view, container, false);
            recyclerView = (XRecyclerView) layout.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.addItemDecoration(new SpacesItemDecoration(PixelUtils.dp2px(getActivity(), 5.0F)));
            adapter = new DiscoverNewAdapter(getActivity(), data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((itemView, bean) -> {
                if (bean != null) {
                    playVideo(bean);
                }
            });
            memedaModel = new MemedaModel();
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    isLoad = false;
                    getVideos("", "");
                }

                @Override
                public void onLoadMore() {
                    if (data.isEmpty()) {
                        recyclerView.loadMoreComplete();
                        return;
                    }
                    isLoad = true;
                    VideoInfoBean last = data.get(data.size() - 1);
                    // Latest pages by one sort value, hottest by the pair.
                    if (typeIndex == 0) {
                        getVideos(last.getSort_value(), "");
                    } else {
                        getVideos(last.getSort_value1(), last.getSort_value2());
                    }
                }
            });
            recyclerView.refresh();
        }
        return layout;
    }

    private void getVideos(String sortValue1, String sortValue2) {
        if (RMApplication.isLogin()) {
            memedaModel.getDiscoverList(typeIndex, isGroup, groupId, sortValue1, sortValue2, this);
        } else {
            memedaModel.getDiscoverListNoLogin(typeIndex, isGroup, groupId, sortValue1, sortValue2, this);
        }
    }

    private void playVideo(VideoInfoBean info) {
        Intent intent = new Intent(getContext(), MomentListActivity.class);
        intent.putExtra("MEMEDA_LIST", (Serializable) data);
        intent.putExtra("TYPE_ID", typeIndex);
        intent.putExtra("IS_GROUP", isGroup);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("SELECT_INDEX", info.getSelectPosition());
        intent.putExtra("action_type_play_video", -1);
        startActivity(intent);
    }

    @Override
    public void onGetTrendListSuccess(MmdListBean bean) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (bean == null) {
            return;
        }
        if (bean.getError() != null) {
            RequestError.handleError(getContext(), bean.getError());
            return;
        }
        if (!isLoad) {
            data.clear();
        }
        if (bean.getData() != null && bean.getData().size() > 0) {
            data.addAll(bean.getData());
            recyclerView.setNoMore(false);
        } else {
            recyclerView.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTrendListError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }
}
