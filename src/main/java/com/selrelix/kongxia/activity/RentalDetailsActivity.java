/*
 * Shows a user profile page, either another user's or the signed-in user's own. onCreate binds the
 * views and reads the launch extras in initData, which choose the bottom action bar and then call
 * getUserInfoFromServer. The profile response flows through handlerBaseUserBean into setPageData,
 * which fills the banner, header fields, video button and the two-tab pager, and then an
 * invite-code request builds the hidden share card. Click handlers read the fields written by
 * those callbacks (userInfoData, rentBean, isFollow, isRent), so several actions do nothing until
 * a profile has loaded. EventBus events and returning activities trigger reloads, and the
 * updateUserInfo flag keeps those reloads from overlapping.
 */
package com.selrelix.kongxia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.RentDetailDarenFragmentActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.videoshow.PlayVideoActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.IdPhotoRefreshEvent;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.event.ThemeRefreshEvent;
import com.selrelix.kongxia.fragment.Fragment_trend_new;
import com.selrelix.kongxia.fragment.UserInformationFragment;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.StatisticsModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.model.bean.PDRelationPointBean;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeBean;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentUpDownBean;
import com.selrelix.kongxia.model.bean.ResultError;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.ChangeRentStatus;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.NotchScreenUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.QRCodeUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ScreenshotUtil;
import com.selrelix.kongxia.util.ShareUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.FlickTextView;
import com.selrelix.kongxia.view.NoPreloadViewPager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the clicks for every button wired in setListener, fades the toolbar through the app bar
 * offset callback, and receives follow and unfollow results from UserModel as its
 * OnFollowListener.
 */
