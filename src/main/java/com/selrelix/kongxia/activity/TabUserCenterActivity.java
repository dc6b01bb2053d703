package com.selrelix.kongxia.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.base.BaseWebViewActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.activity.order.MyOrderFragmentActivity;
import com.selrelix.kongxia.activity.user.MyWeChat2Activity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderListActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.EditWeChatEvent;
import com.selrelix.kongxia.event.FetchUnreadEvent;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.event.RefreshEvent;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.ConfigurationModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InviteUserTotalBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.SystemConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WechatSeenCountBean;
import com.selrelix.kongxia.model.i_view.OnSystemConfigListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.customerservice.CustomerServiceActivity;
import com.selrelix.kongxia.mvp.view.my.MyScoreActivity;
import com.selrelix.kongxia.mvp.view.partner.PartnerDetailActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RentUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.example.shy.toast.Util;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "我" tab: shows the login user's profile, rent status, order badges and entry screens. It is
 * refreshed from the server on every resume and kept in step by EventBus events and a RongIM
 * unread observer.
 */
public class TabUserCenterActivity extends BaseCompatActivity implements OnClickListener, OnUserInfoListener {

    /**
     * Request code for the app-details settings screen opened from the notification prompt.
     */
    private static final int REQUEST_CODE_PUSH_SETTING = 301;
    /**
     * Set true by the refresh events and back to false after each successful user load.
     */
    public static boolean isUpdateInfo;
    private String TAG = TabUserCenterActivity.class.getSimpleName();
    private CircularImage imgPhoto;
    private ImageView imgIdCard, imgV;
    private ImageView icRealAvatar;
    private TextView tvNickname, tvTextviewV;
    private TextView tvLevel;
    private TextView tvVContent;
    private TextView tvMmid;
    private TextView tvFollowCount;
    private TextView tvFansCount;
    private LinearLayout llComment, llGoing, llFinished, llRent, llTopEdit, llV, llFollow, llFans, llLevel;
    private TextView myWallet, identityVerification, seniorCustomerService, help;
    private ImageView imgCommentingUnread, imgFinishedUnread;
    /**
     * Time of the first back press, or 0 when no exit is pending.
     */
    private long firstBackPressedMillis;
    private TextView tvBebrowsedCount, tvBeorderedCount, tvOrderRespondRate;
    private boolean getUserInfo;
    private TextView tvRenter;
    private ImageView ivRentStatus;
    private RelativeLayout rlRent;
    private RelativeLayout popularityLayout, myScoreLayout;
    private View myScore;
    private RelativeLayout rlMemeda, rlKefu;
    private TextView tvUnreadServiceCount;
    private TextView tvUnreadMmdCount;
    private RelativeLayout rlWechat;
    private UserInfo user;
    private RelativeLayout rlRentTime, rlUnreadOrderGoingCount;
    private ImageView imgRentTime;
    private Timer timer;
    private TextView tvRentHint, mEdit;
    private TextView tvWechatHint, tvUnreadOrderGoingCount;
    private TextView popularityRank, popularityTitle, myScoreValues;
    /**
     * The fans popup currently shown, if any. It is replaced on each new popup and dismissed on
     * pause.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout mRlHint;
    private ImageView mIvHint;
    private TextView mTvHint;
    private TextView tvWechatUnfinishCount;
    private LinearLayout guideLayout;
    private RelativeLayout guideRootLayout;
    private TextView guideGotIt;
    private TextView guideUserName;
    private LinearLayout userRentLayout;
    private LinearLayout userInvitationLayout;
    private RelativeLayout rlPartner;
    private TextView tvPartnerDetail;

    private RelativeLayout rlInvitation;
    /**
     * Number of WeChat orders. In the new WeChat flow it picks between the order list and the
     * WeChat screen.
     */
    private int wechatOrderCount;

    private Activity currentActivity;

