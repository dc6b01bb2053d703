/*
 * Shows a pull-to-refresh, paged list of fast chat users and lets the viewer open a user's details
 * or start a paid video chat with them. Login state and the logged-in user are read in
 * setLayoutRes, and reloadActivity reads the user again, rebuilds the adapter, reloads the list
 * and reattaches listeners after a login succeeds or an OpenFastChatEvent arrives. Paging runs
 * through getListData: a refresh passes an empty sort value and type, while load more passes the
 * last loaded row's values as the cursor, and the listData field holds every row loaded so far. A
 * tip banner is shown or hidden from the user's push time window, and EventBus registration spans
 * onCreate to onDestroy.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.adapter.FastChatAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.constant.ResultCode;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.event.SettingSucceedEvent;
import com.selrelix.kongxia.model.FastChatModel;
import com.selrelix.kongxia.model.bean.FastChatUserBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserUtils;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述:快聊
 */
public class FastChatActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * These view fields are package-private, not private, because FastChatActivity_ViewBinding
     * assigns them directly; the same holds for fastChatTipLayout and fastChatTipIgnore.
     */
    XRecyclerView fastChatList;
    RelativeLayout fastChatTipLayout;
    private FastChatAdapter fastChatAdapter;
    ImageView fastChatTipIgnore;

    /**
     * Set only in setLayoutRes; reloadActivity after a login refreshes user but not this flag.
     */
    private boolean isLogin;
    private UserInfo user;

    /**
     * All rows shown by the adapter, replaced by a non-empty refresh and appended to by load more;
     * positions from the adapter callbacks index into it.
     */
    private List<FastChatUserBean.FastChatUser> listData;

    public FastChatActivity() {
    }

    /**
     * 快聊页面的 start 方法
     *
     * @param extraInfo 需要传的信息
     */
    public static void start(Bundle extraInfo) {
        // Launches from whatever activity AppManager reports as current; if there is none, the
        // resulting NullPointerException is only logged and nothing opens.
        try {
            Activity activity = AppManager.getAppManager().getCurrentActivity();
            Intent intent = new Intent(activity, FastChatActivity.class);
            intent.putExtra("extra_info", extraInfo);
            activity.startActivity(intent);
        } catch (NullPointerException e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.activity_fast_chat);
        context = getApplicationContext();
        setTitleBar(true, R.string.fast_chat);
        ButterKnife.bind(this);
        // The banner check needs the user, so getLoginUser must run before showTips; for
        // logged-out visitors the banner keeps whatever visibility the layout gives it.
        isLogin = UserUtils.isLogin();
        if (isLogin) {
            getLoginUser();
            showTips();
        }
    }

    private void getLoginUser() {
        user = ((RMApplication) getApplication()).getLoginUser();
    }

    @Override
    protected void initView() {
        setFastChatList();
    }


    @Override
    protected void initListener() {
        // Tapping the banner opens the fast chat settings, while the close icon only hides it
        // until showTips runs again.
        fastChatTipLayout.setOnClickListener(view -> startActivity(new Intent(context, FastChatSettingActivity.class)));
        fastChatTipIgnore.setOnClickListener(view -> fastChatTipLayout.setVisibility(View.GONE));

        // A chat needs a login (isLoginThenLogin) and the video permissions first; then the stored
        // preference decides whether to skip the fee dialog and go straight to the coin check.
        fastChatAdapter.setOnChatButtonClickListener((view, position) -> {
            //点击聊天按钮
            if (UserUtils.isLoginThenLogin()) {
                PermissionUtils.getInstance().checkVideoChatPermission(this, (permissions) -> {
                    String uid = listData.get(position).getUser().getUid();
                    VideoChatUtils videoChatUtils = VideoChatUtils.getInstance();
                    if (SpHelper.isNotNotifyVideoChatFee()) {
                        videoChatUtils.checkMCoinAndStartVideoChat(uid);
                    } else {
                        videoChatUtils.showVideoFeeDialog(uid);
                    }
                });


            }
        });

        // Opens the user's details with the video chat bar enabled; if listData or the row's user
        // is null, the NullPointerException is caught and the tap does nothing.
        fastChatAdapter.setOnItemClickListener((view, position) -> {
            //点击list
            try {
                String uid = listData.get(position).getUser().getUid();
                Intent intent = new Intent(context, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", uid);
                intent.putExtra("show_video_chat_bottom", true);
                startActivity(intent);
            } catch (NullPointerException e) {
                //跳转不成功
            }

        });
    }

    @Override
    protected void initData() {

        // Starts the list's refresh, which calls the loading listener's onRefresh and so
        // initialData to fetch the first page.
        fastChatList.refresh();


    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Reached when this activity is launched again with a new intent; a bundle flagged
        // apply_for_fast_chat_succeed is passed on to open the settings screen.
        Bundle bundle = newIntent.getBundleExtra("extra_info");
        boolean succeed;
        if (bundle != null) {
            succeed = bundle.getBoolean("apply_for_fast_chat_succeed");
            if (succeed) {
                FastChatSettingActivity.start(bundle);
            }
        }
    }

    @Override
    protected void initViewWithData() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the OpenFastChatEvent and
        // SettingSucceedEvent handlers run only while the screen exists.
        EventBus.getDefault().register(this);
        if (isLogin) {
            if (user != null) {
                // Users who already opened fast chat get a settings shortcut in the title bar; the
                // others get the call record list.
                boolean isFastChatOpen = user.isOpenFastChat();
                if (!isFastChatOpen) {
                    setTitleRightText("通话记录");
                    setRightTextClickListener(view -> startActivity(new Intent(context, VideoChatRecordActivity.class)));
                } else {
                    setTitleRightText("设置");
                    setRightTextClickListener(view -> startActivity(new Intent(context, FastChatSettingActivity.class)));
                }
            }
        } else {
            setTitleRightText("通话记录");
            // Logged-out visitors are sent to log in instead; a successful login comes back
            // through onActivityResult and reloads the page.
            setRightTextClickListener(view -> UserUtils.loginForResult());
        }
    }

    /**
     * 事件回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFastChatSuccess(OpenFastChatEvent event) {
        // Opening fast chat changes the user record, so the whole screen is rebuilt with the fresh
        // user.
        reloadActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setFastChatList() {
        // A new adapter is built for the current user each time, so initListener must run
        // afterwards to attach the click handlers to it.
        fastChatAdapter = new FastChatAdapter(this, user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        fastChatList.setLayoutManager(linearLayoutManager);
        fastChatList.setAdapter(fastChatAdapter);
        fastChatList.setPullRefreshEnabled(true);
        fastChatList.setLoadingMoreEnabled(true);
        fastChatList.setRefreshProgressStyle(22);
        fastChatList.setLoadingMoreProgressStyle(22);
        fastChatList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: ");
                //刷新数据
                initialData();

            }

            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: ");
                loadMoreData();

            }
        });
    }

    private void loadMoreData() {
        Log.d(TAG, "loadMoreData: ");
        if (listData != null && listData.size() > 0) {
            // The last loaded row's current type and sort value act as the cursor for the next
            // page; with no rows loaded, load more sends no request.
            FastChatUserBean.FastChatUser fastChatUser = listData.get(listData.size() - 1);
            if (fastChatUser != null) {
                String type = fastChatUser.getCurrentType();
                String value = fastChatUser.getSortValue();
                Log.d(TAG, "loadMoreData: type:" + type + " value: " + value);
                getListData(value, type);
            }
        }

    }

    private void initialData() {
        Log.d(TAG, "initialData: ");
        // Empty sort value and type both mark a refresh; getListData's isRefresh relies on this
        // to tell a refresh from a load more.
        getListData("", "");
    }

    private void getListData(final String sortValue, final String currentType) {
        float latitude = SpHelper.getLatitude();
        float longitude = SpHelper.getLongitude();
        // Example: initialData passes ("", "") so isRefresh is true; if either value from
        // loadMoreData is non-empty, the request is treated as load more.
        final boolean isRefresh = TextUtils.isEmpty(sortValue) && TextUtils.isEmpty(currentType);
        JavaBeanResponseCallback<FastChatUserBean> callback = new JavaBeanResponseCallback<FastChatUserBean>() {
            @Override
            public void requestSuccess(FastChatUserBean response) {
                if (response.getError() == null) {
                    List<FastChatUserBean.FastChatUser> listData = response.getFastChatUsers();
                    if (isRefresh) {
                        Log.d(TAG, "requestSuccess: 刷新完成");
                        fastChatList.refreshComplete();
                        // An empty refresh result leaves the old rows and listData as they were.
                        if (listData != null && listData.size() > 0) {
                            fastChatAdapter.clearData();
                            fastChatAdapter.updateData(listData);
                            FastChatActivity.this.listData = listData;
                        }
                    } else {
                        // A null page only ends the loading indicator, while an empty page also
                        // marks the list as having no more pages.
                        if (listData == null) {
                            fastChatList.loadMoreComplete();
                            return;
                        }
                        Log.d(TAG, "requestSuccess: 加载完成 "+listData.size());
                        fastChatList.loadMoreComplete();
                        if (listData.size() > 0) {
                            Log.d(TAG, "requestSuccess: listDataSize " + FastChatActivity.this.listData.size());
                            // The field is non-null here because loadMoreData only requests a page
                            // when it already holds rows; the adapter then receives the whole
                            // combined list.
                            FastChatActivity.this.listData.addAll(listData);
                            Log.d(TAG, "requestSuccess: listDataSize " + FastChatActivity.this.listData.size());
                            fastChatAdapter.updateData(FastChatActivity.this.listData);
                        }
                        if (listData.size() == 0) {
                            Log.d(TAG, "requestSuccess: 0000");
                            fastChatList.setNoMore(true);
                        }

                    }

                }


            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(e, getApplicationContext()));
                // Whichever indicator this request started is stopped, so the user can pull or
                // scroll again.
                if (isRefresh) {
                    fastChatList.refreshComplete();
                } else {
                    fastChatList.loadMoreComplete();
                }
            }
        };
        FastChatModel fastChatModel = FastChatModel.getInstance();
        // The endpoint depends on the login state at the moment of the call; both take the same
        // location, cursor and callback.
        if (UserUtils.isLogin()) {
            fastChatModel.getLoginFastChatList(latitude, longitude, sortValue, currentType, callback);
        } else {
            fastChatModel.getNotLoginFastChatList(latitude, longitude, sortValue, currentType, callback);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + " resultCode: " + resultCode);
        // 登录成功后返回，重新加载页面
        if (requestCode == RequestCode.LOGIN && resultCode == ResultCode.LOGIN_SUCCESS) {
            reloadActivity();
        }
    }

    private void reloadActivity() {
        // Order matters: the user must be reloaded before initView builds the adapter with it, and
        // initListener must follow initView so the listeners attach to the new adapter.
        getLoginUser();
        initView();
        initData();
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTips(SettingSucceedEvent event) {
        // Recomputes the banner from the user object already held; the user itself is not read
        // again here.
        showTips();
    }

    private void showTips() {
        // Without a user or a push config there is nothing to compare, so the banner stays hidden.
        if (user == null || user.getPush_config() == null) {
            fastChatTipLayout.setVisibility(View.GONE);
            return;
        }

        String currentTime = DateUtils.getTimeHHMM(new Date());

        //推聊隐藏时间段
        //开始时间小于结束时间一天内
        //开始时间大于结束时间，跨天，比如凌晨开启推聊功能
        if (user.getPush_config().isOpenUpFastChatPush()) {
            // The banner is hidden while the current HH:MM time lies inside the push window and
            // shown otherwise; times are compared as strings, which orders correctly only for
            // same-width HH:MM text. When begin is before end, the first half needs begin <= now
            // <= end and the second half holds. When begin is after end, the window crosses
            // midnight: the first half holds and the second needs now >= begin or now <= end.
            // Example: begin 22:00, end 06:00, now 23:30 gives hidden, and now 12:00 gives
            // visible. Equal begin and end hide it at every time.
            if ((user.getPush_config().getFastChatPushBeginTime()
                    .compareTo(user.getPush_config().getFastChatPushEndTime()) >= 0
                    || (currentTime.compareTo(user.getPush_config().getFastChatPushBeginTime()) >= 0
                    && currentTime.compareTo(user.getPush_config().getFastChatPushEndTime()) <= 0))
                    && (user.getPush_config().getFastChatPushBeginTime()
                    .compareTo(user.getPush_config().getFastChatPushEndTime()) <= 0
                    || currentTime.compareTo(user.getPush_config().getFastChatPushBeginTime()) >= 0
                    || currentTime.compareTo(user.getPush_config().getFastChatPushEndTime()) <= 0)) {
                fastChatTipLayout.setVisibility(View.GONE);
            } else {
                fastChatTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With the push switch off, the banner is shown regardless of the time.
            fastChatTipLayout.setVisibility(View.VISIBLE);
        }

    }
}