public class RentalDetailsActivity extends BaseCompatActivity implements View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, OnFollowListener {
    /**
     * Used only as the log tag for the Log calls in this class.
     */
    private final String TAG = "个人详情页";
    /**
     * Message code that setShareView's Glide target posts to handler 300 ms after the avatar is
     * set; handler then screenshots scrollview and shares it.
     */
    private static final int QRCODE_SUCCESS = 1111;
    private ImageView imgBack;
    private ImageView imgShare, imgToolbarBack, imgToolbarShare, imgToolbarShareQrcode, imgShareQrcode;
    private Toolbar toolbar;
    private RelativeLayout rlTitle;
    private Banner mPictureWall;
    private ImageView imgIdentifier;
    private TextView tvFollow, tvSex, tvYears, tvLocation;
    private FlickTextView tvEdit;
    private TextView tvFollowCount, tvFanCount;
    private TextView tvVideoDuration;
    private TextView tvToolbarTitle;
    private LinearLayout playVideoLayout;
    private RelativeLayout rlAsk;
    private RelativeLayout rlChat;
    private NoPreloadViewPager viewPager;
    private View rlBottom;
    private TabLayout tabLayout;
    private List<String> titles;
    private String nickName;
    /**
     * Starts true and is changed only in setUserData / setUserData2, and only when the profile
     * carries a rent object, so a profile without one leaves rentTANow free to proceed.
     */
    private boolean isRent = true;
    private TextView title;
    private boolean chatEnable;
    private boolean isFollow;
    private TextView mTvHint;
    private LinearLayout mRlHint;
    private ImageView mIvHint;
    private TextView tvRentTa;
    private RelativeLayout playVideoBtnLayout;
    /**
     * Read from the IS_LM extra; when true, the choose button and tv_choose_ta clicks follow the
     * task sign-up flow through checkEnter and enterForTaskDialog.
     */
    private boolean is_lm;
    private String userId;
    /**
     * Taken from the invitation_data extra and read in the IS_LM and IS_DAREN_INVITATION paths;
     * the IS_LM path calls getPush_count on it directly in initData, so that launch must supply
     * it.
     */
    private InvitationBean invitationData;
    private boolean isPd;
    /**
     * Filled asynchronously by the pd branch of initData; the pd path of tv_choose_ta and
     * confirmDarenDialog walk getData().getPdGet().getPd() on it to get the pd version and ids.
     */
    private PDRelationPointBean pdRelationPointBean;
    private TextView tvChoose;
    private boolean isDarenInvitation;
    /**
     * From the show_video_chat_bottom extra; when set for another user's profile it swaps the
     * normal bottom bar for the video chat bar and skips the first-detail preference write in
     * setUserData.
     */
    private boolean showVideoChatBottom;
    /**
     * Largest invitation distance allowed for signing up, compared in enterForTaskDialog; without
     * the enter_dis_num extra it is 0, so any parsed positive distance is rejected.
     */
    private int enterDisNum;
    /**
     * The rl_pic card inside the inflated share stub, set by initShareViewData; it stays null
     * until an invite-code request succeeds, and setShareView2 then reports a share error instead
     * of capturing.
     */
    private View shareLayout;
    TextView auditHint;
    FrameLayout startVideo;
    FrameLayout videoChatBottomBar;
    TextView privateChat;
    /**
     * Holds the last profile that came back without an error; it is never cleared, so a later
     * failed reload keeps the previous profile for the click handlers.
     */
    private UserInfo userInfoData;
    /**
     * Keeps profile reloads from overlapping. While it is true, getUserInfoFromServer returns
     * without sending a request. It is cleared by onRequestFailure and by handlerBaseUserBean for
     * every response.
     */
    private boolean updateUserInfo;
    /**
     * Passed to SharePopupWindow as NEED_REPORT; setUserData sets it to false on the user's own
     * profile and to true on anyone else's.
     */
    private boolean needReport = true;
    /**
     * Rent settings of the loaded profile, forwarded to UserEditFragmentActivity (IS_SHOW,
     * RENT_STATUS) and to RentThemeFragmentActivity (RENT_BEAN).
     */
    private RentBean rentBean;
    /**
     * ViewStub for the share card; inflating it removes the stub from its parent, which is how
     * initShareViewData tells a first call from a repeat.
     */
    private ViewStub shortCut;
    /**
     * Root of the inflated share layout; setShareView reads its children, and handler screenshots
     * it.
     */
    private RelativeLayout scrollview;
    RelativeLayout rentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and the view lookups, and the lookups
        // must come before initData because initData changes view visibility; setListener runs
        // last so every clicked view already exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_details2);
        ButterKnife.bind(this);
        // Registered here and unregistered first thing in onDestroy, so the @Subscribe reload
        // handlers only fire while the activity is alive.
        EventBus.getDefault().register(this);
        findViewById();
        initData();
        setListener();
        registerReceiver();
        // On notched screens the toolbar and the expanded title row are both pushed down by the
        // status bar height, so they sit below the cutout rather than under it.
        if (NotchScreenUtil.hasNotchScreen(this)) {
            int i = ViewUtils.getStatusHeight(this);
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = i;
            toolbar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
            layoutParams1.topMargin = i;
            rlTitle.setLayoutParams(layoutParams1);
        }
        OppoPlatformUtils.getInstance(this).hideView(rentLayout);
    }

    /**
     * Private no-argument lookup of every view field. Being a different overload, it does not hide
     * the framework's findViewById(int) used inside it.
     */
    private void findViewById() {
        title = findViewById(R.id.txt_title);
        tvToolbarTitle = findViewById(R.id.txt_toolbar_title);
        imgBack = findViewById(R.id.img_back);
        imgShare = findViewById(R.id.img_share);
        imgToolbarBack = findViewById(R.id.img_toolbar_back);
        imgToolbarShare = findViewById(R.id.img_toolbar_share);
        imgToolbarShareQrcode = findViewById(R.id.img_toolbar_share_qrcode);
        imgShareQrcode = findViewById(R.id.img_share_qrcode);
        mPictureWall = findViewById(R.id.banner);
        // Banner pages are drawn by GlideImageLoader, which loads each list entry with centerCrop.
        mPictureWall.setImageLoader(new GlideImageLoader());
        mPictureWall.setIndicatorGravity(7);
        mPictureWall.setBannerStyle(1);
        imgIdentifier = findViewById(R.id.img_identifier);

        tvSex = findViewById(R.id.tv_sex);
        tvYears = findViewById(R.id.tv_years);
        tvLocation = findViewById(R.id.tv_location);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        tvFollow = findViewById(R.id.tv_follow);
        tvEdit = findViewById(R.id.tv_edit);
        rlBottom = findViewById(R.id.layout_ask_rent);
        rlChat = findViewById(R.id.rl_chat);
        tvRentTa = findViewById(R.id.tv_rent_ta);
        rlAsk = findViewById(R.id.rl_ask);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // Turns off the collapsing layout's own title so only the custom title views (txt_title
        // and txt_toolbar_title) show the nickname.
        collapsingToolbarLayout.setTitleEnabled(false);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Each app bar scroll calls onOffsetChanged, which sets the toolbar alpha that myReceiver
        // later checks.
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = findViewById(R.id.toolbar);
        rlTitle = findViewById(R.id.rl_title);
        setSupportActionBar(toolbar);
        tvFollowCount = findViewById(R.id.tv_follow_count);
        tvFanCount = findViewById(R.id.tv_fan_count);
        mIvHint = findViewById(R.id.iv_no_real_name_hint);
        mTvHint = findViewById(R.id.tv_no_real_name_hint);
        mRlHint = findViewById(R.id.rl_no_real_name_hint);

        playVideoLayout = findViewById(R.id.ll_iv_play_video);
        tvVideoDuration = findViewById(R.id.tv_video_duration);
        playVideoBtnLayout = findViewById(R.id.rl_video_play);
        shortCut = findViewById(R.id.vs_short_cut_layout);
        tvChoose = findViewById(R.id.tv_choose_ta);
    }

    private void initData() {
        // The profile owner's id; every request, conversation link and fragment argument on this
        // page uses this value, not the uid inside the loaded profile.
        userId = getIntent().getStringExtra("USER_ID");
        enterDisNum = getIntent().getIntExtra("enter_dis_num", 0);
        invitationData = (InvitationBean) getIntent().getSerializableExtra("invitation_data");
        showVideoChatBottom = getIntent().getBooleanExtra("show_video_chat_bottom", false);
        is_lm = getIntent().getBooleanExtra("IS_LM", false);
        isPd = getIntent().getBooleanExtra("is_pd", false);
        isDarenInvitation = getIntent().getBooleanExtra("IS_DAREN_INVITATION", false);
        // The bottom bar is chosen in priority order: own profile, video chat bar, shared task
        // (IS_LM), talent invitation, pd, then the default rent button. For example, opening one's
        // own profile with IS_LM true still hides the bottom bar.
        if (isLoginUser()) {
            rlBottom.setVisibility(View.GONE);
            videoChatBottomBar.setVisibility(View.GONE);
        } else if (showVideoChatBottom) {
            videoChatBottomBar.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
        } else if (is_lm) {//分享派单的任务
            tvChoose.setVisibility(View.VISIBLE);
            tvRentTa.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
            // A push count of 1 shows the greyed, already-signed-up state using bg_un_rent and
            // #979797 text; any other count keeps the default style with the sign-up label.
            if (invitationData.getPush_count() == 1) {
                tvChoose.setText("我已报名");
                tvChoose.setBackgroundResource(R.drawable.bg_un_rent);
                tvChoose.setTextColor(Color.parseColor("#979797"));
            } else {
                tvChoose.setText("我要报名");
            }
        } else if (isDarenInvitation) {
            tvChoose.setVisibility(View.VISIBLE);
            tvRentTa.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
            tvChoose.setText("马上约TA");
        } else if (isPd) {
            rlBottom.setVisibility(View.VISIBLE);
            // Asks for the pd relation with type 2 between the signed-in user and this profile.
            // The choose button appears only when the response has a pdGet entry; no entry or a
            // request error falls back to the rent button.
            OrderModel.getOrderModelInstance().getPdRelationPoint(2, SpHelper.getLoginUId(), userId, new JavaBeanResponseCallback<PDRelationPointBean>() {
                @Override
                public void requestSuccess(PDRelationPointBean pdRelationPointBean) {
                    RentalDetailsActivity.this.pdRelationPointBean = pdRelationPointBean;
                    if (
                            pdRelationPointBean.getData() != null && pdRelationPointBean.getData().getPdGet() != null
                    ) {
                        tvChoose.setVisibility(View.VISIBLE);
                        tvRentTa.setVisibility(View.GONE);
                        tvChoose.setText("马上选TA");
                    } else {
                        tvChoose.setVisibility(View.GONE);
                        tvRentTa.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    ToastManager.showShortToast(volleyError.getMessage());
                    tvChoose.setVisibility(View.GONE);
                    tvRentTa.setVisibility(View.VISIBLE);
                }
            });
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            tvChoose.setVisibility(View.GONE);
            tvRentTa.setVisibility(View.VISIBLE);
        }
        // The profile load runs in every branch, after the bottom bar has been set up.
        getUserInfoFromServer();
    }

    private void setListener() {
        // All of these route into onClick; the video play area gets its own listener in
        // setVideoShowPlayButton, and the share card has none.
        imgBack.setOnClickListener(this);
        imgToolbarBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgToolbarShare.setOnClickListener(this);
        tvRentTa.setOnClickListener(this);
        rlAsk.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        rlChat.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        imgToolbarShareQrcode.setOnClickListener(this);
        imgShareQrcode.setOnClickListener(this);
        tvFollowCount.setOnClickListener(this);
        tvFanCount.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
    }

    /**
     * Handles the action.detail_next local broadcast. When the DETAIL_NEXT extra is non-empty, it
     * switches the pager to the second tab, but only while the toolbar alpha is at least 1, which
     * onOffsetChanged sets when the app bar is fully collapsed.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.isNotNullOrEmpty(intent.getStringExtra("DETAIL_NEXT"))) {
                if (toolbar.getAlpha() >= 1)
                    viewPager.setCurrentItem(1);
            }
        }

    };

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this process reach
     * myReceiver; onDestroy unregisters it.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.detail_next");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
    }

    /**
     * True when the global user's uid equals userId. A null userId gives false, and any exception
     * thrown while reading the global user's uid is logged and also treated as false, so the page
     * falls back to the visitor layout.
     */
    private boolean isLoginUser() {
        try {
            return getGlobalUser().getUid().equals(userId);
        } catch (Exception e) {
            Log.e(TAG, "isLoginUser: " + e.getMessage());
            return false;
        }
    }

    /**
     * Shows the loading dialog, sets updateUserInfo and requests the profile; the result arrives
     * in onGetUserInfoListener. For example, a ThemeRefreshEvent that arrives while the first load
     * is still pending returns right away, and no second request is sent.
     */
    public void getUserInfoFromServer() {
        Log.i(TAG, "getUserInfoFromServer: " + updateUserInfo + " userID " + userId);
        if (updateUserInfo) {
            return;
        }
        showProgressDialog(R.string.loading);
        this.updateUserInfo = true;
        UserModel.getUserModelInstance().getUserInfoByID(getApplicationContext(), userId, this.onGetUserInfoListener);
    }

    /**
     * Success closes the dialog and hands the bean to handlerBaseUserBean, which clears
     * updateUserInfo. Failure clears the flag itself, so a failed load does not block later
     * reloads.
     */
    OnRequestCallback<BaseUserBean> onGetUserInfoListener = new OnRequestCallback<BaseUserBean>() {
        @Override
        public void onRequestSuccess(BaseUserBean baseBean) {
            closeProgressDialog();
            handlerBaseUserBean(baseBean);
        }

        @Override
        public void onRequestFailure(String error) {
            Log.i(TAG, "onUserInfoError: ");
            updateUserInfo = false;
            closeProgressDialog();
            // The failure string is turned into user text by VolleyErrorHelper using the base
            // class's context.
            Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver unregistration and request cancellation sit in a try block, so an exception
        // from either is logged and super.onDestroy still runs.
        EventBus.getDefault().unregister(this);
        try {
            if (myReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
            // Cancels requests tagged GET_USER_INFO, so a pending profile load is dropped when the
            // screen goes away.
            RequestUtils.cancelRequest(RequestTAG.GET_USER_INFO);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isDoubleClick drops a rapid second tap for every button handled here,
        // including clicks replayed through performClick.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_share:
            case R.id.img_toolbar_share:
                // Sharing needs a loaded profile. The first photo URL, when there is one, goes to
                // the share popup as SHARE_IMAGE; NEED_REMARK is always true.
                if (userInfoData == null) {
                    return;
                }
                MobclickAgent.onEvent(activity, "click_user_detail_more");
                Intent iShare = new Intent(activity, SharePopupWindow.class);
                iShare.putExtra("USER_ID", userId);
                iShare.putExtra("NICKNAME", userInfoData.getNickname());
                iShare.putExtra("NEED_REPORT", needReport);
                iShare.putExtra("NEED_REMARK", true);
                if (userInfoData.getPhotos() != null && userInfoData.getPhotos().size() > 0) {
                    iShare.putExtra("SHARE_IMAGE", userInfoData.getPhotos().get(0).getUrl());
                }
                startActivity(iShare);
                break;
            case R.id.img_share_qrcode:
            case R.id.img_toolbar_share_qrcode:
                // The QR share path needs a login. It opens a progress dialog that setShareView2
                // closes straight away before capturing shareLayout.
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                MobclickAgent.onEvent(this, "click_user_detail_codeshare");
                showProgressDialog("正在准备分享...");
                setShareView2();
                break;
            // rl_ask and rl_chat run the same login, ban and function-limit gates; they differ
            // only in passing "showGift" instead of an empty string, which ends up as the showGift
            // query parameter of the conversation link.
            case R.id.rl_ask:
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                if (FaceUtils.isBan()) return;
                MobclickAgent.onEvent(activity, "user_detail_chat");
                // chatEnable or an existing follow skips the function-limit check. Otherwise
                // isFunctionLimit("chat") returning true stops the click here with nothing further
                // done in this method.
                if (chatEnable || isFollow) {
                    getSayHiDialogStatus(userId, "showGift");
                    return;
                }
                if (!new UserIdentifyUtils(this).isFunctionLimit("chat")) {
                    getSayHiDialogStatus(userId, "showGift");
                }
                break;
            case R.id.rl_chat:
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                if (FaceUtils.isBan()) return;
                MobclickAgent.onEvent(activity, "user_detail_chat");
                if (chatEnable || isFollow) {
                    getSayHiDialogStatus(userId, "");
                    return;
                }
                if (!new UserIdentifyUtils(this).isFunctionLimit("chat")) {
                    getSayHiDialogStatus(userId, "");
                }
                break;
            case R.id.tv_choose_ta:
                // The choose button has three modes: a talent invitation opens
                // RentDetailDarenFragmentActivity with the invitation and this user id; a shared
                // task runs the sign-up checks; anything else is the pd selection path below.
                if (isDarenInvitation) {
                    if (FaceUtils.isBan()) return;
                    Intent intent = new Intent(this, RentDetailDarenFragmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pdInfo", invitationData);
                    bundle.putString("fromId", userId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (is_lm) {//分享的任务，跳转
                    // checkEnter shows its own dialog or toast when it refuses, so this only has
                    // to stop.
                    if (!checkEnter(invitationData)) {
                        return;
                    }
                    enterForTaskDialog();
                } else {

                    // Walks the same chain that the version check below dereferences; its result
                    // is not kept.
                    if (pdRelationPointBean != null && pdRelationPointBean.getData() != null) {
                        if (pdRelationPointBean.getData().getPdGet() != null) {
                            pdRelationPointBean.getData().getPdGet().getPd();
                        }
                    }
                    // When the pd version compares true against "4.0.0", the chosen user id is
                    // handed back to the caller with RESULT_OK and this screen closes.
                    // Otherwise the in-page confirm dialog is used.
                    if (CommonUtil.compareVersion(pdRelationPointBean.getData().getPdGet().getPd().getPd_version(), "4.0.0")) {
                        Intent intent = new Intent();
                        intent.putExtra("user_id", userId);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        confirmDarenDialog();
                    }
                }
                break;
            case R.id.tv_follow:
                // Unlike the chat buttons, the ban check runs before the login check here.
                // Unfollowing asks for confirmation first, following is sent at once, and both
                // report back to onFollowSuccess or onFollowError.
                if (FaceUtils.isBan()) return;
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                MobclickAgent.onEvent(activity, "user_detail_follow");
                if (isFollow) {
                    DialogUtils.createDialog(activity, "提示", activity.getString(R.string.dialog_cancel_follow), "确定", "取消", false, v1 -> {
                        showProgressDialog(null);
                        UserModel.getUserModelInstance().cancelFollow(userId, RentalDetailsActivity.this);
                    });
                } else {
                    showProgressDialog(null);
                    UserModel.getUserModelInstance().setFollow(userId, RentalDetailsActivity.this);
                }
                break;
            case R.id.tv_edit:
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(this);
                    return;
                }
                // The edit page opens only after a profile has loaded, and it receives the current
                // rent visibility and status when a rent object exists.
                if (userInfoData != null) {
                    MobclickAgent.onEvent(activity, "click_me_icon");
                    Intent intent = new Intent(activity, UserEditFragmentActivity.class);
                    if (rentBean != null) {
                        boolean isShow = rentBean.isShow();
                        int status = rentBean.getStatus();
                        intent.putExtra("IS_SHOW", isShow);
                        intent.putExtra("RENT_STATUS", status);
                    }
                    // RequestCode.EDIT_USER_DATA is matched in onActivityResult, where only
                    // RESULT_OK triggers a profile reload.
                    startActivityForResult(intent, RequestCode.EDIT_USER_DATA);
                }
                break;
            case R.id.tv_follow_count:
                // The follow count only shows a privacy toast; no list is opened.
                if (userInfoData == null) {
                    return;
                }
                ToastManager.showLongToast("为保护用户隐私，关注列表不可见");
                break;
            case R.id.tv_fan_count:
                if (userInfoData == null) {
                    return;
                }
                // Opens the fans list of this profile, with IS_FOLLOW false to choose fans rather
                // than followings.
                Intent intentFan = new Intent(activity, FollowFans2FragmentActivity.class);
                intentFan.putExtra("TO_USER_ID", userId);
                intentFan.putExtra("IS_FOLLOW", false);
                startActivity(intentFan);
                break;
            case R.id.tv_rent_ta:
                rentTANow();
                break;
            default:
                break;
        }
    }

    /**
     * 具体的再次确认弹窗
     */

    private void confirmDarenDialog() {
        Dialog downDialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_daren_dialog, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView tvThoughAgain = dialogView.findViewById(R.id.tv_though_again);
        TextView tvConfirmChoice = dialogView.findViewById(R.id.tv_confirm_choice);

        // Bold and colour spans both cover characters 4 through 4 plus the nickname length, so
        // they mark the nickname only when the formatted string puts it at index 4. For example, a
        // 3-character nickname spans 4 to 7.
        SpannableString ss = new SpannableString(getResources().getString(R.string.confirm_choice_content, userInfoData.getNickname()));
        ss.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + userInfoData.getNickname().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_fff4cb07)), 4, 4 + userInfoData.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(ss);

        tvThoughAgain.setOnClickListener(v -> {
            downDialog.dismiss();
        });

        // Sends the signed-in uid, this user, the pd id and the pdGet id. A response with data
        // goes to goOrderDetails; the dialog is dismissed as soon as the request is sent, not when
        // it returns.
        tvConfirmChoice.setOnClickListener(v -> {
            OrderModel.getOrderModelInstance().confirmDaren(SpHelper.getLoginUId(), userId, pdRelationPointBean.getData().getPdGet().getPd().get_id(), pdRelationPointBean.getData().getPdGet().get_id(), new JavaBeanResponseCallback<PDConfirmBean>() {
                @Override
                public void requestSuccess(PDConfirmBean bean) {
                    if (bean != null && bean.getData() != null) {
                        goOrderDetails(bean);
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    ToastManager.showShortToast(volleyError.getMessage());
                }
            });
            downDialog.dismiss();
        });

        downDialog.setContentView(dialogView);
        // The dialog is shown only while the activity is neither finishing nor destroyed, because
        // showing a dialog on a dead window throws BadTokenException.
        if (!isFinishing() && !isDestroyed()) {
            downDialog.show();
        }
    }


    /**
     * Returns true only when the avatar checks pass and the gender rule allows the sign-up; each
     * refusal shows its own dialog or toast before returning false.
     */
    private boolean checkEnter(InvitationBean invitationData) {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // The avatar checks below apply only when there is no original photo, which shows the
        // upload dialog, or when the first original photo has a face-detect status of 1 or 2.
        // Otherwise the photo checks are skipped and only the gender rule applies.
        boolean noPhoto = userInfo.getOriginalPhotos() == null || userInfo.getOriginalPhotos().isEmpty();
        boolean hasPic = noPhoto || userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 || userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 1;
        if (hasPic) {
            // With no original photo, or with an avatar whose manual status is not 1, the user is
            // sent to upload an avatar. Status 1 falls through to the old-avatar check below.
            if (noPhoto || userInfo.getAvatar_manual_status() != 1) {
                // The upload button opens the avatar-only registration page and names this class
                // as come_from; the cancel listener does nothing.
                DialogUtils.createDialog(this, getString(R.string.pd_enter_permissions), "", "去上传", "取消", false, v -> {
                            Intent intent = new Intent(this, RegisterThreeFragmentActivity.class);
                            intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                            intent.putExtra("JUST_UPDATE", 3434);
                            intent.putExtra("come_from", this.getClass().getSimpleName());
                            startActivity(intent);
                        },
                        (DialogUtils.OnDiaLogCancelClickListener) v1 -> {

                        });
                return false;
            } else {
                // An avatar under manual review with no old avatar to fall back on blocks the
                // sign-up with an information dialog.
                if (TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    DialogUtils.createDialog(this, getString(R.string.mildly_tip), "报名需要上传本人正脸五官清晰照，您的头像正在人工审核中，暂不可报名", "", "知道了", true,
                            v -> {}, (DialogUtils.OnDiaLogCancelClickListener) v -> {});
                    return false;
                }
            }

        }
        // Invitation gender 3 accepts any user; otherwise the genders must match. For example,
        // invitation gender 2 with user gender 1 shows the mismatch toast and returns false.
        if (invitationData.getGender() == 3 || userInfo.getGender() == invitationData.getGender()) {

        } else {
            ToastManager.showShortToast("您不符合他设置的性别要求，无法报名他的通告哦");
            return false;
        }
        return true;
    }

    private void enterForTaskDialog() {
        try {
            // Parses the invitation distance and rejects it when it is above enterDisNum; for
            // example, "12.5" against 10 is refused. A parse failure, such as a null or
            // non-numeric distance, lands in the empty catch block and skips the distance rule.
            Double osDis = Double.valueOf(invitationData.getDistance());

            double disNum = (double) enterDisNum;
            if (osDis > disNum) {
                ToastManager.showShortToast("距离太远无法报名");
                return;
            }
        } catch (Exception e) {

        }


        // A push count of 1 means the user has already signed up, so a toast replaces the dialog.
        if (invitationData.getPush_count() == 1) {
            ToastManager.showShortToast("您已报名过，私信对方，获取更多机会");
            return;
        }

        Dialog downDialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.invitation_apply_dialog, null);
        TextView tvTaskName = dialogView.findViewById(R.id.tv_task_name);
        TextView tvMoney = dialogView.findViewById(R.id.tv_money);
        TextView tvTime = dialogView.findViewById(R.id.tv_time);
        TextView tvLocationInfo = dialogView.findViewById(R.id.tv_location);
        // Fills the task name, then price and hours through MessageFormat; for example, price 200
        // and 3 hours give "200元 3小时". A date that fails to parse leaves the time view as the
        // layout set it.
        if (invitationData != null && invitationData.getSkill() != null) {
            tvTaskName.setText(invitationData.getSkill().getName());
            tvMoney.setText(MessageFormat.format("{0}元 {1}小时", invitationData.getPrice(), invitationData.getHours()));
            try {
                tvTime.setText(DateUtils.getTimeYMD(DateUtils.ConverToDate3(invitationData.getDated_at())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the address already starts with the city name it is shown as it is; otherwise
            // the city is put in front. For example, address "Pudong Road" with city "Shanghai"
            // shows "ShanghaiPudong Road".
            if (!TextUtils.isEmpty(invitationData.getAddress()) && !TextUtils.isEmpty(invitationData.getCity_name()) && invitationData.getAddress().startsWith(invitationData.getCity_name())) {
                tvLocationInfo.setText(String.format("地点：%s", invitationData.getAddress()));
                tvLocationInfo.setText(Html.fromHtml(getResources().getString(R.string.rent_location_pd, invitationData.getAddress())));
            } else {
                tvLocationInfo.setText(Html.fromHtml(getResources().getString(R.string.rent_location_pd, invitationData.getCity_name() + invitationData.getAddress())));
            }
        }
        TextView tvContent = dialogView.findViewById(R.id.tv_content_1);
        tvContent.setText(Html.fromHtml(getResources().getString(R.string.rent_tip11)));
        TextView tvContent2 = dialogView.findViewById(R.id.tv_content_2);
        tvContent2.setText(Html.fromHtml(getResources().getString(R.string.rent_tip33)));
        TextView tvLast = dialogView.findViewById(R.id.chat_ta);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm_choice);
        // The chat button runs the say-hi check with no gift flag; the confirm button signs up for
        // the invitation's _id. Both close the dialog right after starting their action.
        tvLast.setOnClickListener(v -> {
            getSayHiDialogStatus(userId, "");
            downDialog.dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            enterForTask(invitationData.get_id());
            downDialog.dismiss();
        });
        dialogView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            downDialog.dismiss();
        });
        downDialog.setContentView(dialogView);
        if (!isFinishing() && !isDestroyed()) {
            downDialog.show();
        }
    }

    private void enterForTask(String _id) {
        showProgressDialog(null);
        UserInfo user = RMApplication.getInstance().getLoginUser();
        // Gender defaults to 2 when no login user is present, and it is sent as a decimal string,
        // for example "1".
        int gender = 2;
        if (user != null) {
            gender = user.getGender();
        }
        OrderModel.getOrderModelInstance().enterForTasks(_id, gender + "", new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean bean) {
                closeProgressDialog();
                // Only a msg equal to "success" counts as signed up; it greys the choose button
                // but keeps its text. Any other msg is shown as a toast.
                if ("success".equals(bean.getMsg())) {
                    ToastManager.showLongToast("报名成功，请等待对方选择");
                    tvChoose.setBackgroundResource(R.drawable.bg_un_rent);
                    tvChoose.setTextColor(Color.parseColor("#979797"));
                } else ToastManager.showShortToast(bean.getMsg());
            }

            @Override
            public void requestError(VolleyError volleyError) {
                closeProgressDialog();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });

    }



    /**
     * After a confirmed pd order, records the payment channel and ongoing order count, refreshes
     * unread counts, stores the pay time, opens either the order or the conversation, and always
     * finishes with RESULT_OK.
     */
    public void goOrderDetails(PDConfirmBean bean) {
        PDConfirmBean.PDConfirmSuccessBean data = bean.getData();
        String paid_channel = data.getPaid_channel();
        // Maps the paid channel to history_pay_type: wx is 1, alipay is 2, wallet is 3; any other
        // channel leaves the stored value unchanged.
        if ("wx".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 1);
        } else if ("alipay".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 2);
        } else if ("wallet".equals(paid_channel)) {
            PreferencesSaver.setIntAttr("history_pay_type", 3);
        }
        int orderConut = PreferencesSaver.getIntAttr("order_ongoing_count");
        // A stored count of -1 restarts at 1, and any other value is incremented; for example, 2
        // becomes 3.
        if (orderConut == -1) {
            orderConut = 1;
        } else {
            orderConut = orderConut + 1;
        }

        PreferencesSaver.setIntAttr("order_ongoing_count", orderConut);
        UnreadUtils.fetchUnread();
        PreferencesSaver.setLongAttr("order_pay_time", System.currentTimeMillis());

        if (RongContext.getInstance() == null) {
            Intent intent = new Intent(this, MyOrderDetailFragmentActivity.class);
            intent.putExtra("ORDER_ID", data.getPd());
            intent.putExtra("IS_DEPOSIT", true);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", data.getTo())
                    .appendQueryParameter("title", "")
                    .appendQueryParameter("IS_DEPOSIT_CON", "true")
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The analytics event fires before any check. The gates then run in order: ban, loaded
     * profile, rentable status, login, and the add_order function limit; only after all of them
     * does the theme page open.
     */
    public void rentTANow() {
        MobclickAgent.onEvent(this, "user_detail_add_order");

        if (FaceUtils.isBan()) return;

        if (userInfoData == null) {
            return;
        }
        if (!isRent) {
            ToastManager.showLongToast("对方非可邀约的达人身份");
            return;
        }

        if (!RMApplication.isLogin()) {
            RMApplication.goUserLogin(this);
            return;
        }

        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null) {
            // For a male user, the first-rent statistic is sent once per install: RENT_FIRST
            // defaults to true and is set to false right before the call.
            if (user.isMale() && PreferencesSaver.getBooleanAttr("RENT_FIRST", true)) {
                PreferencesSaver.setBooleanAttr("RENT_FIRST", false);
                StatisticsModel.getStatisticsModel().rentFirst();
            }
        }

        if (!new UserIdentifyUtils(this).isFunctionLimit("add_order")) {
            MobclickAgent.onEvent(activity, "user_detail_add_order");
            // Clears the shared static booking fields on TabHostMainActivity before opening the
            // theme page, so values left by an earlier booking are not carried in.
            TabHostMainActivity.skillName = "";
            TabHostMainActivity.startTimeStr = "";
            TabHostMainActivity.locationStr = "";
            TabHostMainActivity.hourNum = 0;
            TabHostMainActivity.locBean = null;
            Intent intent = new Intent(this, RentThemeFragmentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RENT_BEAN", rentBean);
            bundle.putString("TO_USER_ID", userInfoData.getUid());
            bundle.putInt("USER_GENDER", userInfoData.getGender());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Asks the server whether this pair may say hi and then either opens the private conversation,
     * shows an avatar-review alert, or shows showMMDDlg. A null bean or a network failure only
     * shows a toast, and a bean error goes to RequestError.handleError.
     */
    private void getSayHiDialogStatus(String targetUserId, String showGift) {
        showProgressDialog(null);
        UserModel.getUserModelInstance().sayHiDialogStatus(targetUserId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean bean) {
                closeProgressDialog();
                if (bean == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (bean.getError() == null) {
                    SayHiDialogBean.HiDialogData data = bean.getData();
                    // Say-hi status 0 depends on the signed-in user's avatar: manual status 1 with
                    // an old avatar opens the chat, manual status 1 without one shows the review
                    // alert, and any other status shows the server-supplied dialog.
                    if (data != null && data.getSay_hi_status() == 0) {
                        UserInfo user = RMApplication.getInstance().getLoginUser();
                        if (user.getAvatar_manual_status() == 1) {
                            if (!TextUtils.isEmpty(user.getOld_avatar())) {
                                MobclickAgent.onEvent(activity, "chat_order");
                                Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter("targetId", userId)
                                        .appendQueryParameter("title", nickName)
                                        .appendQueryParameter("showGift", showGift)
                                        .build();
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                new AlertDialog.Builder(RentalDetailsActivity.this).setTitle("提示")
                                        .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                        .setPositiveButton(R.string.know, (dialog, which) -> dialog.dismiss()).create().show();
                            }
                        } else {
                            showMMDDlg(data);
                        }
                    } else {
                        // Any other status, or null data, opens the chat directly; before that it
                        // throws IllegalArgumentException for an empty userId and
                        // ExceptionInInitializerError when RongContext has no instance.
                        if (TextUtils.isEmpty(userId)) {
                            throw new IllegalArgumentException();
                        }
                        if (RongContext.getInstance() == null) {
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        }
                        MobclickAgent.onEvent(activity, "chat_order");
                        Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", userId)
                                .appendQueryParameter("title", nickName)
                                .appendQueryParameter("showGift", showGift)
                                .build();
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    RequestError.handleError(activity, bean.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                closeProgressDialog();
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }


    /**
     * Closes the dialog the QR click opened, then captures shareLayout as a bitmap and hands it to
     * ShareUtils for the WEIXIN_CIRCLE platform.
     */
    private void setShareView2() {
        closeProgressDialog();
        if (shareLayout == null) {
            ToastManager.showLongToast("分享出错");
            return;
        }

        Bitmap screenShotOfCurrentActivity = ViewUtils.getViewDrawingBitmap(shareLayout);
        //分享截图
        ShareUtils.getInstance(this)
                .shareImage(screenShotOfCurrentActivity, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * Runs after each profile response once the invite code arrives, and returns early while no
     * profile has loaded. It fills the share card with the profile's avatar, nickname, id,
     * cheapest skill, hint texts and an invite QR code.
     */
    private void initShareViewData(PartnerInvitateCodeBean bean) {
        if (userInfoData == null) {
            return;
        }
        // The first call inflates the stub; later calls find the already inflated layout by
        // R.id.inflated_sv.
        if (shortCut.getParent() != null)
            scrollview = (RelativeLayout) shortCut.inflate();
        else
            scrollview = findViewById(R.id.inflated_sv);
        shareLayout = scrollview.findViewById(R.id.rl_pic);
        SimpleDraweeView imgPhoto = scrollview.findViewById(R.id.iv_user_photo);
        // Fresco rounds the photo with a radius of 10 on each corner.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(10, 10, 10, 10);
        imgPhoto.getHierarchy().setRoundingParams(roundingParams);

        String avatar = userInfoData.getAvatar();
        // While the avatar is under manual review (status 1), the previous avatar is shown when
        // one exists.
        if (userInfoData.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfoData.getOld_avatar())) {
            avatar = userInfoData.getOld_avatar();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgPhoto.getLayoutParams();
        // The photo is a square as wide as the screen minus 74dp; for example, on a 1080-pixel
        // screen where 74dp is 222 px, it is 858 px on each side.
        int photoSize = PixelUtils.getScreenWidth(this) - PixelUtils.dip2px(this, 74);
        layoutParams.height = layoutParams.width = photoSize;
        imgPhoto.setLayoutParams(layoutParams);
        imgPhoto.setImageURI(avatar);
        TextView tvNickName = scrollview.findViewById(R.id.tv_user_name);
        TextView tvMeMeHao = scrollview.findViewById(R.id.tv_mm_number);
        TextView tvSKill = scrollview.findViewById(R.id.tv_skill);
        TextView tvShareName = scrollview.findViewById(R.id.tv_share_name);
        TextView tvLongHint = scrollview.findViewById(R.id.tv_title);
        TextView tvShortHint1 = scrollview.findViewById(R.id.tv_hint1);
        TextView tvShortHint2 = scrollview.findViewById(R.id.tv_hint2);
        ImageView imgQrcode = scrollview.findViewById(R.id.iv_qrcode);
        RentBean.TopicsBean topic = null;
        tvNickName.setText(userInfoData.getNickname());
        tvMeMeHao.setText(getString(R.string.zwm_id_colon, userInfoData.getZWMId()));
        if (userInfoData.getRent() != null && userInfoData.getRent().getTopics() != null && userInfoData.getRent().getTopics().size() > 0) {

            // Finds the cheapest topic. The first topic seeds the choice, and only a strictly
            // lower price replaces it, so ties keep the earlier one; for example, prices 300, 200,
            // 200 pick index 1.
            for (int i = 0; i < userInfoData.getRent().getTopics().size(); i++) {
                if (topic == null) {
                    topic = userInfoData.getRent().getTopics().get(i);
                    continue;
                }
                if (topic.getPrice() > userInfoData.getRent().getTopics().get(i).getPrice()) {
                    topic = userInfoData.getRent().getTopics().get(i);
                }
            }
        }
        // Shows the first skill of that topic with its hourly price. Without skills the view turns
        // INVISIBLE, which keeps its space in the layout.
        if (topic != null && topic.getSkills() != null && topic.getSkills().size() > 0) {
            tvSKill.setVisibility(View.VISIBLE);
            tvSKill.setText(topic.getSkills().get(0).getName() + "：" + topic.getPrice() + "元/小时");
        } else {
            tvSKill.setVisibility(View.INVISIBLE);
        }
        // title_b becomes the long hint, and tip_b entries 0 and 1 fill the two short hints; each
        // short hint is hidden when its entry is missing.
        if (bean != null && bean.getData() != null && bean.getData().getTip() != null && bean.getData().getTip().getUser() != null) {
            PartnerInvitateCodeData.User user = bean.getData().getTip().getUser();
            tvLongHint.setText(user.getTitle_b());
            if (user.getTip_b() != null && user.getTip_b().size() > 0) {
                tvShortHint1.setText(user.getTip_b().get(0));
                tvShortHint1.setVisibility(View.VISIBLE);
            } else {
                tvShortHint1.setVisibility(View.GONE);
            }
            if (user.getTip_b() != null && user.getTip_b().size() > 1) {
                tvShortHint2.setText(user.getTip_b().get(1));
                tvShortHint2.setVisibility(View.VISIBLE);
            } else {
                tvShortHint2.setVisibility(View.GONE);
            }
        }

        if (bean != null && bean.getData() != null && bean.getData().getTipB() != null) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            String realName = "";
            if (userInfo != null) {
                // The share name and the QR link carry the signed-in user's nickname, not the
                // profile owner's.
                realName = userInfo.getNickname();
            }
            tvShareName.setText(realName);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The QR link is the share URL plus channelCode, the invite code, the login uid and
            // the Uri-encoded name; for example, a name "A B" becomes A%20B. It is drawn 450dp
            // square with the launcher icon passed as its logo.
            String qrcode = bean.getData().getTipB().getShareUrl() + "?channelCode=allChannel&";
            qrcode = qrcode + "code=" + bean.getData().getCode()
                    + "&uid=" + SpHelper.getLoginUId()
                    + "&name=" + Uri.encode(realName);
            Bitmap bitmap = QRCodeUtils.generateQRBitmap(
                    qrcode,
                    PixelUtils.dip2px(this, 450),
                    PixelUtils.dip2px(this, 450),
                    bmp);
            imgQrcode.setImageBitmap(bitmap);
        }
    }

    /**
     * Fills an alternate share card inside scrollview from the loaded profile, then loads the
     * avatar with Glide; the capture and share happen later in handler.
     */
    private void setShareView() {
        ImageView imgPhoto = scrollview.findViewById(R.id.img_share_photo);
        TextView tvNickname = scrollview.findViewById(R.id.tv_nickname);
        TextView tvMemehao = scrollview.findViewById(R.id.tv_memehao);
        TextView tvSkill = scrollview.findViewById(R.id.tv_skill);
        TextView tvLabel = scrollview.findViewById(R.id.tv_label);
        TextView tvCity = scrollview.findViewById(R.id.tv_city);
        TextView tvBio = scrollview.findViewById(R.id.tv_bio);
        tvNickname.setText(userInfoData.getNickname());
        tvMemehao.setText(getString(R.string.zwm_id_colon, userInfoData.getZWMId()));

        if (userInfoData.getRent() != null && userInfoData.getRent().getTopics() != null && userInfoData.getRent().getTopics().size() > 0) {
            double price = 0;
            String skillName = "";
            // Uses <= when comparing prices, so among equal lowest prices the later topic wins;
            // for example, prices 300, 200, 200 take index 2. skillName changes only for topics
            // that have skills.
            for (int i = 0; i < userInfoData.getRent().getTopics().size(); i++) {
                if (i == 0) {
                    price = userInfoData.getRent().getTopics().get(i).getPrice();
                }
                if (userInfoData.getRent().getTopics().get(i).getPrice() <= price) {
                    price = userInfoData.getRent().getTopics().get(i).getPrice();
                    if (userInfoData.getRent().getTopics().get(i).getSkills() != null && userInfoData.getRent().getTopics().get(i).getSkills().size() > 0) {
                        skillName = userInfoData.getRent().getTopics().get(i).getSkills().get(0).getName();
                    }
                }
            }
            // The price line is set only when a skill name was found and the price is above 0.
            if (StringUtils.isNotNullOrEmpty(skillName) && price > 0)
                tvSkill.setText(getString(R.string.price_of_skill, skillName, StringUtils.getDoubleString(price)));
        }

        if (userInfoData.getPersonalTags() != null && userInfoData.getPersonalTags().size() > 0) {
            tvLabel.setVisibility(View.VISIBLE);
            StringBuilder labelBuilder = new StringBuilder();
            // Tags are joined with a trailing space after each one, for example "a b ".
            for (int i = 0; i < userInfoData.getPersonalTags().size(); i++) {
                labelBuilder.append(userInfoData.getPersonalTags().get(i).getContent()).append(" ");
            }
            tvLabel.setText(getString(R.string.personal_tag_colon, labelBuilder.toString()));
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        if (userInfoData.getAddress() != null && StringUtils.isNotNullOrEmpty(userInfoData.getAddress().getCity())) {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(getString(R.string.permanent_residence_colon, userInfoData.getAddress().getCity()));
        } else {
            tvCity.setVisibility(View.GONE);
        }

        if (StringUtils.isNotNullOrEmpty(userInfoData.getBio())) {
            tvBio.setVisibility(View.VISIBLE);
            tvBio.setText(getString(R.string.selft_introduction_colon, userInfoData.getBio()));
        } else {
            tvBio.setVisibility(View.GONE);
        }

        // Glide delivers the drawable into a custom target. The capture message is posted 300 ms
        // after the drawable is set rather than at once, so the card can redraw with the image
        // before it is screenshotted.
        Glide.with(this).load(userInfoData.getAvatar()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource,
                                        Transition<? super Drawable> transition) {
                imgPhoto.setImageDrawable(resource);
                handler.sendEmptyMessageDelayed(QRCODE_SUCCESS, 300);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Created during construction on the main thread, so it uses the main looper. On
     * QRCODE_SUCCESS it turns scrollview into bytes, closes the dialog, and shares a UMImage with
     * the launcher icon as its thumbnail to WEIXIN_CIRCLE.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == QRCODE_SUCCESS) {
                byte[] byteByView = ScreenshotUtil.getByteByView(scrollview);
                closeProgressDialog();
                if (byteByView == null) {
                    ToastManager.showLongToast("分享出错");
                    return false;
                }
                UMImage image = new UMImage(RentalDetailsActivity.this.activity, byteByView);
                image.setTitle("空虾");
                image.setThumb(new UMImage(RentalDetailsActivity.this.activity, R.mipmap.ic_launcher));
                new ShareAction(RentalDetailsActivity.this)
                        .withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .share();
            }
            return false;
        }
    });

    /**
     * Reports the share outcome. Only a successful share posts to /api/integral/add with type 7,
     * and a response without an error posts TaskFinishEvent; failure and cancel only show toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享成功啦");
            // The absolute URL is the configured base URL plus the path and RequestUrl's suffix;
            // the bare path is passed separately as the first argument of RequestUtils.post.
            String url = Constants.getInstance().getRMUrl() + "/api/integral/add" + RequestUrl.getInstance().makeUrlSuffix();
            RequestParams params = new RequestParams();
            params.put("type", 7);
            RequestUtils.post("/api/integral/add", url, BaseBean.class, params, new JavaBeanResponseCallback<BaseBean>() {
                @Override
                public void requestSuccess(BaseBean bean) {
                    if (bean.getError() == null) {
                        EventBus.getDefault().post(new TaskFinishEvent());
                    } else if (!TextUtils.isEmpty(bean.getError().getMessage())) {
                        ToastManager.showLongToast(bean.getError().getMessage());
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    ToastManager.showLongToast(VolleyErrorHelper.getMessage(volleyError));
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastManager.showLongToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Static, so the banner's loader holds no reference to the activity; every banner entry is
     * loaded with centerCrop.
     */
    public static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    }

    /**
     * Shows the server's message and button text, with a cancel button. Inside the lambda, this is
     * the activity itself.
     */
    private void showMMDDlg(SayHiDialogBean.HiDialogData data) {
        DialogUtils.createDialog(activity, "提示", data.getMsg(), data.getBtn_text(), "放弃", false, view -> {
            // Type 2 opens TAMemedaFragmentActivity with the loaded profile and IS_PRIVATE when
            // logged in, or the login page otherwise. Any other type sends the user to face
            // identification at permission level 1, or to avatar upload otherwise.
            if (data.getType() == 2) {
                if (userInfoData == null) {
                    return;
                }
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(activity, "user_detail_add_mmd");
                    Intent intent = new Intent(this, TAMemedaFragmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA_BEAN", userInfoData);
                    bundle.putBoolean("IS_PRIVATE", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    RMApplication.goUserLogin(this);
                }
            } else {
                UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(this);
                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                    userIdentifyUtils.startFaceIdentification();
                } else {
                    Intent intent = new Intent(activity, RegisterThreeFragmentActivity.class);
                    intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                    intent.putExtra("target_activity", "chat");
                    intent.putExtra("come_from", activity.getClass().getSimpleName());
                    // On RESULT_OK, onActivityResult sees target "chat" for
                    // IDENTIFY_UPLOAD_AVATAR and replays the rl_chat click.
                    activity.startActivityForResult(intent, UserIdentifyUtils.IDENTIFY_UPLOAD_AVATAR);
                }
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The toolbar alpha is the absolute offset divided by the total scroll range; for example,
        // range 600 and offset -300 give 0.5, and full collapse gives 1.
        float scale;
        float dividerTotal = appBarLayout.getTotalScrollRange() * 1f;
        float abs = Math.abs(verticalOffset);
        scale = abs / dividerTotal * 1f;
        toolbar.setAlpha(scale);
    }

    private void handlerBaseUserBean(BaseUserBean baseUserBean) {
        // A response-level error is only shown as a toast. Missing data returns early and skips
        // the invite-code request below. A profile-level error is handled and finishes the screen,
        // but the invite-code request is still sent.
        ResultError error = baseUserBean.getError();
        // The progress dialog and the reload flag are reset for every response.
        updateUserInfo = false;
        closeProgressDialog();
        if (error != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            UserInfo returnData = baseUserBean.getData();
            if (returnData == null) {
                return;
            }
            // The location line is updated from the returned profile even when that profile
            // carries an error.
            setLocationView(returnData);
            if (returnData.getError() == null) {
                userInfoData = returnData;
                setPageData(returnData);
            } else {
                RequestError.handleError(activity, returnData.getError());
                finish();
            }
        }
        // Requests the signed-in user's invite code; its response builds the share card through
        // initShareViewData.
        UserModel.getUserModelInstance().getUserInviteCode(SpHelper.getLoginUId(), new JavaBeanResponseCallback<PartnerInvitateCodeBean>() {
            @Override
            public void requestSuccess(PartnerInvitateCodeBean partnerInvitateCodeBean) {
                initShareViewData(partnerInvitateCodeBean);
            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Prefers the distance text, then the rent city name. When neither is present, tvLocation
     * keeps its previous text and visibility.
     */
    private void setLocationView(UserInfo userInfo) {
        if (userInfo != null) {
            if (StringUtils.isNotNullOrEmpty(userInfo.getDistance())) {
                tvLocation.setText(userInfo.getDistance());
                tvLocation.setVisibility(View.VISIBLE);
            } else if (userInfo.getRent() != null) {
                if (userInfo.getRent().getCity() != null && StringUtils.isNotNullOrEmpty(userInfo.getRent().getCity().getName())) {
                    String cityN = userInfo.getRent().getCity().getName();
                    tvLocation.setText(cityN);
                    tvLocation.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setPageData(UserInfo userInfo) {
        // The four steps run in this order; setUserData can return early for banned or closed
        // accounts, yet the video button and banner listener are still set up.
        setTopHint(userInfo);
        setUserData(userInfo);
        setVideoShowPlayButton(userInfo);
        setPoints(userInfo);
    }

    /**
     * Hides the avatar hint when the photo permission level is 3 or an original old avatar exists.
     * Otherwise the hint shows a review message or a not-own-photo message for the user's own
     * profile, and a third-party message for anyone else.
     */
    private void setTopHint(UserInfo userInfo) {
        UserIdentifyUtils utils = new UserIdentifyUtils(this);
        int photoStatus = utils.getUserPhotoPermissionLevel(userInfo);
        if (photoStatus == 3 || !TextUtils.isEmpty(userInfo.getOld_avatar_origin())) {
            mTvHint.setVisibility(View.GONE);
            mIvHint.setVisibility(View.GONE);
            mRlHint.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
            mIvHint.setVisibility(View.VISIBLE);
            mIvHint.setImageResource(R.mipmap.ic_touxiang);
            mRlHint.setVisibility(View.VISIBLE);
            String currentId = SpHelper.getLoginUId();
            boolean isMeDetail = userInfo.getUid().equals(currentId);
            if (isMeDetail) {
                if (userInfo.getAvatar_manual_status() == 1) {
                    mTvHint.setText("头像正在人工审核中，审核通过后正常显示");
                    mIvHint.setImageResource(R.mipmap.ic_touxiang);
                } else {
                    mTvHint.setText("您的头像未使用本人正脸五官清晰照片，仅显示一张");
                }
            } else {
                mTvHint.setText("该用户未使用本人真实照片作为头像");
            }
        }
    }

    /**
     * Shows auditHint on the user's own profile when the nickname status is 1, the bio status is 0
     * or the avatar status is 1. The avatar hint is shown only below permission level 3, and only
     * when the manual status is 1 or 3 with no old avatar to show.
     */
    private void setTopHint2(UserInfo userInfo) {
        String loginUId = SpHelper.getLoginUId();
        boolean isMeDetail = userInfo.getUid().equals(loginUId);
        if (isMeDetail) {
            if (userInfo.getNickNameStatus() == 1 || userInfo.getBio_status() == 0 || userInfo.getAvatar_manual_status() == 1) {
                auditHint.setVisibility(View.VISIBLE);
            } else {
                auditHint.setVisibility(View.GONE);
            }
        } else {
            auditHint.setVisibility(View.GONE);
        }


        UserIdentifyUtils utils = new UserIdentifyUtils(this);
        int photoStatus = utils.getUserPhotoPermissionLevel(userInfo);
        if (photoStatus != 3) {
            mTvHint.setVisibility(View.VISIBLE);
            mIvHint.setVisibility(View.VISIBLE);
            mRlHint.setVisibility(View.VISIBLE);
            mIvHint.setImageResource(R.mipmap.ic_touxiang);
            if (isMeDetail) {
                if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    mTvHint.setVisibility(View.GONE);
                    mIvHint.setVisibility(View.GONE);
                    mRlHint.setVisibility(View.GONE);
                } else if (userInfo.getAvatar_manual_status() == 1 && TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    mTvHint.setText("您的头像未使用本人正脸五官清晰照片，仅显示一张");
                } else if (userInfo.getAvatar_manual_status() == 3 && TextUtils.isEmpty(userInfo.getOld_avatar())) {
                    mTvHint.setText("您的头像未使用本人正脸五官清晰照片，仅显示一张");
                } else {
                    mTvHint.setVisibility(View.GONE);
                    mIvHint.setVisibility(View.GONE);
                    mRlHint.setVisibility(View.GONE);
                }
            } else {
                if (userInfo.getAvatar_manual_status() == 3 || userInfo.getAvatar_manual_status() == 1) {
                    if (TextUtils.isEmpty(userInfo.getOld_avatar())) {
                        mTvHint.setText("头像未使用本人正脸五官清晰照片，仅显示一张");
                    } else {
                        mTvHint.setVisibility(View.GONE);
                        mIvHint.setVisibility(View.GONE);
                        mRlHint.setVisibility(View.GONE);
                    }
                } else {
                    mTvHint.setVisibility(View.GONE);
                    mIvHint.setVisibility(View.GONE);
                    mRlHint.setVisibility(View.GONE);
                }
            }
        } else {
            mTvHint.setVisibility(View.GONE);
            mIvHint.setVisibility(View.GONE);
            mRlHint.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as setUserData, but builds the banner list differently, depending on the avatar
     * review state and whether the profile is the user's own.
     */
    private void setUserData2(UserInfo userInfo) {
        if (isFinishing()) {
            return;
        }
        if (userInfo == null) {
            ToastManager.showLongToast("获取数据错误");
            return;
        }
        UserInfo info = RMApplication.getInstance().getLoginUser();
        if (userInfo.getUid().equals(SpHelper.getLoginUId())) {
            if (info != null) {
                if (userInfo.isBanStatus() != info.isBanStatus())
                    TabUserCenterActivity.isUpdateInfo = true;
            }
        }
        if (userInfo.isBanStatus()) {
            DialogUtils.createDialog(activity, "该用户已被封禁", "", "", "知道了", true, false,
                    v -> finish());
            return;
        }
        // 用户被注销进入这里
        if (userInfo.isAccountClosed()) {
            DialogUtils.createDialog(activity, "该用户已注销", "", "", "知道了", true, false,
                    v -> finish());
            return;
        }
        nickName = userInfo.getNickname();
        title.setText(nickName);
        tvToolbarTitle.setText(nickName);
        List<PhotosBean> photos = userInfo.getPhotos();
        List<String> list = new ArrayList<>();
        // Under review with an old avatar, the old avatar comes first, followed by photos with
        // status 2 whose URL differs from it and does not contain imageMogr2/blur. The user's own
        // profile draws these from originalPhotos, others from photos.
        if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
            list.clear();
            list.add(userInfo.getOld_avatar());
            String currentId = SpHelper.getLoginUId();
            boolean isMeDetail = userInfo.getUid().equals(currentId);
            if (isMeDetail) {
                for (PhotosBean bean : userInfo.getOriginalPhotos()) {
                    if (!bean.getUrl().equals(userInfo.getOld_avatar())) {
                        if (bean.getStatus() == 2
                                && !bean.getUrl().contains("imageMogr2/blur")) {
                            list.add(bean.getUrl());
                        }
                    }
                }
            } else {
                for (PhotosBean bean : userInfo.getPhotos()) {
                    if (!bean.getUrl().equals(userInfo.getOld_avatar())) {
                        if (bean.getStatus() == 2
                                && !bean.getUrl().contains("imageMogr2/blur")) {
                            list.add(bean.getUrl());
                        }
                    }
                }
            }
        } else if (userInfo.getAvatar_manual_status() == 1 && TextUtils.isEmpty(userInfo.getOld_avatar())) {
            list.clear();
            // The loop keeps only index 0, so review states without an old avatar show just the
            // first photo, or nothing for an empty list.
            for (int i = 0; i < photos.size(); i++) {
                if (i == 0) {
                    list.add(photos.get(i).getUrl());
                }
            }
        } else if (userInfo.getAvatar_manual_status() == 3 && TextUtils.isEmpty(userInfo.getOld_avatar())) {
            list.clear();
            for (int i = 0; i < photos.size(); i++) {
                if (i == 0) {
                    list.add(photos.get(i).getUrl());
                }
            }
        } else {
            for (PhotosBean photo : photos) {
                list.add(photo.getUrl());
            }
        }
        if (mPictureWall == null) {
            return;
        }
        mPictureWall.setImages(list);
        mPictureWall.start();

        if (RMApplication.isLogin()) {
            if (StringUtils.isNotNullOrEmpty(SpHelper.getLoginUId())) {
                if (userInfo.getUid().equals(SpHelper.getLoginUId())) {
                    tvFollow.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setFlick(true);
                    needReport = false;
                } else {
                    tvFollow.setVisibility(View.VISIBLE);
                    if (!showVideoChatBottom) {
                        if (!PreferencesSaver.getBooleanAttr(SpHelper.getLoginUId() + "_first_detail")) {
                            PreferencesSaver.setBooleanAttr(SpHelper.getLoginUId() + "_first_detail", true);
                        }
                    }
                    needReport = true;
                }
            }
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
        if (FaceUtils.isAuthentication(userInfo.getRealname(), userInfo.getRealname_abroad())) {
            imgIdentifier.setVisibility(View.VISIBLE);
        } else {
            imgIdentifier.setVisibility(View.GONE);
        }
        if (userInfo.getGender() == 1) {
            tvSex.setText("男");
        } else if (userInfo.getGender() == 2) {
            tvSex.setText("女");
        } else {
            tvSex.setVisibility(View.GONE);
        }
        if (StringUtils.isNotNullOrEmpty(userInfo.getGeneration())) {
            tvYears.setText(userInfo.getGeneration());
            tvYears.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotNullOrEmpty(userInfo.getBirthday())) {
            try {
                // Derives the age line from the birth year modulo 100; for example, a birthday in
                // 1995 passes 95 to time_age. A parse error hides the line.
                tvYears.setText(getString(R.string.time_age, NumberFormatUtils.toInt(DateUtils.getTimeYear(DateUtils.ConverToDate(userInfo.getBirthday()))) % 100));
                tvYears.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                tvYears.setVisibility(View.GONE);
            }
        } else {
            tvYears.setVisibility(View.GONE);
        }
        if (userInfo.getRent() != null) {
            if (userInfo.getRent().getStatus() == 2 && userInfo.getRent().isShow()) {
                isRent = true;
                tvRentTa.setBackgroundResource(R.drawable.shape_bg_base_color_btn);
                tvRentTa.setTextColor(android.graphics.Color.BLACK);
            } else {
                isRent = false;
                tvRentTa.setBackgroundResource(R.drawable.bg_un_rent);
                tvRentTa.setTextColor(Color.parseColor("#979797"));
            }
        }

        tvFollowCount.setText(getString(R.string.attention_space, userInfo.getFollowing_count()));
        tvFanCount.setText(getString(R.string.brige_fans_space, userInfo.getFollower_count()));
        tvFanCount.setVisibility(View.VISIBLE);
        setFollowStatus(userInfo.getFollowStatus());
        rentBean = userInfo.getRent();
        initTabLayout();
    }

    /**
     * Fills the header, banner, follow and edit buttons, tags and rent button from a fresh
     * profile, stores rentBean and rebuilds the tabs. It returns early when finishing, for a null
     * profile, or for a banned or closed account, after showing a dialog whose button finishes the
     * screen.
     */
    private void setUserData(UserInfo userInfo) {
        if (isFinishing()) {
            return;
        }
        if (userInfo == null) {
            ToastManager.showLongToast("获取数据错误");
            return;
        }
        UserInfo info = RMApplication.getInstance().getLoginUser();
        // When the signed-in user views their own profile and the server's ban flag differs from
        // the stored user's, TabUserCenterActivity.isUpdateInfo is set to true.
        if (userInfo.getUid().equals(SpHelper.getLoginUId())) {
            if (info != null) {
                if (userInfo.isBanStatus() != info.isBanStatus())
                    TabUserCenterActivity.isUpdateInfo = true;
            }
        }
        if (userInfo.isBanStatus()) {
            DialogUtils.createDialog(activity, "该用户已被封禁", "", "", "知道了", true, false,
                    v -> finish());
            return;
        }
        // 用户被注销进入这里
        if (userInfo.isAccountClosed()) {
            DialogUtils.createDialog(activity, "该用户已注销", "", "", "知道了", true, false,
                    v -> finish());
            return;
        }
        nickName = userInfo.getNickname();
        title.setText(nickName);
        tvToolbarTitle.setText(nickName);
        List<PhotosBean> photos = userInfo.getPhotos();
        List<String> list = new ArrayList<>();
        // The banner shows every photo URL in order, except under manual review (status 1) with an
        // old avatar, where the list is replaced by that single old avatar.
        for (PhotosBean photo : photos) {
            list.add(photo.getUrl());
        }
        if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
            list.clear();
            list.add(userInfo.getOld_avatar());
        }
        if (mPictureWall == null) {
            return;
        }
        mPictureWall.setImages(list);
        mPictureWall.start();

        // On the user's own profile the follow button hides and a flickering edit button shows.
        // Other profiles show follow and set a per-user first_detail flag once. A logged-in
        // session with an empty uid leaves these views unchanged.
        if (RMApplication.isLogin()) {
            if (StringUtils.isNotNullOrEmpty(SpHelper.getLoginUId())) {
                if (userInfo.getUid().equals(SpHelper.getLoginUId())) {
                    tvFollow.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setFlick(true);
                    needReport = false;
                } else {
                    tvFollow.setVisibility(View.VISIBLE);
                    if (!showVideoChatBottom) {
                        if (!PreferencesSaver.getBooleanAttr(SpHelper.getLoginUId() + "_first_detail")) {
                            PreferencesSaver.setBooleanAttr(SpHelper.getLoginUId() + "_first_detail", true);
                        }
                    }
                    needReport = true;
                }
            }
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
        if (FaceUtils.isAuthentication(userInfo.getRealname(), userInfo.getRealname_abroad())) {
            imgIdentifier.setVisibility(View.VISIBLE);
        } else {
            imgIdentifier.setVisibility(View.GONE);
        }
        // Gender 1 and 2 get their labels; any other value hides the view.
        if (userInfo.getGender() == 1) {
            tvSex.setText("男");
        } else if (userInfo.getGender() == 2) {
            tvSex.setText("女");
        } else {
            tvSex.setVisibility(View.GONE);
        }
        if (StringUtils.isNotNullOrEmpty(userInfo.getGeneration())) {
            tvYears.setText(userInfo.getGeneration());
            tvYears.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotNullOrEmpty(userInfo.getBirthday())) {
            try {
                tvYears.setText(getString(R.string.time_age, NumberFormatUtils.toInt(DateUtils.getTimeYear(DateUtils.ConverToDate(userInfo.getBirthday()))) % 100));
                tvYears.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                tvYears.setVisibility(View.GONE);
            }
        } else {
            tvYears.setVisibility(View.GONE);
        }
        // The rent button is active only for rent status 2 with isShow true. A profile without a
        // rent object leaves isRent and the button style as they were.
        if (userInfo.getRent() != null) {
            if (userInfo.getRent().getStatus() == 2 && userInfo.getRent().isShow()) {
                isRent = true;
                tvRentTa.setBackgroundResource(R.drawable.shape_bg_base_color_btn);
                tvRentTa.setTextColor(Color.BLACK);
            } else {
                isRent = false;
                tvRentTa.setBackgroundResource(R.drawable.bg_un_rent);
                tvRentTa.setTextColor(Color.parseColor("#979797"));
            }
        }

        tvFollowCount.setText(getString(R.string.attention_space, userInfo.getFollowing_count()));
        tvFanCount.setText(getString(R.string.brige_fans_space, userInfo.getFollower_count()));
        tvFanCount.setVisibility(View.VISIBLE);
        setFollowStatus(userInfo.getFollowStatus());
        rentBean = userInfo.getRent();
        initTabLayout();
    }

    /**
     * Shows the play overlay only when the photo permission level is 3 and the base video status
     * is 1. The duration comes from the sk video time in seconds. The tap listener is replaced
     * each time this runs and opens PlayVideoActivity with the video URL.
     */
    private void setVideoShowPlayButton(UserInfo userInfo) {
        UserIdentifyUtils utils = new UserIdentifyUtils(this);
        int permissionLevel = utils.getUserPhotoPermissionLevel(userInfo);
        boolean hasVideo = permissionLevel == 3;
        boolean hasVerified = userInfo.getBaseVideo() != null && userInfo.getBaseVideo().status == 1;
        if (hasVideo && hasVerified) {
            if (userInfo.getBaseVideo().getSk() != null && userInfo.getBaseVideo().getSk().getVideo() != null) {
                tvVideoDuration.setText(DateUtils.getTimeBySecond(userInfo.getBaseVideo().getSk().getVideo().getTime()));
            }
            playVideoLayout.setVisibility(View.VISIBLE);
            playVideoBtnLayout.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_PATH", userInfo.getBaseVideo().sk.getVideo().getVideoUrl());
                PlayVideoActivity.start(RentalDetailsActivity.this, bundle);
            });
        } else {
            playVideoLayout.setVisibility(View.GONE);
        }
    }

    private void setPoints(UserInfo userInfo) {
        // Scrolling from banner position 0 re-runs setVideoShowPlayButton, so the overlay can
        // return there; any other position, scrolled or selected, hides it.
        mPictureWall.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d(TAG, "onPageScrolled: " + i);
                if (i == 0) {
                    Log.d(TAG, "onPageScrolled: " + (userInfo.getBaseVideo() != null ? userInfo.getBaseVideo().status : null));
                    setVideoShowPlayButton(userInfo);
                } else {
                    playVideoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageSelected: " + i);
                if (i != 0) {
                    playVideoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d(TAG, "onPageScrollStateChanged: " + i);
            }
        });
    }

    /**
     * Status 0 is not following. Status 1 and 2 both count as following but use different icons
     * (rd_followed and rd_follow_hx). Any other value leaves isFollow and the icon unchanged.
     */
    private void setFollowStatus(int followStatus) {
        if (followStatus == 0) {
            this.isFollow = false;
            tvFollow.setBackgroundResource(R.mipmap.rd_follow_add);
        } else if (followStatus == 1) {
            this.isFollow = true;
            tvFollow.setBackgroundResource(R.mipmap.rd_followed);
        } else if (followStatus == 2) {
            this.isFollow = true;
            tvFollow.setBackgroundResource(R.mipmap.rd_follow_hx);
        }
    }

    /**
     * Builds the two pages: the info fragment, with the profile plus the SHOW_SEE_WECHAT,
     * RECORD_SEE_WECHAT and PDG_ID extras, and the trend fragment for TO_USER_ID. It then links
     * the tabs and the pager both ways.
     */
    private void initTabLayout() {
        if (isFinishing()) {
            return;
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> fragmentList = new ArrayList<>();
        UserInformationFragment infoFragment = new UserInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RENT_DATAINFO", userInfoData);
        bundle.putBoolean("SHOW_SEE_WECHAT", getIntent().getBooleanExtra("SHOW_SEE_WECHAT", false));
        bundle.putBoolean("RECORD_SEE_WECHAT", getIntent().getBooleanExtra("RECORD_SEE_WECHAT", false));
        bundle.putString("PDG_ID", getIntent().getStringExtra("PDG_ID"));
        infoFragment.setArguments(bundle);
        fragmentList.add(infoFragment);
        //动态
        Fragment_trend_new dynamicFragment = new Fragment_trend_new();
        Bundle bundleDynamic = new Bundle();
        bundleDynamic.putString("TO_USER_ID", userId);
        dynamicFragment.setArguments(bundleDynamic);
        fragmentList.add(dynamicFragment);

        titles = new ArrayList<>();
        titles.add("资料");
        // The second title adds the video count when it is above 0; for example, a count of 5
        // appends getString(R.string.num, 5) to the video label.
        if (userInfoData.getVideo_count() > 0) {
            titles.add(getString(R.string.video) + getString(R.string.num, userInfoData.getVideo_count()));
        } else {
            titles.add(getString(R.string.video));
        }

        //tab添加到tablayout
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));


        // On selection, moves the pager and recolours every title, using title_bg for the selected
        // tab and color_808080 for the rest, then logs an analytics event keyed by position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    SpannableString spannableString = new SpannableString(titles.get(i));
                    if (i == tab.getPosition()) {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_bg)), 0, titles.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_808080)), 0, titles.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    Objects.requireNonNull(tabLayout.getTabAt(i)).setText(spannableString);
                }
                switch (tab.getPosition()) {
                    case 0://资料
                        MobclickAgent.onEvent(activity, "user_detail_info_tab");
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity, "user_detail_mmd_tab");
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity, "user_detail_following_tab");
                        break;
                    case 3:
                        MobclickAgent.onEvent(activity, "user_detail_follower_tab");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        MainTabAdapter adapter = new MainTabAdapter(getSupportFragmentManager(), fragmentList, titles);
        // setTabsFromPagerAdapter removes all tabs and recreates them from the adapter's titles,
        // so the tabs added by hand above are replaced.
        tabLayout.setTabsFromPagerAdapter(adapter);
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        // Pager swipes move the tab indicator through TabLayoutOnPageChangeListener, while tab
        // taps move the pager through the listener above.
        viewPager.setOnPageChangeListener(tabLayoutOnPageChangeListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        //设置首次显示样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            SpannableString spannableString = new SpannableString(titles.get(i));
            if (i == 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.title_bg)), 0, titles.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_808080)), 0, titles.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Objects.requireNonNull(tabLayout.getTabAt(i)).setText(spannableString);
        }
    }

    public void startVideoChat() {
        VideoChatUtils instance = VideoChatUtils.getInstance();
        // When the user has turned off the fee notice, the coin check and call start directly;
        // otherwise the fee dialog is shown first.
        if (SpHelper.isNotNotifyVideoChatFee()) {
            instance.checkMCoinAndStartVideoChat(userId);
        } else {
            instance.showVideoFeeDialog(userId);
        }
    }

    public void privateChat() {
        // Replays the rl_chat click, so the double-click guard, login, ban and function-limit
        // checks all apply.
        rlChat.performClick();
    }

    @Override
    public void onFollowSuccess(FollowBean followBean) {
        closeProgressDialog();
        if (followBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // The server's follow_status decides the new state, so the same callback serves both
        // follow and unfollow.
        if (followBean.getError() == null) {
            setFollowStatus(followBean.getData().getFollow_status());
        } else {
            RequestError.handleError(activity, followBean.getError());
        }
    }

    @Override
    public void onFollowError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Both events reload the profile; a reload already in progress makes getUserInfoFromServer
     * return without a new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeAddSuccess(ThemeRefreshEvent event) {
        getUserInfoFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIDPhotoRefresh(IdPhotoRefreshEvent event) {
        getUserInfoFromServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The share SDK gets every result first, so its callbacks still run for results this
        // method ignores.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RequestCode.EDIT_USER_DATA) {
            if (resultCode == RESULT_OK) {
                getUserInfoFromServer();
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // For request code 1001, the edit page opens only when the signed-in user has face data;
        // otherwise a toast reports the failure. The code then continues to the intent handling
        // below.
        if (requestCode == 1001) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            if (userInfo.getFaces() != null && userInfo.getFaces().size() > 0) {
                startActivity(new Intent(activity, UserEditFragmentActivity.class));
            } else {
                ToastManager.showLongToast("认证失败");
            }
        }
        // Any OK result with an intent posts LoginUserChangeEvent. The three identify request
        // codes then replay the action named in target_activity: chat, add_order, add_wechat or
        // release_rent.
        if (intent != null) {
            EventBus.getDefault().post(new LoginUserChangeEvent());
            if (requestCode == UserIdentifyUtils.IDENTIFY_FACE_AND_UPLOAD || requestCode == UserIdentifyUtils.IDENTIFY_UPLOAD_AVATAR
                    || requestCode == UserIdentifyUtils.IDENTIFY_FACE_IDENTIFICATION) {
                String targetPager = intent.getStringExtra("target_activity");
                if ("chat".equals(targetPager)) {
                    rlChat.performClick();
                }
                if ("add_order".equals(targetPager)) {
                    tvRentTa.performClick();
                }
                if ("add_wechat".equals(targetPager)) {
                    if (!new UserIdentifyUtils(activity).isFunctionLimit("add_wechat")) {
                        Intent wechatIntent = new Intent(activity, MyWeChatActivity.class);
                        activity.startActivity(wechatIntent);
                    }
                }
                if ("release_rent".equals(targetPager)) {
                    if (!new UserIdentifyUtils(this).isFunctionLimit("release_rent")) {
                        UserInfo user = RMApplication.getInstance().getLoginUser();
                        // Rent status 0, or no rent object, opens the apply page once location
                        // permission is granted, then reloads. Any other status puts the rent back
                        // up through rentUp.
                        if (user != null && (user.getRent() == null || user.getRent().getStatus() == 0)) {
                            // Once location permission is granted, opens the rent apply web page
                            // and reloads the profile right away. On denial it shows a toast when
                            // a rationale applies, or a settings prompt built from the
                            // permission's display name when the permission is permanently denied.
                            PermissionUtils.getInstance().checkLocationPermission(activity, permissions -> {
                                Intent intent_rent = new Intent();
                                intent_rent.setClass(this, RentMeWebViewFull.class);
                                intent_rent.putExtra("WEB_URL", "http://static.rental.example/rent/apply.html" + "?value2=user_info");
                                startActivity(intent_rent);
                                getUserInfoFromServer();
                            }, permissions -> {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    ToastManager.showShortToast("请先打开定位");
                                } else if (AndPermission.hasAlwaysDeniedPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

                                    String message = "以下权限\n" + Permission.transformText(activity, Manifest.permission.ACCESS_FINE_LOCATION).toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
                                    PermissionSetting permissionSetting = new PermissionSetting(activity);
                                    permissionSetting.showVideoSetting(message);
                                }
                            });
                        } else {
                            showProgressDialog("正在上架");
                            // Puts the rent listing back up. Success closes the dialog and reloads
                            // the profile, with a toast when the returned data is null; failure
                            // shows a network toast.
                            OrderModel.getOrderModelInstance().rentUp(new ChangeRentStatus() {
                                @Override
                                public void onChangeRentStatusSuccess(RentUpDownBean data) {
                                    //刷新页面
                                    closeProgressDialog();
                                    getUserInfoFromServer();
                                    if (data == null) {
                                        ToastManager.showLongToast("获取数据出错！");
                                    }
                                }

                                @Override
                                public void onChangeRentStatusError() {
                                    closeProgressDialog();
                                    ToastManager.showLongToast("网络连接异常！");
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
