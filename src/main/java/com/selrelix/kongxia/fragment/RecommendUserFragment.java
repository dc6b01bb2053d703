/*
 * Shows a pull-to-refresh, paged list of recommended users. The XRecyclerView loading listener
 * sets isLoadMore and pageIndex and then calls loadRecommendUsers. That method sends a logged-in
 * or logged-out request, and the result comes back through one of three listener callbacks. These
 * fill listData, end the spinner, toggle the no-more state and show or hide the error page. The
 * first page also fetches invitation data for the adapter. onResume reloads on a stored per-tab
 * flag and shows a header banner for failed video uploads. A broadcast receiver is registered in
 * onStart and removed in onStop, and it lets other screens trigger a refresh or an invitation
 * reload.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.FastChatActivity;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.adapter.HomeRecommendWithoutInvitationAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.config.FilterConfig;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.HPInfo;
import com.selrelix.kongxia.model.bean.HomePageRecommendBean;
import com.selrelix.kongxia.model.bean.HomePageRecommendWithoutLoginBean;
import com.selrelix.kongxia.model.bean.InvitationPdgBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHomePageRecommendListener;
import com.selrelix.kongxia.model.i_view.OnHomePageRecommendWithoutLoginListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Both recommend listeners are implemented here, and RMApplication.isLogin() at request time
 * decides which success callback will run.
 */
