/*
 * Shows the current user's videos in a two-column staggered grid, with their published-video and
 * like counts when a logged-in user is available. Pull-to-refresh and load-more both call
 * MemedaModel.getTrendList with this fragment as the listener. An empty cursor asks for the first
 * page, and the last item's sort value asks for the next one. The shared isLoad flag tells the two
 * callbacks which spinner to end and whether to append to the list or rebuild it, putting locally
 * stored unpublished videos ahead of server items. Tapping a server video opens
 * MomentListActivity, and a broadcast receiver triggers a refresh from elsewhere in the app.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.adapter.TaVideosAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fragment_TaVideos extends Fragment implements OnTrendListOnListener {
    private String TAG = "我的视频";

    private View layout;
    private TaVideosAdapter adapter;
    private Context mContext;
    private TextView tv_video_count, tv_zan_count;

    /**
     * Backing list handed to the adapter; after a refresh it holds the local entries first, then
     * server entries in page order, and its last element supplies the load-more cursor.
     */
    private List<VideoInfoBean> data;

    /**
     * Set just before each request, true for load-more and false for refresh, and read by both
     * callbacks to choose between loadMoreComplete and refreshComplete.
     */
    private boolean isLoad = false;
    private boolean status;

    private Activity activity;
    private MemedaModel memedaModel;
    private XRecyclerView mRecyclerView;
    private String loadMoreStr;
    private String userId;
    private UserInfo mUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in layout, so recreating the fragment's view
        // reuses the existing grid, data and receiver instead of fetching again.
        if (layout == null) {
            activity = this.getActivity();
            mContext = this.getContext();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_memeda_list, null);
            initView();
            // The receiver is registered once here and unregistered only in onDestroy, so a
            // refresh sent while another screen is on top still reaches the list.
            registerReceiver();
        }
        return layout;
    }

    private void initView() {
        mRecyclerView = layout.findViewById(R.id.id_recyclerview);
        // Two vertical columns; items keep their own heights, so rows are staggered.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //设置Item装饰类，实现Item间距
        int spacing = PixelUtils.dp2px(getContext(), 5);
        SpacesItemDecoration decoration = new SpacesItemDecoration(spacing);
        mRecyclerView.addItemDecoration(decoration);

        tv_video_count = layout.findViewById(R.id.tv_question_count);
        tv_zan_count = layout.findViewById(R.id.tv_looked_count);

        initData();
        setListener();
    }

    private void initData() {
        memedaModel = new MemedaModel();
        // Without a logged-in user the count labels keep their layout text and userId falls back
        // to the stored "user_id" preference.
        mUserInfo = RMApplication.getInstance().getLoginUser();
        if (mUserInfo != null) {
            userId = mUserInfo.getUid();
            tv_video_count.setText(getString(R.string.publish_video_count, mUserInfo.getVideo_count()));
            tv_zan_count.setText(getString(R.string.obtain_like_count, mUserInfo.getGet_like_count()));
        } else {
            userId = PreferencesSaver.getStringAttr("user_id");
        }
        data = new ArrayList<>();
        adapter = new TaVideosAdapter(getActivity(), data);
        mRecyclerView.setAdapter(adapter);
    }

    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                memedaModel.getTrendList(userId, "", Fragment_TaVideos.this);
            }

            @Override
            public void onLoadMore() {
                // With an empty list there is no sort value to page from, so the footer is only
                // stopped.
                if (data != null && data.size() > 0) {
                    isLoad = true;
                    loadMoreStr = data.get(data.size() - 1).getSort_value();
                    memedaModel.getTrendList(userId, loadMoreStr, Fragment_TaVideos.this);
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        // initData has just created an empty list, so this always starts the first load when the
        // view is built; refresh() ends up in onRefresh above.
        if (data == null || data.size() == 0) {
            mRecyclerView.refresh();//下拉刷新
        }

        adapter.setOnItemClickListener(new TaVideosAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, VideoInfoBean trendInfo) {
                // A second tap arriving too soon after the first is dropped, so the detail screen
                // is not opened twice.
                if (ClickUtils.isDoubleClick())
                    return;

                // Entries carrying a local video path are the user's unpublished videos and open
                // nothing.
                if (trendInfo != null && trendInfo.getLocVideo() != null &&
                        StringUtils.isNotNullOrEmpty(trendInfo.getLocVideo().getVideoPath())) {
                    //自己发布的本地视频没有详情
                } else {
                    // "点击主页推荐视频"
                    MobclickAgent.onEvent(getContext(), "click_home_recommend_video");
                    if (trendInfo != null) {
                        List<VideoInfoBean> list = new ArrayList<>();
                        int unVideo = 0;
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getLocVideo() != null && data.get(i).getLocVideo() != null &&
                                    StringUtils.isNotNullOrEmpty(data.get(i).getLocVideo().getVideoPath())) {
                                // Local entries are left out of the list passed on, and each kept
                                // bean's selectPosition is set to its index in that list. The
                                // entry at data index 5 after two local entries is sent as 3.
                                unVideo = unVideo + 1;//记录自己发布的视频在本地的个数
                            } else {
                                VideoInfoBean bean = data.get(i);
                                bean.setSelectPosition(i - unVideo);
                                list.add(data.get(i));
                            }
                        }
                        Intent intent = new Intent(getContext(), MomentListActivity.class);
                        intent.putExtra("MEMEDA_LIST", (Serializable) list);
                        intent.putExtra("TYPE_ID", 4);
                        intent.putExtra("USER_ID", userId);
                        // Read after the loop, which has just written selectPosition on every kept
                        // bean, so the index points into the list sent as MEMEDA_LIST.
                        intent.putExtra("SELECT_INDEX", trendInfo.getSelectPosition());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Wraps each stored video whose status is not 0 in a VideoInfoBean with only locVideo set and
     * appends it to data; callers clear data first so these come before the server page.
     */
    private void getLocalVideos() {
        List<VideoInfo> localVideos = DBManager.getInstance(mContext).getAllVideosByUserId();
        if (localVideos != null && localVideos.size() > 0) {
            for (int i = 0; i < localVideos.size(); i++) {
                // status==0 发布成功
                if (localVideos.get(i).getStatus() != 0) {
                    VideoInfoBean v = new VideoInfoBean();
                    v.setLocVideo(localVideos.get(i));
                    data.add(v);
                }
            }
        }
    }

    /**
     * 获取用户主页新鲜事列表
     */
    @Override
    public void onGetTrendListSuccess(MmdListBean mmdListBean) {
        // A null response ends whichever spinner isLoad names and shows a toast; the list is left
        // as it was.
        if (mmdListBean == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (mmdListBean.getError() == null) {
            List<VideoInfoBean> list = mmdListBean.getData();
            if (list != null && list.size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    // Load-more appends the page after the existing items, so the next cursor
                    // comes from this page's last entry.
                    data.addAll(list);
                    adapter.updateList(data);
                } else {
                    // Refresh rebuilds the list: it is cleared, then the local unpublished videos
                    // go in, then the first server page.
                    data.clear();
                    getLocalVideos();
                    data.addAll(list);
                    adapter.updateList(data);
                    mRecyclerView.refreshComplete();
                }
            } else {
                // An empty page on refresh leaves only the local videos; on load-more the current
                // items stay. In both cases the list is then marked as having no more pages.
                if (!isLoad) {
                    data.clear();
                    data = new ArrayList<>();
                    getLocalVideos();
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
            // Server-reported errors are passed to RequestError with the error object; the list is
            // not changed.
            RequestError.handleError(mContext, mmdListBean.getError());
        }
    }

    @Override
    public void onGetTrendListError() {
        // Network failure: stop the pending spinner and show a toast, keeping the current items.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is caught and printed, so super.onDestroy is still
        // reached.
        try {
            if (myReceiver != null)
                getContext().unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Either action, the video-list refresh or the home refresh, triggers the same reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.my_video_list_refresh");//我的视频页面刷新通知
        filter.addAction("action.home_refresh");//主页刷新通知
        getContext().registerReceiver(myReceiver, filter);
    }

    /**
     * Created with the fragment, so it is already non-null when onCreateView registers it.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "视频列表页面刷新"
            mRecyclerView.scrollToPosition(0);
            // Scrolls to the top first so the pull-to-refresh header is visible, then reloads the
            // first page through onRefresh.
            mRecyclerView.refresh();//刷新
        }
    };
}
