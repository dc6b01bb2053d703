/*
 * Shows a two-column staggered grid of recommended videos for the location saved in SpHelper,
 * paging through HomeRentInfoModel, which reports back through the OnTrendListOnListener callbacks
 * below. Pull-to-refresh sends an empty cursor, while load-more sends the last item's sort value
 * and type as the cursor. The isLoad flag, set before each request, tells the callbacks whether to
 * end a refresh or a load-more. Tapping an item opens either a topic page or the full moment list
 * at that position. The record button needs a login and the record permission, and the progress
 * dialog it shows is closed when the recorder returns.
 */
package com.selrelix.kongxia.activity.moment;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TopicDetailActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.DiscoverNewAdapter;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendThemeFragmentActivity extends BaseFragmentActivity implements OnTrendListOnListener {
    private XRecyclerView mRecyclerView;
    private FrameLayout rlMoment;

    /**
     * Holds the items shown by the adapter; a successful refresh replaces this reference with the
     * new page, so the adapter is told through updateList rather than relying on the old list.
     */
    private List<VideoInfoBean> data;
    private DiscoverNewAdapter adapter;
    /**
     * True while a load-more request is pending and false for a refresh; the callbacks read it to
     * pick loadMoreComplete or refreshComplete.
     */
    private boolean isLoad;
    private HomeRentInfoModel homeRentInfoModel;
    private double localLng = 0;
    private double localLat = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recommend_theme);
        setTitleBarView(true, "附近视频");
    }

    @Override
    protected void findViewById() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
        //设置布局管理器
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(13);
        mRecyclerView.addItemDecoration(decoration);
        rlMoment = (FrameLayout) findViewById(R.id.rl_moment);
    }

    @Override
    protected void initData() {
        // Clears the pending-refresh flag, because the first load started in setListener already
        // fetches fresh data.
        TabHostMainActivity.refreshRecommendVideoList = false;
        localLng = SpHelper.getLongitude();
        localLat = SpHelper.getLatitude();
        homeRentInfoModel = HomeRentInfoModel.getInstance();
        data = new ArrayList<>();
        adapter = new DiscoverNewAdapter(currentActivity, data);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        rlMoment.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                loadRecommendVideo();
            }

            @Override
            public void onLoadMore() {
                // Load-more needs the last item as its cursor, so with an empty list it only ends
                // the spinner instead of reaching data.get(-1).
                if(data!=null && data.size()>0) {
                    isLoad = true;
                    loadRecommendVideo();
                }else{
                    mRecyclerView.loadMoreComplete();
                }
            }

        });
        // When nothing is loaded yet, refresh() shows the spinner and calls onRefresh, which makes
        // the first request.
        if (data == null || data.size() == 0) {
            mRecyclerView.refresh();
        }
        adapter.setOnItemClickListener((itemView, item) -> {
            MobclickAgent.onEvent(appContext, "click_home_recommend_video");
            if(item.getType().equals("group")){
                if(item.getGroup()!=null){
                    Intent intent = new Intent(appContext, TopicDetailActivity.class);
                    intent.putExtra("TOPIC_INFO", item.getGroup());
                    startActivity(intent);
                }
            }else {
                Intent intent = new Intent(appContext, MomentListActivity.class);
                // Passes the whole loaded list and the tapped item's position, so the next screen
                // can page through the same items.
                intent.putExtra("MEMEDA_LIST", (Serializable) data);
                intent.putExtra("TYPE_ID", 102);
                intent.putExtra("SELECT_INDEX", item.getSelectPosition());
                startActivity(intent);
            }
        });
    }

    private void loadRecommendVideo(){
        String sort_value, current_type;
        // For a load-more, the cursor comes from the last item; with 20 items loaded, both values
        // are read from index 19.
        if(isLoad) {
            sort_value = data.get(data.size() - 1).getSort_value();
            current_type = data.get(data.size() - 1).getCurrent_type();
        }else{
            sort_value="";
            current_type="";
        }
        // The result comes back through onGetTrendListSuccess or onGetTrendListError on this
        // activity.
        homeRentInfoModel.getRecommendVideo(sort_value, current_type, localLng, localLat, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once when another screen has raised the shared flag, then lowers it so returning
        // again does not reload.
        if (TabHostMainActivity.refreshRecommendVideoList) {
            TabHostMainActivity.refreshRecommendVideoList = false;
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_moment) {
            if (RMApplication.isLogin()) {
                // Recording is refused while the shared isDownModels flag is set.
                if (TabHostMainActivity.isDownModels) {
                    ToastManager.showLongToast("正在初始化,请稍后再试!");
                    return;
                }
                PermissionUtils.getInstance().checkRecordPermissions(this, value -> {
                    // The dialog stays up until the recorder returns and onActivityResult closes
                    // it.
                    showProgressDialog(null);
                    Intent intent = new Intent(appContext, RecordVideoActivity.class);
                    startActivityForResult(intent, 3);
                });
            } else {
                RMApplication.goUserLogin(appContext);
            }
        }
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the dialog for any request code or result, including a cancelled recording.
        closeProgressDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetTrendListSuccess(MmdListBean mmdListBean) {
        if(mmdListBean == null){
            if(isLoad) {
                mRecyclerView.loadMoreComplete();
            }else{
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // A null error means the request worked; a non-null error is passed to RequestError after
        // the spinner stops.
        if (mmdListBean.getError() == null) {
            if(null!=mmdListBean.getData()&&mmdListBean.getData().size()>0){
                if(isLoad){
                    mRecyclerView.loadMoreComplete();
                    data.addAll(mmdListBean.getData());
                    adapter.updateList(data);
                }else{
                    // Empties the old list before swapping in the new page, so any holder of the
                    // old reference no longer sees stale items.
                    data.clear();
                    data=mmdListBean.getData();
                    adapter.updateList(data);
                    mRecyclerView.refreshComplete();
                }
            }else{
                // An empty page calls refreshComplete even during a load-more, and setNoMore stops
                // further load-more requests.
                mRecyclerView.refreshComplete();
                mRecyclerView.setNoMore(true);
            }
        }else{
            if(isLoad) {
                mRecyclerView.loadMoreComplete();
            }else{
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(currentActivity,mmdListBean.getError());
        }
    }

    @Override
    public void onGetTrendListError() {
        // Network failure ends whichever spinner the pending request started and leaves the loaded
        // items as they were.
        if(isLoad) {
            mRecyclerView.loadMoreComplete();
        }else{
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }
}