public class RecommendUserFragment extends Fragment implements OnHomePageRecommendListener,
        OnHomePageRecommendWithoutLoginListener {
    /**
     * Built once and then reused, so later onCreateView calls return the same view tree with its
     * list and scroll state.
     */
    private View layout;
    private String fmType;
    /**
     * The value 3 selects a one-column StaggeredGridLayoutManager; any other value, including 0
     * when no arguments are given, selects a LinearLayoutManager.
     */
    private int typeIndex;//布局样式
    private HomeRentInfoModel homeRentInfoModel;
    private XRecyclerView mRecyclerView;

    /**
     * Page 1 marks a first page: only then are invitations fetched and setPdgPosition called. Load
     * more raises it, and refresh resets it.
     */
    private int pageIndex = 1;
    private boolean isLoadMore;
    private List<HPInfo> listData;
    private HomeRecommendWithoutInvitationAdapter userAdapter;
    /**
     * Together with currentStar, this is the cursor copied from the last loaded item on load more
     * and set to null on refresh.
     */
    private String loadMoreStr;
    private String currentStar;
    private FilterConfig filterConfig;
    private RelativeLayout errorPage;
    private Button tryReload;
    /**
     * Compared with the RECEIVER_HOME_TYPE extra of the home refresh broadcast to decide whether
     * this tab refreshes.
     */
    private int homeIndex;
    private final String TAG = getClass().getSimpleName();

    private Activity activity;
    private List<HomePageRecommendBean.DataBean.HpAdBean> bannerListData;
    private Context context;
    private TextView failedUploadVideoView;
    private RelativeLayout mainLayout;
    /**
     * Stays true once the popup-hiding scroll listener is added, so repeated successful loads add
     * no second listener.
     */
    private boolean videoPopScrollAdded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs once per fragment instance; initView must come first because initData and
        // setHeaderView use mRecyclerView.
        if (layout == null) {
            activity = getActivity();
            context = activity.getApplicationContext();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_hm_3, null);
            initView();
            initData();
            setHeaderView();
        }

        return layout;
    }

    public void goFastChat() {
        Intent intent = new Intent(activity, FastChatActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void initView() {
        // Without arguments, fmType stays null and typeIndex 0, which picks the linear layout.
        if (getArguments() != null) {
            fmType = getArguments().getString("FM_TYPE");
            typeIndex = getArguments().getInt("LAYOUT_TYPE");
            homeIndex = getArguments().getInt("HOME_INDEX");
        }

        homeRentInfoModel = HomeRentInfoModel.getInstance();
        mRecyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
        mainLayout = layout.findViewById(R.id.rl_main);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        setErrorView();

        if (typeIndex == 3) {
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL));
            // This decoration only calls the default getItemOffsets, which sets all offsets to
            // zero, so items get no extra spacing.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
        }

        mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // The adapter is built around this same list, and the callbacks later pass it back through
        // updateList.
        listData = new ArrayList<>();
        userAdapter = new HomeRecommendWithoutInvitationAdapter(getContext(), listData);
        mRecyclerView.setAdapter(userAdapter);
    }


    private void setErrorView() {
        errorPage = (RelativeLayout) layout.findViewById(R.id.rl_error_layout);
        // Setting even a null click listener makes the view clickable, so taps on the error page
        // are consumed and do not reach the list beneath.
        errorPage.setOnClickListener(null);
        tryReload = (Button) layout.findViewById(R.id.rl_refresh);
    }

    private void setHeaderView() {

        // The content view is passed only as a parent for layout params; attachToRoot is false
        // because addHeaderView places the header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_recommend, (ViewGroup)
                layout.findViewById(android.R.id.content), false);

        ButterKnife.bind(this, view);

        failedUploadVideoView = view.findViewById(R.id.tv_fail_video);

        // A tap on the failed-upload banner opens the video list with SINGLE_TOP and
        // upload_video_status set to false.
        failedUploadVideoView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MeMeDaListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("upload_video_status", false);
            startActivity(intent);
        });

        mRecyclerView.addHeaderView(view);
    }


    private void initData() {
        getFilterConfig();

        // A refresh resets paging to page 1; a load more advances it. Both end in
        // loadRecommendUsers, which reads these fields.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                pageIndex = 1;
                loadRecommendUsers();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request and lowered again if the load fails.
                isLoadMore = true;
                pageIndex++;
                loadRecommendUsers();
            }
        });

        // listData was just created empty in initView, so this always starts the first load, which
        // reaches onRefresh.
        if (listData == null || listData.size() == 0) {
            mRecyclerView.refresh();
        }

        userAdapter.setOnItemClickListener((view, info) -> {
            // Repeated fast taps are dropped. The first_hp_wechat_item flag is written only once,
            // on the first opened detail.
            if (ClickUtils.isDoubleClick()) {
                return;
            }
            MobclickAgent.onEvent(getContext(), "go_user_detail");
            Intent i = new Intent(getContext(), RentalDetailsActivity.class);
            i.putExtra("USER_ID", info.getUid());
            startActivity(i);
            if (!PreferencesSaver.getBooleanAttr("first_hp_wechat_item")) {
                PreferencesSaver.setBooleanAttr("first_hp_wechat_item", true);
            }
        });
    }

    private void getFilterConfig() {
        // A new FilterConfig is read from SpHelper on each refresh, so changed filters take effect
        // on the next pull and not during load more.
        filterConfig = new FilterConfig();
        filterConfig.setAge(SpHelper.getFilterAge());
        filterConfig.setGender(SpHelper.getFilterGender());
        filterConfig.setHeight(SpHelper.getFilterHeight());
        filterConfig.setPrice(SpHelper.getFilterPrice());
        filterConfig.setCity(SpHelper.getFilterCity());
    }

    /**
     * On load more the cursor comes from the last item: with 20 items loaded, item 20's sortValue
     * and current_star are sent. If the list is empty, the previous cursor values are kept.
     */
    private void loadRecommendUsers() {
        if (isLoadMore) {
            if (listData != null && listData.size() > 0) {
                loadMoreStr = listData.get(listData.size() - 1).getSortValue();
                currentStar = listData.get(listData.size() - 1).getCurrent_star();
            }
            // 加载更多
        } else {
            getFilterConfig();
            loadMoreStr = null;
            currentStar = null;
        }

        // The logged-in request pages only by cursor; the logged-out request also sends pageIndex.
        if (RMApplication.isLogin()) {
            homeRentInfoModel.getRecommendUserList(filterConfig, fmType, loadMoreStr, currentStar, this);
        } else {
            homeRentInfoModel.getRecommendUserListWithoutLogin(
                    filterConfig,
                    fmType, loadMoreStr, currentStar,
                    pageIndex, this);
        }

        // This runs right after the request is sent, not after its answer, so invitations load in
        // parallel on page 1.
        showPdgView();
    }

    /**
     * 显示邀请函
     */
    private void showPdgView() {
        // Called by both loadRecommendUsers and the 1002 broadcast; once the page index has moved
        // past 1, it does nothing.
        if (pageIndex == 1) {
            getHomePagePdg();
        }
    }

    /**
     * 获取标签邀请
     */
    private void getHomePagePdg() {
        // Uses the last location stored in SpHelper.
        float latitude = SpHelper.getLatitude();
        float longitude = SpHelper.getLongitude();
        OrderModel.getOrderModelInstance().getHomePagepdg(latitude, longitude, new JavaBeanResponseCallback<InvitationPdgBean>() {

            @Override
            public void requestSuccess(InvitationPdgBean bean) {
                // A null bean or one with an error only shows a toast; the adapter keeps whatever
                // invitations it already had.
                if (bean == null || bean.getError() != null) {
                    ToastManager.showShortToast("数据出错，请重试");
                } else {
                    if (RMApplication.isLogin()) {
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        // A logged-in user with gender 2 and rent status 0 gets an empty
                        // InvitationPdgBean with the flag true. Every other user gets the fetched
                        // bean only when isPdgWgShow is set.
                        if (loginUser != null && loginUser.getGender() == 2
                                && loginUser.getRent().getStatus() == 0) {
                            userAdapter.setInvitationPdgList(new InvitationPdgBean(), true);
                        } else {
                            if (userAdapter != null && bean.getData() != null && bean.getData().isPdgWgShow()) {
                                userAdapter.setInvitationPdgList(bean, false);
                            }
                        }
                    } else {
                        if (userAdapter != null && bean.getData() != null && bean.getData().isPdgWgShow()) {
                            userAdapter.setInvitationPdgList(bean, false);
                        }
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // The toast shows the VolleyError message as it is.
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts are handled only while the
        // fragment is started.
        registerReceiver();
        setReloadButtonClickListener();
    }

    private void setReloadButtonClickListener() {
        // The reload button repeats the request with the current isLoadMore and pageIndex; after a
        // failed refresh those are false and 1, so page 1 is requested again.
        tryReload.setOnClickListener(
                view -> loadRecommendUsers()
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // This flag is keyed by fmType and is cleared after one reload, so a flagged tab refreshes
        // once on its next resume.
        if (PreferencesSaver.getBooleanAttr("fragments_" + fmType)) {
            isLoadMore = false;
            pageIndex = 1;
            //下拉刷新
            loadRecommendUsers();
            PreferencesSaver.setBooleanAttr("fragments_" + fmType, false);
        }

        if (TabHostMainActivity.refreshRecommendVideoList) {
            // The flag is only cleared here; nothing else in this class reads it.
            TabHostMainActivity.refreshRecommendVideoList = false;
        }

        //校验主播剪辑中含有上传失败的视频
        if (!TabHostMainActivity.isUploadVideo && showVideoFail()) {
            // The banner appears only while no upload is running and the user has saved videos;
            // showVideoFail has already set its text.
            failedUploadVideoView.setVisibility(View.VISIBLE);

            DBManager dbManager = DBManager.getInstance(getActivity().getApplicationContext());
            // This loops over getAllVideos(), not the per-user list that showVideoFail counted,
            // and sets every entry to status 3 but a kept answer (one with an mmdId), which keeps
            // its own status so that its retry answers the question. A kept answer still at 5 (its
            // upload cut off) gets the status its keys show: 1 with no cover, 2 with it, 4 with both.
            List<VideoInfo> videoInfoList = dbManager.getAllVideos();
            for (VideoInfo videoInfo : videoInfoList) {
                if (!StringUtils.isNotNullOrEmpty(videoInfo.getMmdId())) {
                    videoInfo.setStatus(3);
                    dbManager.updateVideo(videoInfo);
                } else if (videoInfo.getStatus() == 5) {
                    videoInfo.setStatus(1);
                    if (StringUtils.isNotNullOrEmpty(videoInfo.getPicUrl())) {
                        videoInfo.setStatus(StringUtils.isNotNullOrEmpty(videoInfo.getVideoUrl()) ? 4 : 2);
                    }
                    dbManager.updateVideo(videoInfo);
                }
            }
        } else {
            // Hidden while an upload is running or when no saved video belongs to the user.
            failedUploadVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否有上传失败的视频剪辑
     */
    private boolean showVideoFail() {
        // Any non-empty list counts as failed, and the count goes into the text: 2 videos format
        // the hint with 2.
        List<VideoInfo> videoInfoList = DBManager.getInstance(getContext()).getAllVideosByUserId();
        if (videoInfoList != null && videoInfoList.size() > 0) {
            failedUploadVideoView.setText(getString(R.string.publish_video_fail_hint, videoInfoList.size()));
            return true;
        }

        return false;
    }

    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only the action.home_refresh action reaches myReceiver.
        myIntentFilter.addAction("action.home_refresh");
        //注册广播
        getContext().registerReceiver(myReceiver, myIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both spinners are stopped on pause, but no request is cancelled, so answers that arrive
        // later still run the callbacks.
        stopLoad();
    }

    private void stopLoad() {
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("GET_HOME_PAGE_INFO_NEW onDestroy");
    }

    /**
     * A null answer only ends the active spinner and returns, leaving the error page and the list
     * as they were.
     */
    @Override
    public void onHomePageRecommendInfoSuccess(HomePageRecommendBean info) {
        if (info == null) {
            if (isLoadMore) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            return;
        } else {
            hideErrorPage();
        }
        // A refresh clears the list, then adds the hot users before the recommended ones: 3 hot
        // and 10 recommended give 13 items, hot first. Load more appends only the recommended
        // users.
        if (info.getError() == null) {
            if (!isLoadMore) {
                listData.clear();
                mRecyclerView.refreshComplete();
                if (info.getData() != null && info.getData().getHot() != null
                        && info.getData().getHot().size() > 0) {
                    listData.addAll(info.getData().getHot());
                }
            } else {
                mRecyclerView.loadMoreComplete();
            }
            if (info.getData() != null && info.getData().getRecommend().size() > 0) {
                listData.addAll(info.getData().getRecommend());
            } else {
                // An empty recommended list disables further load more until the control is reset.
                mRecyclerView.setNoMore(true);
            }
            userAdapter.updateList(listData);
            // Runs only for the first page, so the adapter places its invitation slot once per
            // refresh.
            if (pageIndex == 1) {
                userAdapter.setPdgPosition();
            }
            // While first_tab_video_pop is false, the first successful load adds one scroll
            // listener after 1 s. Any scroll then hides the popup. The cast requires the host
            // activity to be TabHomePageActivity.
            if (!PreferencesSaver.getBooleanAttr("first_tab_video_pop")) {
                postVideoPopScrollListener();

            }
        } else {
            // A server error ends the active spinner and passes the error to RequestError; the
            // list is left unchanged.
            if (isLoadMore) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }

            RequestError.handleError(getContext(), info.getError());
        }
    }

    /**
     * After 1 s, adds the scroll listener that hides the video popup, unless one was added
     * already.
     */
    private void postVideoPopScrollListener() {
        // A Handler built with no arguments binds to the looper of the calling thread, and the
        // runnable runs there after 1000 ms.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Each successful load posts its own runnable, and this guard keeps all of
                        // them but the first from adding a listener.
                        if (videoPopScrollAdded) {
                            return;
                        }
                        videoPopScrollAdded = true;
                        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                ((TabHomePageActivity) getActivity()).hideVideoPop();
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                    }
                }, 1000);
    }

    /**
     * The logged-out answer has no hot list: each UserInfo is wrapped in a new HPInfo, so 10 users
     * become 10 rows.
     */
    @Override
    public void onHomePageRecommendInfoWithoutLoginSuccess(HomePageRecommendWithoutLoginBean homePageRecommendWithoutLoginBean) {
        if (homePageRecommendWithoutLoginBean == null) {
            if (isLoadMore) {
                mRecyclerView.loadMoreComplete();
                // The page number is lowered so that the next load more asks for the same page
                // again.
                pageIndex--;
            } else {
                mRecyclerView.refreshComplete();
            }
            return;
        } else {
            hideErrorPage();
        }
        // The wrapping runs before the error check, but the result is used only on success.
        List<UserInfo> data = homePageRecommendWithoutLoginBean.getData();
        List<HPInfo> hpInfos = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                HPInfo hpInfo = new HPInfo();
                hpInfo.setUser(data.get(i));
                hpInfos.add(hpInfo);
            }
        }
        if (homePageRecommendWithoutLoginBean.getError() == null) {
            if (!isLoadMore) {
                listData.clear();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
            listData.addAll(hpInfos);
            // An empty page turns no-more on, and a non-empty one turns it off again, so load more
            // comes back after a refresh.
            if (hpInfos.size() <= 0) {
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
            userAdapter.updateList(listData);
            if (pageIndex == 1) {
                userAdapter.setPdgPosition();
            }
            if (!PreferencesSaver.getBooleanAttr("first_tab_video_pop")) {
                postVideoPopScrollListener();

            }
        } else {
            if (isLoadMore) {
                mRecyclerView.loadMoreComplete();
                // As for a null answer, the load-more page is rolled back before the error is
                // handled.
                pageIndex--;
            } else {
                mRecyclerView.refreshComplete();
            }

            RequestError.handleError(getContext(), homePageRecommendWithoutLoginBean.getError());
        }
    }

    @Override
    public void onHomePageRecommendInfoError() {
        // A network failure on load more rolls back pageIndex. On refresh it shows the error page,
        // which stays until a later non-null answer calls hideErrorPage.
        if (isLoadMore) {
            mRecyclerView.loadMoreComplete();
            pageIndex--;
        } else {
            mRecyclerView.refreshComplete();
            showErrorPage();
        }
    }


    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The type defaults to 0, so a tab with homeIndex 0 refreshes on any broadcast that
            // lacks the extra. When a type matches homeIndex and is also 1001, refresh runs twice.
            int type = intent.getIntExtra("RECEIVER_HOME_TYPE", 0);
            boolean refresh = intent.getBooleanExtra("RECEIVER_REFRESH", false);
            if (homeIndex == type || refresh) {
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
            if (type == 1001) {
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            } else if (type == 1002) {
                // Type 1002 reloads invitations, but only while pageIndex is 1.
                showPdgView();
            }
        }

    };

    private void showErrorPage() {
        errorPage.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        // Visibility is changed only if the error page is showing, so successful loads with no
        // error shown leave it untouched.
        if (errorPage.getVisibility() == View.VISIBLE) {
            errorPage.setVisibility(View.GONE);
        }
    }
}