    /**
     * 跳转到新的实名界面 Request Code
     */
    private static final int REQUEST_CODE_SELECT_ID_CARD = 1442;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        loadViewLayout();
        findViewById();
        initData();
        setListener();
        // Registration happens after the views exist, because the handlers touch them. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        //未读消息
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
            // Unread count for customer-service conversations from RongIM. A count of zero or less
            // hides and clears the badge.
            @Override
            public void onCountChanged(int i) {
                if (i > 0) {
                    tvUnreadServiceCount.setVisibility(View.VISIBLE);
                    tvUnreadServiceCount.setText(i + "");
                } else {
                    tvUnreadServiceCount.setVisibility(View.GONE);
                    tvUnreadServiceCount.setText("");
                }
            }
        }, Conversation.ConversationType.CUSTOMER_SERVICE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatModified(EditWeChatEvent event) {
        refreshUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserChangeEvent(LoginUserChangeEvent event) {
        refreshUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinish(TaskFinishEvent event) {
        refreshUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        refreshRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchUnread(FetchUnreadEvent unread) {
        refreshRedDot();
    }

    protected void loadViewLayout() {
        setContentView(R.layout.fragment_usercenter);
        setTitleBarView(false, "我", true);
    }

    protected void findViewById() {
        // On high versions the title bar is pushed down by the status bar height for the immersive
        // status bar.
        if (Utils.isHighVersion()) { // 沉浸式状态栏高度调整
            View titleBar = findViewById(R.id.title_bar);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0, Util.getStatusHeight(this), 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
        imgIdCard = (ImageView) findViewById(R.id.img_idcard);
        icRealAvatar = findViewById(R.id.ic_real_avatar);
        imgV = (ImageView) findViewById(R.id.img_v);
        imgPhoto = (CircularImage) findViewById(R.id.img_photo);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvTextviewV = (TextView) findViewById(R.id.tv_textview_v);
        tvLevel = (TextView) findViewById(R.id.tv_item_fast_chat_level);
        tvVContent = (TextView) findViewById(R.id.tv_v_content);
        tvMmid = (TextView) findViewById(R.id.tv_mmId);
        llTopEdit = (LinearLayout) findViewById(R.id.ll_top_edit);
        llV = (LinearLayout) findViewById(R.id.ll_v);
        llFollow = (LinearLayout) findViewById(R.id.ll_follow);
        llFans = (LinearLayout) findViewById(R.id.ll_fans);
        llLevel = (LinearLayout) findViewById(R.id.ll_level);
        rlInvitation = (RelativeLayout) findViewById(R.id.rl_invitation);
        llGoing = (LinearLayout) findViewById(R.id.ll_going);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        llFinished = (LinearLayout) findViewById(R.id.ll_finished);
        llRent = (LinearLayout) findViewById(R.id.ll_rent);
        myWallet = (TextView) findViewById(R.id.rl_wallet);
        rlRent = (RelativeLayout) findViewById(R.id.rl_rent);
        identityVerification = (TextView) findViewById(R.id.rl_shiming);
        seniorCustomerService = (TextView) findViewById(R.id.rl_senior_customer_service);
        help = (TextView) findViewById(R.id.rl_help);
        rlKefu = (RelativeLayout) findViewById(R.id.rl_kefu);
        tvRenter = (TextView) findViewById(R.id.tv_renter);
        ivRentStatus = (ImageView) findViewById(R.id.iv_rent_status);

        rlUnreadOrderGoingCount = (RelativeLayout) findViewById(R.id.rl_unread_order_going_count);
        tvUnreadOrderGoingCount = (TextView) findViewById(R.id.tv_unread_order_going_count);
        tvUnreadServiceCount = (TextView) findViewById(R.id.tv_unread_service_count);

        imgCommentingUnread = (ImageView) findViewById(R.id.img_commenting_unread);
        imgFinishedUnread = (ImageView) findViewById(R.id.img_finished_unread);
        tvUnreadMmdCount = (TextView) findViewById(R.id.tv_unread_mmd_count);
        tvUnreadMmdCount.setVisibility(View.GONE);
        tvBebrowsedCount = (TextView) findViewById(R.id.tv_bebrowsed_count);
        tvBeorderedCount = (TextView) findViewById(R.id.tv_beordered_count);
        tvOrderRespondRate = (TextView) findViewById(R.id.tv_order_respond_rate);
        rlMemeda = (RelativeLayout) findViewById(R.id.rl_memeda);
        tvFollowCount = (TextView) findViewById(R.id.tv_follow_count);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        rlRentTime = (RelativeLayout) findViewById(R.id.rl_rent_time);
        imgRentTime = (ImageView) findViewById(R.id.img_rent_time);
        tvRentHint = (TextView) findViewById(R.id.tv_rent_hint);

        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        tvWechatHint = (TextView) findViewById(R.id.tv_wechat_hint);
        mRlHint = (RelativeLayout) findViewById(R.id.rl_complete_info_hint);
        mIvHint = (ImageView) findViewById(R.id.iv_complete_info_hint);
        mTvHint = (TextView) findViewById(R.id.tv_go_to_verify);
        popularityLayout = (RelativeLayout) findViewById(R.id.rl_popularity_values);
        popularityLayout.setVisibility(View.GONE);
        popularityRank = (TextView) findViewById(R.id.tv_popularity_values_rank);
        popularityTitle = (TextView) findViewById(R.id.tv_popularity_values_title);
        myScoreLayout = (RelativeLayout) findViewById(R.id.rl_my_score);
        myScoreValues = (TextView) findViewById(R.id.tv_my_score_values);
        myScore = findViewById(R.id.my_score_red_dot);
        Typeface typefaceNumber = Typeface.createFromAsset(getAssets(), "fonts/FutuBd.ttf");
        popularityRank.setTypeface(typefaceNumber);
        popularityTitle.setTypeface(typefaceNumber);
        popularityTitle.setText("同城排名");

        Typeface typefaceNumber2 = Typeface.createFromAsset(getAssets(), "fonts/Futura.ttc");
        myScoreValues.setTypeface(typefaceNumber2);

        tvWechatUnfinishCount = (TextView) findViewById(R.id.wechat_order_unfinished_count);

        mEdit = (TextView) findViewById(R.id.tv_edit);

        guideLayout = (LinearLayout) findViewById(R.id.ll_guild);
        guideRootLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        guideGotIt = (TextView) findViewById(R.id.tv_got_it);
        guideUserName = (TextView) findViewById(R.id.tv_guide_user_name);
        rlPartner = (RelativeLayout) findViewById(R.id.rl_partner);
        tvPartnerDetail = (TextView) findViewById(R.id.partner_detail);
        userRentLayout = (LinearLayout) findViewById(R.id.ll_user_rent_include);
        OppoPlatformUtils.getInstance(this).hideView(userRentLayout);
        userInvitationLayout = (LinearLayout) findViewById(R.id.ll_user_invitation);
        OppoPlatformUtils.getInstance(this).hideView(userInvitationLayout);
    }

    protected void initData() {
        imgTitleRight.setImageResource(R.mipmap.icon_setting);
        // The score red dot stays hidden once the score screen has been opened, because that click
        // stores the seen flag.
        if (SpHelper.isMyScoreSeen()) {
            myScore.setVisibility(View.GONE);
        }
        getUserInfoFromServer();
        getSystemConfigFromServer();
    }

    protected void setListener() {
        llTopEdit.setOnClickListener(this);
        rlInvitation.setOnClickListener(this);
        llGoing.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llFinished.setOnClickListener(this);
        llRent.setOnClickListener(this);
        rlRent.setOnClickListener(this);
        myWallet.setOnClickListener(this);
        identityVerification.setOnClickListener(this);
        seniorCustomerService.setOnClickListener(this);
        help.setOnClickListener(this);
        rlKefu.setOnClickListener(this);
        rlMemeda.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llLevel.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        popularityLayout.setOnClickListener(this);
        myScoreLayout.setOnClickListener(this);
        tvRentHint.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        guideGotIt.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        guideRootLayout.setOnClickListener(this);
        rlPartner.setOnClickListener(this);
        icRealAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as a double click are dropped, so one screen is not opened
        // twice.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_top_edit:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_PERSONAL_INFO);
                // Without loaded user info the tap only logs the event.
                if (user != null) {
                    MobclickAgent.onEvent(currentActivity, "click_me_icon");
                    intent = new Intent(currentActivity, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", SpHelper.getLoginUId());
                    startActivity(intent);
                }
                break;
            case R.id.img_back:
                MobclickAgent.onEvent(this, ClickEvent.click_user_my_sign_in);
            case R.id.rl_my_score:
                MobclickAgent.onEvent(this, ClickEvent.click_myIntegral);
                SpHelper.setMyScoreSeen(true);
                myScore.setVisibility(View.GONE);
                startActivity(new Intent(currentActivity, MyScoreActivity.class));
                break;
            case R.id.ll_rent:
                intent = new Intent(currentActivity, BaseWebViewActivity.class);
                intent.putExtra("WEB_TITLE", "我是达人");
                intent.putExtra("WEB_URL", Constants.SHARE_URL + "/user/" + user.getUid() + "/stats/page");
                intent.putExtra("WEB_SHARE", false);
                startActivity(intent);
                break;
            case R.id.img_right:
                MobclickAgent.onEvent(currentActivity, "click_me_setting");
                startActivity(new Intent(currentActivity, Setting2FragmentActivity.class));
                break;
            case R.id.rl_invitation:
            case R.id.ll_going:
            case R.id.ll_comment:
            case R.id.ll_finished:
                MobclickAgent.onEvent(currentActivity, ClickEvent.CLICK_TO_LOOK_OVER_ORDERS);
                UnreadUtils.fetchUnread();
                // Tab index passed to the order screen: 0 going, 1 commenting, 2 finished, 3
                // invitation.
                int orderIndex = 0;
                intent = new Intent(currentActivity, MyOrderFragmentActivity.class);
                if (v.getId() == R.id.ll_comment) {
                    MobclickAgent.onEvent(currentActivity, "click_me_order_commenting");
                    orderIndex = 1;
                } else if (v.getId() == R.id.ll_finished) {
                    MobclickAgent.onEvent(currentActivity, "click_me_order_completed");
                    orderIndex = 2;
                } else if (v.getId() == R.id.rl_invitation) {
                    MobclickAgent.onEvent(currentActivity, "click_me_order_completed");
                    orderIndex = 3;
                } else {
                    MobclickAgent.onEvent(currentActivity, "click_me_order_ing");
                    orderIndex = 0;
                }
                intent.putExtra("INDEX", orderIndex);
                startActivity(intent);
                break;
            case R.id.rl_rent:
                if (user.getRent().getStatus() == 0) {
                    UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(this);
                    // Applying needs avatar status 1 together with a permission level above 1, or
                    // permission level 3 on its own. Everyone else gets the real-avatar dialog of
                    // type 2.
                    if ((user.getAvatar_manual_status() == 1 && userIdentifyUtils.getCurUserPermissionLevel() > 1)
                            || userIdentifyUtils.getCurUserPermissionLevel() == 3) {
                        PermissionUtils.getInstance().checkLocationPermission(this, new Action() {
                            @Override
                            public void onAction(List<String> data) {
                                Intent intent = new Intent();
                                intent.setClass(TabUserCenterActivity.this, RentMeWebViewFull.class);
                                intent.putExtra("WEB_URL", "http://static.rent-site.example/rent/apply.html?value2=my");
                                startActivity(intent);
                            }
                        }, new Action() {
                            @Override
                            public void onAction(List<String> data) {
                                //没给权限
                                if (ActivityCompat.shouldShowRequestPermissionRationale(TabUserCenterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    ToastManager.showShortToast("请先打开定位");
                                } else {
                                    //拒绝后不在提醒
                                    if (AndPermission.hasAlwaysDeniedPermission(TabUserCenterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        String s = "以下权限\n" + Permission.transformText(TabUserCenterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                                        PermissionSetting permissionSetting = new PermissionSetting(TabUserCenterActivity.this);
                                        permissionSetting.showVideoSetting(s);
                                    }
                                }

                            }
                        });
                    } else {
                        new DialogUtils().showRealAvatar(this, 2);
                    }
                } else if (user.getRent().getStatus() == 1 && user.getAvatar_manual_status() == 3) {
                    new DialogUtils().showRealAvatar(this, 3);
                } else {
                    ThemeManageActivity.startNewActivty(this);
                }
                break;
            case R.id.rl_wallet:
                MobclickAgent.onEvent(currentActivity, "click_me_money");
                startActivity(new Intent(this, MyWalletFragmentActivity.class));
                break;
            case R.id.rl_senior_customer_service:
                startActivity(new Intent(this, CustomerServiceActivity.class));
                break;
            case R.id.rl_help:
                intent = new Intent(this, RentMeWebViewFull.class);
                intent.putExtra("WEB_TITLE", getString(R.string.help));
                intent.putExtra("WEB_URL", Constants.HELP);
                startActivity(intent);
                break;
            case R.id.rl_kefu:
                MobclickAgent.onEvent(this, "click_zhichikefu");
                new CustomerServiceUtil().startCustomerService(this);
                break;
            case R.id.rl_shiming:
                toIdentificationActivityForResult();
                break;
            case R.id.rl_memeda:
                MobclickAgent.onEvent(currentActivity, "click_me_mmd");
                UnreadUtils.fetchUnread();
                intent = new Intent(currentActivity, MeMeDaListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.ll_fans:
                // Nothing opens until user info has loaded.
                if (user == null) {
                    return;
                }
                intent = new Intent(currentActivity, FollowFansFragmentActivity.class);
                intent.putExtra("USER_ID", user.getUid());
                intent.putExtra("IS_FOLLOW", false);
                intent.putExtra("COUNT", user.getFollower_count());
                startActivity(intent);
                break;
            case R.id.ll_follow:
                if (this.user == null) {
                    return;
                }
                intent = new Intent(currentActivity, FollowFansFragmentActivity.class);
                intent.putExtra("USER_ID", this.user.getUid());
                intent.putExtra("COUNT", this.user.getFollowing_count());
                startActivity(intent);
                break;
            case R.id.ll_level:
                // The level page URL embeds the uid, so a missing user or an empty uid stops here
                // with a toast.
                if (this.user == null || !StringUtils.isNotNullOrEmpty(this.user.getUid())) {
                    ToastManager.showLongToast("获取数据错误");
                    return;
                }
                intent = new Intent(currentActivity, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "我的等级");
                intent.putExtra("WEB_URL", Constants.SHARE_URL + "/user/" + this.user.getUid() + "/level/page" + RequestUrl.getInstance().makeUrlSuffix());
                startActivity(intent);
                break;
            case R.id.rl_wechat:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_MY_WECHAT);
                // This flag is saved by getSystemConfigFromServer. Until that response arrives,
                // SpHelper holds the last saved value.
                if (SpHelper.isWechatNewVersion()) {
                    // wechatOrderCount stays 0 until getWechatSeenCount succeeds, so an early tap
                    // opens MyWeChat2Activity.
                    if (wechatOrderCount > 0) {
                        startActivity(new Intent(currentActivity, WeChatOrderListActivity.class));
                    } else {
                        startActivity(new Intent(currentActivity, MyWeChat2Activity.class));
                    }
                } else {
                    // In the old flow the WeChat screen opens only when "add_wechat" is not a
                    // limited function.
                    boolean flag = new UserIdentifyUtils(this).isFunctionLimit("add_wechat");
                    if (!flag) {
                        startActivity(new Intent(currentActivity, MyWeChatActivity.class));
                    }
                }
                break;
            case R.id.tv_edit:
                startActivity(new Intent(this, UserEditFragmentActivity.class));
                break;
            case R.id.ic_real_avatar:
                new DialogUtils().showRealAvatar(this, 1);
                break;
            case R.id.rl_popularity_values:
                MobclickAgent.onEvent(this, ClickEvent.LOOK_OVER_MY_POPULARITY);
                // The ranking page URL embeds the uid, so a missing user or an empty uid stops
                // here with a toast.
                if (this.user == null || !StringUtils.isNotNullOrEmpty(this.user.getUid())) {
                    ToastManager.showLongToast("获取数据错误");
                    return;
                }
                intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("WEB_TITLE", "冲榜攻略");
                intent.putExtra("WEB_URL", Constants.SHARE_URL + "/user/" + this.user.getUid() + "/priority/page" + RequestUrl.getInstance().makeUrlSuffix());
                intent.putExtra("WEB_TITLE_RIGHT", "排名规则");
                intent.putExtra("WEB_TITLE_RIGHT_URL", "https://www.rank-site.example/user/priority/rankkx.html");
                startActivity(intent);
                break;
            case R.id.tv_rent_hint:
                intent = new Intent(this, RentMeWebViewFull.class);
                intent.putExtra("WEB_URL", Constants.HOW_TO_PLAY);
                startActivity(intent);
                break;
            case R.id.ll_guild:
            case R.id.rl_guide:
            case R.id.tv_got_it:
                guideRootLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_partner:
                startActivity(new Intent(this, PartnerDetailActivity.class));
                break;
            default:
                break;
        }
    }

    private void setGuideLayoutHeight() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_user_rent_include);
        // Posting defers the read until after layout, so getTop returns the laid-out position
        // instead of 0.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                final int top = linearLayout.getTop() + 48;
                Log.e("devtag", "top:" + top);
                UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                String userId = PreferencesSaver.getStringAttr("user_guide");
                // The guide is shown only to a login user with rent status 0 whose uid equals the
                // stored "user_guide" value. Clearing that value below makes it a one-time guide.
                if (loginUser != null
                        && loginUser.getRent().getStatus() == 0
                        && !TextUtils.isEmpty(userId)
                        && userId.equals(loginUser.getUid())) {
                    guideUserName.setText("Hi " + loginUser.getNickname());
                    guideRootLayout.setVisibility(View.VISIBLE);
                    PreferencesSaver.setStringAttr("user_guide", "");
                    // Places the guide 124dp above the measured top. For example, a top of 600px
                    // at density 3 gives 600 - 372 = a 228px top margin. If the result is zero or
                    // negative, the layout's own margin is kept.
                    int height = top - PixelUtils.dip2px(TabUserCenterActivity.this, 124);
                    if (height > 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
                        layoutParams.setMargins(0, height, 0, 0);
                        guideLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        rlRent.post(new Runnable() {
            @Override
            public void run() {
                Log.e("devtag", "rlRent top:" + rlRent.getTop());
            }
        });
    }

    /**
     * 跳转到实名认证界面
     */
    private void toIdentificationActivityForResult() {
        // Does nothing until user info has loaded. The result comes back under
        // RequestCode.IDENTIFICATION, which reloads the user.
        if (null != user)
            startActivityForResult(new Intent(currentActivity,
                            PersonalAuthenticationFragmentActivity.class),
                    RequestCode.IDENTIFICATION);
    }


    /**
     * 检测是否可以发布达人
     */
    private void onRentButtonClick() {
        MobclickAgent.onEvent(currentActivity, "click_me_rent");
        // The apply or theme flow runs only for avatar status 1 or when "release_rent" is not
        // limited. Otherwise the click only logs the event.
        if (user.getAvatar_manual_status() == 1 || !new UserIdentifyUtils(this).isFunctionLimit("release_rent", false)) {

            // Rent status 0 goes through the location check to the apply page. Any other status
            // opens theme management.
            if (user.getRent().getStatus() == 0) {

                PermissionUtils.getInstance().checkLocationPermission(this, new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent();
                        intent.setClass(TabUserCenterActivity.this, RentMeWebViewFull.class);
                        intent.putExtra("WEB_URL", "http://static.rent-site.example/rent/apply.html?value2=my");
                        startActivity(intent);
                    }
                }, new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        //没给权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(TabUserCenterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                            ToastManager.showShortToast("请先打开定位");

                        } else {
                            //拒绝后不在提醒
                            if (AndPermission.hasAlwaysDeniedPermission(TabUserCenterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                String s = "以下权限\n" + Permission.transformText(TabUserCenterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                                PermissionSetting permissionSetting = new PermissionSetting(TabUserCenterActivity.this);
                                permissionSetting.showVideoSetting(s);
                            }
                        }

                    }
                });
            } else {
                ThemeManageActivity.startNewActivty(TabUserCenterActivity.this);

            }
        }
    }

    /**
     * Returns null instead of letting a NullPointerException from the application lookup escape.
     */
    private UserInfo getGlobalLoginUser() {
        UserInfo userInfo = null;
        try {
            userInfo = RMApplication.getInstance().getLoginUser();
        } catch (NullPointerException e) {
            // do nothing
        }
        return userInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // User info, invite total, red dots, top hint and WeChat count are requested again on
        // every resume, so returning from any screen refreshes the page.
        getUserInfoFromServer();
        getInviteUserTotal();
        refreshRedDot();
        setTopHint();
        getWechatSeenCount();
        if(ThemeChooseActivity.themeBean!=null && "success".equals(ThemeChooseActivity.themeBean.getAddType())){
            if(!PermissionUtils.checkNotify(this)) {
                // The add type is cleared before the dialog is built, so this prompt appears once
                // per successful theme add, even if the user closes it without opening settings.
                ThemeChooseActivity.themeBean.setAddType(null);
                final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.dlg_open_notify))
                        .setGravity(Gravity.CENTER)
                        .setContentWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                        .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                        .setContentBackgroundResource(R.color.transparent)
                        .setCancelable(false)
                        .create();
                View view = dialogPlus.getHolderView();
                ImageView close = view.findViewById(R.id. close);
                TextView openNow = (TextView) view.findViewById(R.id.open_now);
                openNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        // The result comes back under REQUEST_CODE_PUSH_SETTING, where
                        // onActivityResult records the system push setting whatever the result
                        // code is.
                        startActivityForResult(localIntent, REQUEST_CODE_PUSH_SETTING);
                        dialogPlus.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogPlus.dismiss();
                    }
                });
                dialogPlus.show();
            }
        }
    }

    private void refreshRedDot() {

        /** 进行中订单是否有未读消息 **/
        if (PreferencesSaver.getIntAttr("order_ongoing_count") > 0) {
            rlUnreadOrderGoingCount.setVisibility(View.VISIBLE);
            tvUnreadOrderGoingCount.setText(String.valueOf(PreferencesSaver.getIntAttr("order_ongoing_count")));
        } else {
            rlUnreadOrderGoingCount.setVisibility(View.GONE);
        }

        /** 评论中订单是否有未读消息 **/
        if (PreferencesSaver.getBooleanAttr("order_commenting")) {
            imgCommentingUnread.setVisibility(View.VISIBLE);
        } else {
            imgCommentingUnread.setVisibility(View.GONE);
        }

        /** 已完成订单是否有未读消息 **/
        if (PreferencesSaver.getBooleanAttr("order_done")) {
            imgFinishedUnread.setVisibility(View.VISIBLE);
        } else {
            imgFinishedUnread.setVisibility(View.GONE);
        }

        // Any stored video for the user takes priority and puts "!" in the badge, whatever the
        // unread counts are.
        if (showVideoFail()) {
            tvUnreadMmdCount.setVisibility(View.VISIBLE);
            tvUnreadMmdCount.setText("!");
        } else if (PreferencesSaver.getIntAttr("my_answer_mmd_count") > 0 || PreferencesSaver.getBooleanAttr("my_ask_mmd_unread")) {
            if (PreferencesSaver.getIntAttr("my_answer_mmd_count") > 0) {
                tvUnreadMmdCount.setVisibility(View.VISIBLE);
                tvUnreadMmdCount.setText(String.valueOf(PreferencesSaver.getIntAttr("my_answer_mmd_count")));
            } else {
                tvUnreadMmdCount.setVisibility(View.VISIBLE);
            }
        } else {
            tvUnreadMmdCount.setVisibility(View.GONE);
        }
    }

    private void setTopHint() {
        final UserIdentifyUtils utils = new UserIdentifyUtils(this);
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // The hint is hidden when there is no login user, when the avatar status is 1, or when the
        // permission level is 3 or more.
        if (userInfo == null || userInfo.getAvatar_manual_status() == 1) {
            mRlHint.setVisibility(View.GONE);
            return;
        }
        int level = utils.getCurUserPermissionLevel();
        if (level >= 3) {
            mRlHint.setVisibility(View.GONE);
            return;
        }
        // Level 1 or below asks the user to identify; level 2 asks for an avatar upload.
        if (level <= 1) {
            mTvHint.setText(R.string.please_identify_to_use_all_function);
        } else {
            mTvHint.setText(R.string.please_upload_avatar_to_user_all_function);
        }
        mRlHint.setVisibility(View.VISIBLE);
        mIvHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp(mRlHint, 200, true);
            }
        });
        mTvHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account level below 2 goes to face identification; otherwise the user goes to
                // avatar upload.
                if (utils.getUserAccountLevel() < 2)
                    utils.startFaceIdentification();
                else
                    new UserIdentifyUtils(TabUserCenterActivity.this).goToUploadAvatar();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Closes the fans popup so it does not stay attached once the page is no longer in front.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // A value of 0 means no first press is pending.
        if (firstBackPressedMillis == 0) {
            /** 第一次点击返回键 **/
            firstBackPressedMillis = System.currentTimeMillis();
            Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
        } else {
            /** 第二次点击返回键 **/
            long currentPressedMillis = System.currentTimeMillis();
            long millis = currentPressedMillis - firstBackPressedMillis;
            // A second press within Constants.BACK_THRESHOLD_MILLIS exits the app. A slower second
            // press shows the toast again and becomes the new first press.
            if (millis < Constants.BACK_THRESHOLD_MILLIS) {
                /** 在double tap阈值范围内 **/
                firstBackPressedMillis = 0;
                AppManager.getAppManager().exitAPP(getApplicationContext());
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                /** 超出double tap阈值 **/
                firstBackPressedMillis = currentPressedMillis;
                Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged GET_USER_INFO before unregistering from EventBus.
        RequestUtils.cancelRequest(RequestTAG.GET_USER_INFO);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (user.getFaces() != null && user.getFaces().size() > 0) {
                    startActivity(new Intent(currentActivity, UserEditFragmentActivity.class));
                } else {
                    ToastManager.showLongToast("认证失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_ID_CARD) {
            if (resultCode == RESULT_OK) {
                data.getData();
            }
        } else if (requestCode == UserIdentifyUtils.IDENTIFY_FACE_AND_UPLOAD || requestCode == RequestCode.IDENTIFICATION
                || requestCode == UserIdentifyUtils.IDENTIFY_UPLOAD_AVATAR) {
            getUserInfoFromServer();
        } else if (requestCode == REQUEST_CODE_PUSH_SETTING) {
            UserModel.getUserModelInstance().setIsOpenSystemPush();
        } else if (requestCode == 1610) {
            if (resultCode == RESULT_OK) {
                getUserInfoFromServer();
            }
        }
    }

    @Override
    public void onUserInfoSuccess(UserInfo userInfo) {
        // Success and error both close the progress dialog. A null result or a result carrying an
        // error leaves user and the shown data as they were.
        closeProgressDialog();
        getUserInfo = false;
        if (userInfo == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        Log.d(TAG, "onUserInfoSuccess: " + userInfo);
        if (userInfo.getError() == null) {
            user = userInfo;
            if (user.getAvatar_manual_status() == 3) {
                // The review-failed dialog needs avatar status 3, rent status 1 and the stored tip
                // flag. The flag is cleared before the dialog is shown, so it appears only once.
                if (PreferencesSaver.getBooleanAttr("manaul_review_fail_tips") && user.getRent().getStatus() == 1) {
                    PreferencesSaver.setBooleanAttr("manaul_review_fail_tips", false);
                    final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                            .setContentHolder(new ViewHolder(R.layout.dlg_layout_manual_review_fail))
                            .setGravity(Gravity.CENTER)
                            .setContentWidth(DensityUtil.dip2px(this, 312))
                            .setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                            .setContentBackgroundResource(R.color.transparent)
                            .create();
                    View view = dialogPlus.getHolderView();
                    view.findViewById(R.id.tv_left).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv_right).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                            Intent intent = new Intent(TabUserCenterActivity.this, UserEditFragmentActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialogPlus.show();
                }
            }
            // setUserInfo ends with setTopHint, which reads RMApplication's login user. That user
            // is only replaced on the next line, so at this point the hint is computed from the
            // previous login user record.
            setUserInfo(userInfo);
            setGlobalLoginUser(userInfo);
            isUpdateInfo = false;
            setGuideLayoutHeight();
            // Each successful load that still asks for a face check starts the liveness screen
            // again. Its result comes back under 1610.
            if (userInfo.isNeedFace()) {
                Intent intent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                startActivityForResult(intent, 1610);
            }
        } else {
            RequestError.handleError(currentActivity, userInfo.getError());
        }
    }

    @Override
    public void onUserInfoError(String error) {
        ToastManager.showShortToast(error);
        closeProgressDialog();
        getUserInfo = false;
    }

    private void setGlobalLoginUser(UserInfo userInfo) {
        RMApplication.getInstance().setLoginUser(userInfo);
    }

    private void getUserInfoFromServer() {
        getUserInfo = true;
        UserModel.getUserModelInstance().getUserInfo(SpHelper.getLoginUId(), this);
    }

    private void getWechatSeenCount() {
        tvWechatUnfinishCount.setVisibility(View.GONE);
        UserModel.getUserModelInstance().getWechatSeenCount(SpHelper.getLoginUId(), new JavaBeanResponseCallback<WechatSeenCountBean>() {
            @Override
            public void requestSuccess(WechatSeenCountBean response) {
                if ("success".equals(response.getMsg())) {
                    // wechatOrderCount is the size of the total list, or 0 when the data or the
                    // list is missing.
                    if (response.getData() != null && response.getData().getTotal() != null) {
                        wechatOrderCount = response.getData().getTotal().size();
                    } else {
                        wechatOrderCount = 0;
                    }
                    if (response.getData().getNotCount() > 0) {
                        tvWechatUnfinishCount.setVisibility(View.VISIBLE);
                        tvWechatUnfinishCount.setText(response.getData().getNotCount() + "");
                    } else {
                        tvWechatUnfinishCount.setVisibility(View.GONE);
                    }
                } else {
                    tvWechatUnfinishCount.setVisibility(View.GONE);
                }
                tvWechatUnfinishCount.setVisibility(View.GONE);
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    private void getSystemConfigFromServer() {
        ConfigurationModel.getInstance().getSystemConfig(new OnSystemConfigListener() {
            @Override
            public void onSystemConfigSuccess(SystemConfigBean systemConfigBean) {
                // Both flags are saved only when there is no error and the data is present.
                if (systemConfigBean.getError() == null && systemConfigBean.getData() != null) {
                    SpHelper.saveMemberFunctionStatus(systemConfigBean.getData().isOpenMemberFunction());
                    SpHelper.setWechatNewVersion(systemConfigBean.getData().isWechatNewVersion());
                } else {
                    ToastManager.showShortToast(systemConfigBean.getError().getMessage());
                }
            }

            @Override
            public void onSystemConfigError(VolleyError error) {
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    private void getInviteUserTotal() {
        UserModel.getUserModelInstance().getInviteUserTotal(SpHelper.getLoginUId(), new JavaBeanResponseCallback<InviteUserTotalBean>() {
            @Override
            public void requestSuccess(InviteUserTotalBean response) {
                if (response.getData() != null && response.getData().size() > 0) {
                    // Only the first entry's total is shown. A total of 0 or less, an empty list,
                    // or a request error all fall back to the plain label.
                    if (response.getData().get(0).getTotal_money() > 0) {
                        String totalMoney = StringUtils.getStringPrice2(response.getData().get(0).getTotal_money());
                        tvPartnerDetail.setText("获得现金分红￥" + totalMoney);
                    } else {
                        tvPartnerDetail.setText("获得现金分红");
                    }
                } else {
                    tvPartnerDetail.setText("获得现金分红");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
                tvPartnerDetail.setText("获得现金分红");
            }
        });
    }

    private boolean isMemberFunctionOpen() {
        return SpHelper.isOpenMemberFunction();
    }

    /**
     * A null userInfo changes nothing on screen.
     */
    private void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            final String oldAvatar = userInfo.getOld_avatar();
            // With avatar status 1 the old avatar is shown when it is non-empty; otherwise the
            // current avatar is used.
            if (userInfo.getAvatar_manual_status() == 1) {
                if (!TextUtils.isEmpty(oldAvatar)) {
                    avatar = oldAvatar;
                }
            }
            Glide.with(this).load(avatar)
                    .placeholder(R.mipmap.default_photo)
                    .error(R.mipmap.default_photo)
                    .into(imgPhoto);
            tvFollowCount.setText(userInfo.getFollowing_count());
            tvFansCount.setText(userInfo.getFollower_count());
            tvLevel.setText(getString(R.string.user_level, userInfo.getLevel()));
            tvNickname.setText(userInfo.getNickname());
            tvBebrowsedCount.setText(String.valueOf(userInfo.getLast_days().getBebrowsed_count()));
            tvBeorderedCount.setText(String.valueOf(userInfo.getLast_days().getBeordered_count()));
            tvOrderRespondRate.setText(getString(R.string.order_response_rate, userInfo.getLast_days().getOrder_respond_rate()));

            // A verified weibo reason takes priority over the bio. With neither of them the row is
            // hidden.
            if (userInfo.getWeibo() != null && userInfo.getWeibo().isVerified() && !TextUtils.isEmpty(userInfo.getWeibo().getVerified_reason())) {
                llV.setVisibility(View.VISIBLE);
                imgV.setVisibility(View.VISIBLE);
                tvTextviewV.setVisibility(View.VISIBLE);
                tvVContent.setText(userInfo.getWeibo().getVerified_reason());
            } else {
                if (StringUtils.isNotNullOrEmpty(userInfo.getBio())) {
                    llV.setVisibility(View.VISIBLE);
                    imgV.setVisibility(View.GONE);
                    tvTextviewV.setVisibility(View.GONE);
                    tvVContent.setText(userInfo.getBio());
                } else {
                    llV.setVisibility(View.GONE);
                    imgV.setVisibility(View.GONE);
                }
            }
            // The id row is only ever made visible here. An empty id leaves its current visibility
            // unchanged.
            if (!TextUtils.isEmpty(userInfo.getZWMId())) {
                tvMmid.setVisibility(View.VISIBLE);
                tvMmid.setText(userInfo.getZWMId());
            }

            // The id-card badge shows only when FaceUtils accepts the domestic or the abroad
            // real-name data.
            if (null != userInfo && FaceUtils.isAuthentication(userInfo.getRealname(), userInfo.getRealname_abroad()))
                imgIdCard.setVisibility(View.VISIBLE);
            else
                imgIdCard.setVisibility(View.GONE);

            // Permission level 3 gets the highlighted real-avatar icon; all other levels get the
            // default one.
            if (new UserIdentifyUtils(this).getCurUserPermissionLevel() == 3) {
                icRealAvatar.setImageResource(R.mipmap.ic_zstx_tanchuang);
            } else {
                icRealAvatar.setImageResource(R.mipmap.ic_zstx_tanchuang_moren);
            }

            showRentStatus(userInfo);
            showPopularity(userInfo);

            myScoreValues.setText(String.valueOf(userInfo.getIntegral()));

            setTopHint();
            imgTitleBack.setVisibility(View.GONE);
            // Users who have a WeChat number see what it earned; others see the prompt to add one.
            if (userInfo.isHave_wechat_no()) {
                tvWechatHint.setText(getString(R.string.symbolic_yuan, userInfo.getMoney_get_by_wechat_no()));
            } else {
                tvWechatHint.setText("填微信赚红包");
            }
            String key = PreferencesSaver.getStringAttr("user_id") + "old_fans_count";
            int oldCount = PreferencesSaver.getIntAttr(key);
            // A follower count above the stored one pops up the difference. For example, stored 5
            // and now 8 shows "3位新粉丝"; an equal or lower count shows nothing.
            if (oldCount < NumberFormatUtils.toInt(userInfo.getFollower_count())) {
                int nc = NumberFormatUtils.toInt(userInfo.getFollower_count()) - oldCount;
                showFansPopupWindows(nc + "位新粉丝");
            }
            // Stores the current follower count under the login uid.
            PreferencesSaver.setIntAttr(SpHelper.getLoginUId() + "old_fans_count", NumberFormatUtils.toInt(userInfo.getFollower_count()));
        }
    }

    /*
     * 设置头布局滚动
     * */
    private void slideUp(final View view, int time, final boolean show) {
        ValueAnimator animator = null;
        if (show) {
            animator = ValueAnimator.ofFloat(0.0f, -view.getHeight()).setDuration(time);
        } else {
            animator = ValueAnimator.ofFloat(-view.getHeight(), 0).setDuration(time);
        }
        animator.setTarget(view);
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view ends up GONE once the animator finishes, time ms after start, whichever
                // direction was chosen.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void showMismatchingGenderDialog() {
        new AlertDialog.Builder(currentActivity)
                .setMessage("身份信息异常，请进行身份验证")
                .setPositiveButton(R.string.forward, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toIdentificationActivityForResult();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Returns true when the database holds any video for the user. A database exception counts as
     * no videos.
     */
    private boolean showVideoFail() {
        boolean b = false;
        try {
            List<VideoInfo> videoInfos = DBManager.getInstance(currentActivity).getAllVideosByUserId();
            if (videoInfos != null && videoInfos.size() > 0) {
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    private void showPopularity(UserInfo userInfo) {
        RentBean rent = userInfo.getRent();
        if (rent != null) {
            // The popularity block is shown only for rent status 2 or 3. It is also hidden when
            // rent is null.
            if (rent.getStatus() != 2 && rent.getStatus() != 3) {
                popularityLayout.setVisibility(View.GONE);
            } else {
                popularityLayout.setVisibility(View.VISIBLE);

                Drawable drawable = null;
                // Ranks 1 to 4 get their own icons. Any other value, including 0, uses the generic
                // top icon.
                switch (userInfo.getPopularityRank()) {
                    case 1:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.ic_no_1);
                        break;
                    case 2:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.ic_no_2);
                        break;
                    case 3:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.ic_no_3);
                        break;
                    case 4:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.ic_no_4);
                        break;
                    default:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.ic_top);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        break;
                }
                if (drawable != null) {
                    popularityRank.setCompoundDrawables(drawable, null, null, null);
                }
                popularityRank.setText(String.valueOf(userInfo.getPopularityRank()));
            }
        } else {
            popularityLayout.setVisibility(View.GONE);
        }
    }

    private void showRentStatus(UserInfo userInfo) {
        if (userInfo.getRent() != null) {
            // Rent statuses other than 0 to 3 leave the rent views as they were.
            int status = userInfo.getRent().getStatus();
            // Status 0 shows the apply label with the how-to hint. Status 1 keeps the apply label
            // but shows the rent time row instead of the hint.
            if (status == 0) {
                tvRenter.setText("申请达人");
                ivRentStatus.setImageResource(R.mipmap.icon_edit_text2);
                rlRentTime.setVisibility(View.GONE);
                imgRentTime.setVisibility(View.VISIBLE);
                tvRentHint.setVisibility(View.VISIBLE);
            } else if (status == 1) {
                tvRenter.setText("申请达人");
                ivRentStatus.setImageResource(R.mipmap.icon_edit_text4);
                rlRentTime.setVisibility(View.VISIBLE);
                imgRentTime.setVisibility(View.GONE);
                tvRentHint.setVisibility(View.GONE);
            } else if (status == 2) {
                RentUtils rentUtils = new RentUtils(userInfo);
                // For status 2, a new user who still has to pay the member fee gets icon 5.
                // Otherwise the icon depends on whether the rent is shown.
                if (rentUtils.isNewUser() && rentUtils.isNeedPayMemberFee()) {
                    ivRentStatus.setImageResource(R.mipmap.icon_edit_text5);
                } else {
                    if (userInfo.getRent().isShow()) {
                        ivRentStatus.setImageResource(R.mipmap.icon_edit_text1);
                    } else {
                        ivRentStatus.setImageResource(R.mipmap.icon_edit_text3);
                    }
                }
                tvRenter.setText("我是达人");
                rlRentTime.setVisibility(View.VISIBLE);
                imgRentTime.setVisibility(View.GONE);
                tvRentHint.setVisibility(View.GONE);
            } else if (status == 3) {
                tvRenter.setText("我是达人");
                ivRentStatus.setImageResource(R.mipmap.icon_edit_text3);
                rlRentTime.setVisibility(View.VISIBLE);
                imgRentTime.setVisibility(View.GONE);
                tvRentHint.setVisibility(View.GONE);
            }
        }
    }

    private void showFansPopupWindows(String popupText) {
        final View contentView = getLayoutInflater().inflate(R.layout.popupwindow_fans, null);
        // Only one fans popup is kept at a time; an earlier one is closed before the field is
        // replaced.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // The popup is focusable but does not take touches. The null-bitmap background gives it a
        // transparent backing.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(false); // 设置PopupWindow不可触摸
        mPopupWindow.setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setAnimationStyle(R.style.anim_fans_popupwindows);
        TextView popupWindowsView = contentView.findViewById(R.id.tv_fans_text);
        popupWindowsView.setText(popupText);
        mPopupWindow.showAsDropDown(tvFansCount);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the delayed task runs, so this closes whichever popup is
                // current three seconds later, which may be a newer one than the popup that
                // scheduled it.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Only marks the data as stale; no request is sent here. The reload comes from onResume, which
     * always calls getUserInfoFromServer.
     */
    private void refreshUserData() {
        isUpdateInfo = true;
        getUserInfo = false;
    }
}
