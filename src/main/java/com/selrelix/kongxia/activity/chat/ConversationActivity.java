/*
 * Runs a one-to-one chat screen on top of the RongIM kit. It reads the conversation parameters
 * from the launching Uri, mounts a conversation fragment into R.id.rong_content, and surrounds it
 * with an order header, an invitation banner, a rent banner and a push-permission bar. Order data
 * arrives through OrderModel callbacks and goes to setStatusBtn, which stores each header button's
 * action as an integer view tag; onClick reads that tag back and passes it to tagClick or
 * tagClickMore. As the RongIM send listener, onSend and onSent filter outgoing messages and
 * animate earned coins. onCreate must call initView before getIntentData, because getIntentData
 * writes into the views.
 */
package com.selrelix.kongxia.activity.chat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ConOrderPopupWindow;
import com.selrelix.kongxia.activity.DiaLogActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TipPopupWindow;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.order.ChooseReasonFragmentActivity;
import com.selrelix.kongxia.activity.order.CommentNewFragmentActivity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.AwaitPayChatMsg;
import com.selrelix.kongxia.event.ConversationMoreEvent;
import com.selrelix.kongxia.event.ConversationReceivedGiftEvent;
import com.selrelix.kongxia.event.ConversationSendGiftEvent;
import com.selrelix.kongxia.event.HiChatEvent;
import com.selrelix.kongxia.event.OpenKeyboardEvent;
import com.selrelix.kongxia.event.OrderEvent;
import com.selrelix.kongxia.event.ReceiveMessageEvent;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.event.TodayIncomeEvent;
import com.selrelix.kongxia.event.VideoChatEvent;
import com.selrelix.kongxia.fragment.CustomerServiceConversationFragment;
import com.selrelix.kongxia.greendao.ConversationGift;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.model.bean.AddHelloBean;
import com.selrelix.kongxia.model.bean.ChatAnswerBean;
import com.selrelix.kongxia.model.bean.ChatOrderBean;
import com.selrelix.kongxia.model.bean.ChatStatusBean;
import com.selrelix.kongxia.model.bean.FromBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.PDRelationPointBean;
import com.selrelix.kongxia.model.bean.PdDetailBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.model.bean.PopupModel;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.RemindBean;
import com.selrelix.kongxia.model.bean.RongIMUserInfo;
import com.selrelix.kongxia.model.bean.ToBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnAddHiListener;
import com.selrelix.kongxia.model.i_view.OnChatAnswerListener;
import com.selrelix.kongxia.model.i_view.OnChatOrderInfoListener;
import com.selrelix.kongxia.model.i_view.OnChatStatusListener;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.model.i_view.OnRemindListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.presenter.ChargeChatPresenter;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.rongcloud.message.DarenInvitationMessageProvider;
import com.selrelix.kongxia.rongcloud.message.GiftMessage;
import com.selrelix.kongxia.rongcloud.message.JukeboxSongMessage;
import com.selrelix.kongxia.rongcloud.message.OrderReportMessage;
import com.selrelix.kongxia.rongcloud.message.ZZGifMessage;
import com.selrelix.kongxia.rongim.fragment.ConversationFragment;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.AutoStartUtils;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.view.FlickTextView;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话界面
 */
public class ConversationActivity extends BaseFragmentActivity
        implements View.OnClickListener, OnChatOrderInfoListener,
        OnOrderStatusListener, RongIM.OnSendMessageListener,
        OnChatAnswerListener, OnChatStatusListener, OnRemindListener {
    /**
     * Sets the layout. Every id that initView looks up, and the fragment container
     * R.id.rong_content used by enterFragment, must exist in activity_conversation.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_conversation);
    }

    /**
     * Binds every view field and routes clicks to this activity's onClick. tvOrderButton and
     * imgOrderMore start with tag 0. tagClick treats 0 as no action, and tagClickMore treats it as
     * the default menu, until setStatusBtn writes real tags.
     */
    protected void initView() {
        // The logged-in user id is read once here; nothing in this class refreshes senderID
        // afterwards.
        senderID = SpHelper.getLoginUId();
        txtTitleMiddle = (TextView) findViewById(R.id.txt_title);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
        rootLayout = (FrameLayout) findViewById(R.id.root_view);

        imgRight = (ImageView) findViewById(R.id.img_right);

        imgKefu = (ImageView) findViewById(R.id.img_kefu);
        imgKefu.setOnClickListener(this);

        rlConOrderHeader = (RelativeLayout) findViewById(R.id.rl_con_order_header);
        tvConSkill = (TextView) findViewById(R.id.tv_con_skill);
        tvConTime = (TextView) findViewById(R.id.tv_con_time);
        tvConTotalprice = (TextView) findViewById(R.id.tv_con_totalprice);
        tvConAddress = (TextView) findViewById(R.id.tv_con_address);
        tvOrderButton = (FlickTextView) findViewById(R.id.tv_order_button);
        imgOrderMore = (ImageView) findViewById(R.id.img_order_more);
        // onClick casts these tags straight to int, so each tag must always hold an Integer. A
        // null or non-Integer tag would throw when the view is tapped.
        tvOrderButton.setTag(0);
        imgOrderMore.setTag(0);
        rlConOrderHeader.setOnClickListener(this);
        tvOrderButton.setOnClickListener(this);
        imgOrderMore.setOnClickListener(this);
        // llTimer takes the place of tvOrderButton while a payment countdown runs. A tag of 6
        // makes a tap on it open the payment screen, and setStatusBtn sets the tag to -1 whenever
        // the timer is hidden.
        llTimer = (LinearLayout) findViewById(R.id.ll_timer);
        llTimer.setOnClickListener(this);
        tvTimerText = (TextView) findViewById(R.id.tv_timer_text);
        tvTimerHour = (TextView) findViewById(R.id.tv_timer_hour);
        tvTimerMin = (TextView) findViewById(R.id.tv_timer_min);
        tvTimerSec = (TextView) findViewById(R.id.tv_timer_sec);

        rlTopRent = (RelativeLayout) findViewById(R.id.rl_top_rent);
        tvSkillsName = (TextView) findViewById(R.id.tv_skills_name);
        tvSkillPrice = (TextView) findViewById(R.id.tv_skill_price);
        TextView tvRentTa = (TextView) findViewById(R.id.tv_rent_ta);
        tvRentTa.setOnClickListener(this);


        rlPushSetting = (RelativeLayout) findViewById(R.id.rl_push_setting);
        rlPushSetting.setOnClickListener(this);

        animationLayout = (FrameLayout) findViewById(R.id.animation_layout);
        coinDrop = (ImageView) findViewById(R.id.coin_drop);
        todayCoinBackground = (ImageView) findViewById(R.id.today_coin_background);
        todaycoinDot0 = (ImageView) findViewById(R.id.today_coin_dot0);
        todaycoinDot1 = (ImageView) findViewById(R.id.today_coin_dot1);
        todaycoinDot2 = (ImageView) findViewById(R.id.today_coin_dot2);
        todaycoinDot3 = (ImageView) findViewById(R.id.today_coin_dot3);
        todayIncome = (TextView) findViewById(R.id.today_income_text);
        // createFromAsset throws if the font file is not packaged under this exact asset path, so
        // renaming the font breaks screen creation.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/FutuBd.ttf");
        todayIncome.setTypeface(type);

        // rlTopChoose and the pd* text views form the invitation banner. setupPdDataView fills it,
        // and tvChooseTa acts on it.
        rlTopChoose = (LinearLayout) findViewById(R.id.rl_top_choose);
        pdSkill = (TextView) findViewById(R.id.tv_pd_skill);
        pdTime = (TextView) findViewById(R.id.tv_pd_time);
        pdAddress = (TextView) findViewById(R.id.tv_pd_address);
        pdTotalPrice = (TextView) findViewById(R.id.tv_pd_total_price);
        tvChooseTa = (TextView) findViewById(R.id.tv_choose_ta);
        tvChooseTa.setOnClickListener(this);
    }

    /**
     * Reads the conversation parameters from the launching Uri and publishes targetId through
     * static fields. It then decides the greeting and delete-on-exit flags, starts the order
     * lookup, and mounts the conversation fragment. It assumes initView has already run, because
     * it writes txtTitleMiddle, rlConOrderHeader, imgKefu and imgRight.
     */
    final void getIntentData() {
        String isHiAnswer = null;
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            // TabHostMainActivity.targetId is a shared static that tells other screens which chat
            // is open; onDestroy resets it to an empty string.
            TabHostMainActivity.targetId = targetId;
            orderId = data.getQueryParameter("orderId");
            pdgId = data.getQueryParameter("pdgId");
            showGift = data.getQueryParameter("showGift");
            giftType = data.getQueryParameter("giftType");
            jukeboxHint = data.getQueryParameter("jukeboxHint");
            pdg = data.getQueryParameter("pdg");
            endTime = data.getQueryParameter("end_time");
            // The order id goes into preferences as soon as it is known; onChatOrderInfoSuccess
            // writes it again after the server confirms the order.
            PreferencesSaver.setStringAttr("ORDER_ID", orderId);
            isFromHelloList = data.getQueryParameter("IS_FROM_HELLO");
            isOrderIntent = data.getQueryParameter("isOrder");
            String isDepositCon = data.getQueryParameter("IS_DEPOSIT_CON");
            String isBuyWechat = data.getQueryParameter("IS_BUY_WECHAT");
            nickName = data.getQueryParameter("title");
            // These flags become true only when the query value equals the exact string "true". An
            // absent value, or "TRUE" in upper case, gives false.
            isDeposit = TRUE.equals(isDepositCon) ? true : false;
            isBuyWeChat = TRUE.equals(isBuyWechat) ? true : false;
            // The last path segment, upper-cased, names the conversation type; for example,
            // ".../conversation/private" gives PRIVATE. The Uri must end with a valid type name,
            // or valueOf throws.
            conversationType = Conversation.ConversationType
                    .valueOf(data.getLastPathSegment().toUpperCase(Locale.getDefault()));

            isHiAnswer = data.getQueryParameter("IS_HI_ANSWER");
            // isPdRm reads its own query key, is_lm, and is only true for the literal "true". It
            // decides whether tapping tvChooseTa returns a result or opens the invitation detail.
            isPdRm = "true".equals(data.getQueryParameter("is_lm"));
        }
        txtTitleMiddle.setText(nickName);
        memedaModel = new MemedaModel();
        userModel = UserModel.getUserModelInstance();
        orderModel = OrderModel.getOrderModelInstance();
        DarenInvitationMessageProvider.targetId = targetId;
        // Three cases follow. When answering a greeting, the chat is deleted on exit unless
        // HAVE_HIS is "true". For the two hard-coded ids, the red-packet flag is cleared and the
        // chat is never deleted. Otherwise only isHiAnswer is set, and isUserHi and isDeleteChat
        // keep their default false.
        if (TRUE.equals(isHiAnswer)) {
            isUserHi = false;
            this.isHiAnswer = true;
            isDeleteChat = TRUE.equals(data.getQueryParameter("HAVE_HIS")) ? false : true;
        } else if ("KEFU146288374711644".equals(targetId)
                || "56ca13fd6ae1450848c75945".equals(targetId)) {
            PreferencesSaver.setBooleanAttr(targetId + "_redPack_status", false);
            isUserHi = false;
            isDeleteChat = false;
            this.isHiAnswer = false;
        } else {
            this.isHiAnswer = false;
        }

        // The same two ids hide the order header and the customer-service button, and no order
        // lookup is made for them. For any other target, an order intent loads the order by
        // orderId and a plain chat asks for the latest order with targetId. Both calls pass this
        // activity as the listener.
        if ("KEFU146288374711644".equals(targetId)
                || "56ca13fd6ae1450848c75945".equals(targetId)) {
            rlConOrderHeader.setVisibility(View.GONE);
            imgKefu.setVisibility(View.GONE);
        } else {
            if (TRUE.equals(isOrderIntent)) {
                orderModel.getOrderDetails(orderId, this);
            } else {
                orderModel.getChatOrderInfo(targetId, this);
            }
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setImageResource(R.mipmap.icon_more);
            imgRight.setOnClickListener(this);
            //客服
            imgKefu.setVisibility(View.VISIBLE);
        }

        //进入会话，刷新黑名单状态
        RongIMClient.getInstance().getBlacklistStatus(targetId, new RongIMClient.ResultCallback<
                RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                mBlackStatus = blacklistStatus.getValue();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                RLog.e("添加黑名单", e.getMessage());
            }
        });

        // Registering this activity as the send listener makes every outgoing RongIM message pass
        // through onSend before sending and through onSent afterwards.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setSendMessageListener(this);

        }
        // isFirst lets the fragment be created only on the first call. Without a network
        // connection the activity shows a toast and closes instead of opening an empty chat.
        if (isFirst) {
            isFirst = false;
            if (DeviceUtils.isNetConnection(this)) {
                enterFragment(conversationType, targetId);
            } else {
                ToastManager.showLongToast(R.string.no_internet);
                finish();
            }
        }
        getRentStatus();
    }

    /**
     * Sets isRent to false when the login user's rent status is 0 or 1, and to true for any other
     * status. When the user or the rent info is null, isRent keeps its previous value. onSend uses
     * isRent to choose the warning dialog variant and the warning counter value.
     */
    private void getRentStatus() {
        UserInfo user = RMApplication.getInstance().getLoginUser();
        if (user != null && user.getRent() != null) {
            int status = user.getRent().getStatus();
            if (status == 0 || status == 1) {
                isRent = false;
            } else {
                isRent = true;
            }
        }
    }

    private LoadingDialog progressDialog;
    private UserInfo targetUserInfo;
    private RelativeLayout rlConOrderHeader, rlTopRent, rlPushSetting;
    private LinearLayout llTimer, rlTopChoose;
    private TextView tvConSkill, tvConTime, tvConTotalprice, tvConAddress, txtTitleMiddle;
    private TextView tvTimerHour, tvTimerMin, tvTimerSec, tvTimerText;
    private FlickTextView tvOrderButton;
    private ImageView imgOrderMore, imgRight, imgKefu;

    /**
     * Created on the main thread when the activity is built. It only ever carries the countdown
     * runnable, whose callbacks setStatusBtn and onDestroy remove.
     */
    Handler handlerTimer = new Handler();

    private TextView tvSkillsName, tvSkillPrice;
    private FrameLayout rootLayout;

    private TextView pdSkill, pdTime, pdAddress, tvChooseTa, pdTotalPrice;
    /**
     * pdId and ptId come from the relation-point lookup in onChatOrderInfoSuccess.
     * InvitationDetailActivity receives pdId, and confirmDarenDialog sends both values to the
     * server.
     */
    private String pdId, ptId;
    private OrderInfo orderInfo;
    private String orderId, nickName, orderStatus;
    private String pdgId;
    private String pdg;
    /**
     * payMoney is the amount still owed: total price minus deposit. For example, a total of 300
     * with a deposit of 50 gives 250, which is passed to PaymentFragmentActivity.
     */
    private double payMoney;
    /**
     * While isUserHi is true, onSend only lets greeting-type content through; onChatStatusSuccess
     * and onOderEvent are the places that switch it.
     */
    private boolean isUserHi;
    private UserModel userModel;
    private Conversation.ConversationType conversationType;//当前会话的类型
    private UriFragment fragment;

    private String targetId;//当前会话的targetId
    private String isOrderIntent;//是否是约会意向
    private String isFromHelloList;//是否从HI问列表跳来
    private String endTime;
    private String senderID;

    private String showGift;
    private String giftType = "0";
    private String jukeboxHint = "";

    /**
     * isFrom is true when the logged-in user is the order's "from" party. setStatusBtn,
     * setViewData, tagClick and tagClickMore all branch on it.
     */
    private boolean isFrom, isHiAnswer, isDeposit, isBuyWeChat;
    private static final String TRUE = "true";
    /**
     * Request code used for the app-settings screen; when it returns, onActivityResult checks the
     * push permission again.
     */
    private static final int REQUEST_CODE_PUSH_SETTING = 301;

    @Override
    public void onChatOrderInfoSuccess(ChatOrderBean chatOrderBean) {
        // Handles the order lookup from getIntentData. With an order, it records the id, the
        // amount owed and the status, works out which side the user is on, checks for a linked
        // invitation, and refreshes the header. Without an order, it checks for an invitation
        // linked to targetId and loads the target's profile.
        closeProgressDialog();
        if (chatOrderBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (chatOrderBean.getError() == null) {
            orderInfo = chatOrderBean.getData();
            if (orderInfo != null && !TextUtils.isEmpty(chatOrderBean.getData().getId())) {
                orderId = orderInfo.getId();
                payMoney = orderInfo.getTotalPrice() - orderInfo.getDeposit();
                orderStatus = orderInfo.getStatus();
                // Picks the other party. If "from" is not the login user, uId is the from uid;
                // otherwise it is the to uid. For example, with login A, from B and to A, uId is
                // B; with from A, uId is the to uid.
                String uId = "";
                if (orderInfo.getFrom() != null
                        && !SpHelper.getLoginUId().equals(orderInfo.getFrom().getUid())) {
                    uId = orderInfo.getFrom().getUid();
                } else if (orderInfo.getTo() != null) {
                    uId = orderInfo.getTo().getUid();
                }
                // Looks up a linked invitation with type 1. When one exists, the choose banner is
                // shown: the invitation owner gets a clickable "马上选Ta" button, and anyone else
                // gets a disabled "已报名\n等待对方确认" label. When no invitation exists or the request
                // fails, the banner is hidden and showTitleView decides between the order header
                // and the rent banner.
                OrderModel.getOrderModelInstance()
                        .getPdRelationPoint(1, SpHelper.getLoginUId(), uId, new JavaBeanResponseCallback<PDRelationPointBean>() {
                            @Override
                            public void requestSuccess(PDRelationPointBean pdRelationPointBean) {
                                if(pdRelationPointBean.getData() != null
                                        && pdRelationPointBean.getData().getPdGet() != null){
                                    ConversationActivity.this.pdId = pdRelationPointBean.getData().getPdGet().getPd().get_id();
                                    ConversationActivity.this.ptId = pdRelationPointBean.getData().getPdGet().get_id();
                                    rlTopChoose.setVisibility(View.VISIBLE);
                                    setupPdDataView(pdRelationPointBean);
                                    if(!SpHelper.getLoginUId().equals(pdRelationPointBean.getData().getPdGet().getPd_owner())){
                                        tvChooseTa.setText("已报名\n等待对方确认");
                                        tvChooseTa.setBackground(null);
                                        tvChooseTa.setClickable(false);
                                    }else {
                                        tvChooseTa.setText("马上选Ta");
                                        tvChooseTa.setClickable(true);
                                    }
                                }else {
                                    rlTopChoose.setVisibility(View.GONE);
                                    showTitleView();
                                }
                                // OppoPlatformUtils.hideView is applied to the banner after its
                                // visibility has been set, on both the shown and hidden paths.
                                OppoPlatformUtils.getInstance(ConversationActivity.this).hideView(rlTopChoose);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                ToastManager.showShortToast(volleyError.getMessage());
                                rlTopChoose.setVisibility(View.GONE);
                                showTitleView();
                            }
                        });
                ToBean toBean = orderInfo.getTo();
                FromBean fromBean = orderInfo.getFrom();
                // canRent describes the other party: their rent status must be 2 with isShow true.
                // tagClickMore only offers the "马上约TA" item when canRent is set.
                if (fromBean != null && StringUtils.isNotNullOrEmpty(fromBean.getUid()) && fromBean.getUid().equals(SpHelper.getLoginUId())) {
                    isFrom = true;
                    canRent = toBean != null
                            && toBean.getRent() != null && toBean.getRent().getStatus() == 2 && toBean.getRent().isShow();
                } else {
                    isFrom = false;
                    canRent = fromBean != null
                            && fromBean.getRent() != null && fromBean.getRent().getStatus() == 2 && fromBean.getRent().isShow();
                }
                PreferencesSaver.setStringAttr("ORDER_ID", orderId);
                // For cancel, refused, commenting and refunded statuses, the stored
                // order_ongoing_count drops by one and unread counts are refetched. The count
                // never goes below zero: 1 becomes 0, and 0 stays 0.
                if ("cancel".equals(orderStatus) || "refused".equals(orderStatus) || "commenting".equals(orderStatus) || "refunded".equals(orderStatus)) {
                    int count = PreferencesSaver.getIntAttr("order_ongoing_count");
                    if (PreferencesSaver.getIntAttr("order_ongoing_count") > 0) {
                        count--;
                        PreferencesSaver.setIntAttr("order_ongoing_count", count);
                        UnreadUtils.fetchUnread();
                    }
                }
                // setStatusBtn runs before setViewData, and both read orderInfo, so the orderInfo
                // field must already be assigned at this point.
                setStatusBtn(orderStatus);
                setViewData(orderInfo);
            } else {
                //当前targetId的约会意向
                OrderModel.getOrderModelInstance()
                        .getPdRelationPoint(1, SpHelper.getLoginUId(), targetId, new JavaBeanResponseCallback<PDRelationPointBean>() {
                            @Override
                            public void requestSuccess(PDRelationPointBean pdRelationPointBean) {
                                if(pdRelationPointBean.getData() != null
                                        && pdRelationPointBean.getData().getPdGet() != null){
                                    ConversationActivity.this.pdId = pdRelationPointBean.getData().getPdGet().getPd().get_id();
                                    ConversationActivity.this.ptId = pdRelationPointBean.getData().getPdGet().get_id();
                                    rlTopChoose.setVisibility(View.VISIBLE);
                                    setupPdDataView(pdRelationPointBean);
                                    if(!SpHelper.getLoginUId().equals(pdRelationPointBean.getData().getPdGet().getPd_owner())){
                                        tvChooseTa.setText("已报名\n等待对方确认");
                                        tvChooseTa.setBackground(null);
                                        tvChooseTa.setClickable(false);
                                    }else {
                                        tvChooseTa.setText("马上选Ta");
                                        tvChooseTa.setClickable(true);
                                    }
                                }else {
                                    rlTopChoose.setVisibility(View.GONE);
                                    showTitleView();
                                }
                                OppoPlatformUtils.getInstance(ConversationActivity.this).hideView(rlTopChoose);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                ToastManager.showShortToast(volleyError.getMessage());
                                rlTopChoose.setVisibility(View.GONE);
                                showTitleView();
                            }
                        });

                // With no order, targetUserInfo is loaded here; the rent button and
                // confirmDarenDialog rely on it.
                userModel.getUserInfo(targetId, new OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfo userInfo) {
                        targetUserInfo = userInfo;
                    }

                    @Override
                    public void onUserInfoError(String error) {
                        ToastManager.showShortToast(error);
                    }
                });
            }
        } else {
            // A server-side error object, as opposed to a transport failure, goes to the shared
            // RequestError handler.
            RequestError.handleError(currentActivity, chatOrderBean.getError());
        }
    }

    /**
     * Fills the invitation banner from the relation point, and does nothing unless the bean, its
     * data, pdGet and pd are all present. If the date cannot be parsed, the exception is printed
     * and pdTime keeps its earlier text.
     */
    private void setupPdDataView(PDRelationPointBean pdRelationPointBean) {
        if(pdRelationPointBean != null && pdRelationPointBean.getData() != null
                && pdRelationPointBean.getData().getPdGet() != null
                && pdRelationPointBean.getData().getPdGet().getPd() != null){
            PdDetailBean pdDetailBean = pdRelationPointBean.getData().getPdGet().getPd();
            if(pdDetailBean.getSkill() != null){
                pdSkill.setText(pdDetailBean.getSkill().getName());
                Date date = null;
                String ymd = "";
                try {
                    date = DateUtils.ConverToDate3(pdDetailBean.getDated_at());
                    DateUtils.getDays3(date);
                    ymd = DateUtils.getTimeYMD(date);
                    pdTime.setText(ymd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pdAddress.setText(pdDetailBean.getAddress());
                // The amount is colored as a suffix. If getDoubleString returns "200" for 3 hours,
                // tmp is "3小时 共200元" (9 chars) and money is "200元" (4 chars), so the span covers
                // indexes 5 to 9.
                String money = StringUtils.getDoubleString(pdDetailBean.getTotal_price()) + "元";
                String tmp = pdDetailBean.getHours() + "小时 共" + money;
                SpannableStringBuilder style = new SpannableStringBuilder("" + tmp);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_money)), tmp.length() - money.length(), tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pdTotalPrice.setText(style);
            }
        }
    }

    /**
     * With no order id, hides the order header and loads the rent banner. With an order, shows the
     * header and, on the first call after entry with IS_BUY_WECHAT set, shows the bought contact
     * number.
     */
    private void showTitleView() {
        if (orderInfo == null || !StringUtils.isNotNullOrEmpty(orderInfo.getId())) {
            rlConOrderHeader.setVisibility(View.GONE);
            setRentInfo();
        } else {
            rlConOrderHeader.setVisibility(View.VISIBLE);
            OppoPlatformUtils.getInstance(ConversationActivity.this).hideView(rlConOrderHeader);
            if (isBuyWeChat) {
                // isBuyWeChat is cleared before the request, so later calls of showTitleView do
                // not open the dialog again.
                isBuyWeChat = false;
                userModel.getUserInfo(targetId, new OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfo userInfo) {
                        targetUserInfo = userInfo;
                        if (targetUserInfo != null && targetUserInfo.getWechat() != null) {
                            final Dialog dialog = new Dialog(ConversationActivity.this, R.style.MySelectPhotoDialogStyleBottom);
                            View contentView = View.inflate(ConversationActivity.this, R.layout.dialog_buy_wechat, null);
                            TextView wechat = (TextView) contentView.findViewById(R.id.tv_wechat);
                            wechat.setText(targetUserInfo.getWechat().getNo());
                            wechat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(targetUserInfo.getWechat().getNo());
                                    ToastManager.showLongToast("微信号复制成功");
                                }
                            });
                            TextView knowBtn = (TextView) contentView.findViewById(R.id.tv_know);
                            knowBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setContentView(contentView);
                            // The dialog is only shown while the activity is alive. Showing it
                            // also copies the number to the clipboard, so the user gets the copy
                            // without tapping the text.
                            if (!isFinishing() && !isDestroyed()) {
                                dialog.show();
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(targetUserInfo.getWechat().getNo());
                                ToastManager.showLongToast("微信号复制成功");
                            }
                        }
                    }

                    @Override
                    public void onUserInfoError(String error) {
                        ToastManager.showShortToast(error);
                    }
                });
            }
        }
    }

    @Override
    public void onChatOrderInfoError(VolleyError e) {
        closeProgressDialog();
        ToastManager.showLongToast(e.getMessage());
    }

    /**
     * Loads the target's profile into targetUserInfo. The rent banner is made visible only for
     * rent status 2 with isShow true and at least one topic. The price shown is the first topic's
     * price, and the skill list is joined with "、" and kept short.
     */
    private void setRentInfo() {
        userModel.getUserInfo(targetId, new OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo userInfo) {
                targetUserInfo = userInfo;
                if (userInfo != null && userInfo.getRent() != null && userInfo.getRent().getStatus() == 2 && userInfo.getRent().isShow() &&
                        userInfo.getRent().getTopics() != null && userInfo.getRent().getTopics().size() > 0) {
                    rlTopRent.setVisibility(View.VISIBLE);
                    tvSkillPrice.setText(getString(R.string.yuan_per_hour, StringUtils.getDoubleString(userInfo.getRent().getTopics().get(0).getPrice())));//元/小时
                    StringBuilder sbSkillsName = new StringBuilder("");
                    for (int i = 0; i < userInfo.getRent().getTopics().size(); i++) {
                        if (userInfo.getRent().getTopics().get(i) != null &&
                                userInfo.getRent().getTopics().get(i).getSkills() != null && userInfo.getRent().getTopics().get(i).getSkills().size() > 0) {
                            for (int j = 0; j < userInfo.getRent().getTopics().get(i).getSkills().size(); j++) {
                                // Each name is appended only while the current length plus the
                                // name's length stays under 10. For example, with names 唱歌, 跳舞 and
                                // 喝酒聊天: 0+2 gives "唱歌、" (3 chars), 3+2 gives "唱歌、跳舞、" (6 chars),
                                // and 6+4=10 stops the inner loop.
                                if (sbSkillsName.length() + userInfo.getRent().getTopics().get(i).getSkills().get(j).getName().length() < 10) {
                                    sbSkillsName.append(userInfo.getRent().getTopics().get(i).getSkills().get(j).getName()).append("、");
                                } else {
                                    break;
                                }
                            }
                            // If two more characters would reach 10, the trailing "、" is replaced
                            // by "..." and every remaining topic is skipped. In the example, 6+2=8
                            // passes, so the next topic is tried.
                            if (sbSkillsName.length() + 2 >= 10) {
                                sbSkillsName.deleteCharAt(sbSkillsName.length()-1);
                                sbSkillsName.append("...");
                                break;
                            }
                        }
                    }
                    // When no ellipsis was added, a trailing "、" is dropped, so the example ends
                    // as "唱歌、跳舞".
                    if (sbSkillsName.length() > 1 && sbSkillsName.charAt(sbSkillsName.length() - 1) == '、'){
                        sbSkillsName.deleteCharAt(sbSkillsName.length() -1);
                    }
                    tvSkillsName.setText(sbSkillsName.toString());
                }
                // hideView runs on every successful reply, whether or not the rent banner was made
                // visible.
                OppoPlatformUtils.getInstance(ConversationActivity.this).hideView(rlTopRent);
            }

            @Override
            public void onUserInfoError(String error) {
                ToastManager.showShortToast(error);
            }
        });
    }

    /**
     * Set by onSend for each message and read by onSent. It is true when the message was turned
     * into a local greeting instead of being sent normally.
     */
    private boolean isSendingMessageFiltered;

    /**
     * Resets both buttons and hides the timer, then sets the text, background and action tag for
     * the status. tvOrderButton tags: 5 accept or refuse, 6 pay, 8 arrived or confirm, 12 comment,
     * 15 refund details, 18 modify, 0 nothing. imgOrderMore tags 1 to 5 choose a menu in
     * tagClickMore, and 0 gives the default menu.
     */
    private void setStatusBtn(String orderStatus) {
        tvOrderButton.setVisibility(View.VISIBLE);
        imgOrderMore.setVisibility(View.VISIBLE);
        imgOrderMore.setTag(0);
        tvOrderButton.setTag(0);
        llTimer.setVisibility(View.GONE);
        llTimer.setTag(-1);
        // orderStatus must not be null: a Java switch on a null String throws
        // NullPointerException.
        switch (orderStatus) {
            case "pending":
                if (isFrom) {
                    tvOrderButton.setText("修改预约");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                    tvOrderButton.setTag(18);
                } else {
                    imgOrderMore.setVisibility(View.GONE);
                    tvOrderButton.setText("接受或拒绝");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                    tvOrderButton.setTag(5);
                }
                imgOrderMore.setTag(1);
                break;
            case "paying":
                if (isFrom) {
                    // The buyer sees a countdown only when notify_count_down is above 0. Pending
                    // ticks are removed before the first tick is posted, so repeated calls never
                    // run two countdowns at once.
                    if (orderInfo.getNotify_count_down() > 0) {
                        tvOrderButton.setVisibility(View.GONE);
                        llTimer.setVisibility(View.VISIBLE);
                        tvTimerText.setText("去付款");
                        llTimer.setBackgroundResource(R.mipmap.con_order_click);
                        llTimer.setTag(6);
                        notifyTime = orderInfo.getNotify_count_down();
                        handlerTimer.removeCallbacks(runnable);
                        handlerTimer.postDelayed(runnable, 1000);
                    } else {
                        tvOrderButton.setText("去付款");
                        tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                        tvOrderButton.setTag(6);
                    }
                } else {
                    tvOrderButton.setText("等待\n对方付款");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_hint);
                    tvOrderButton.setTag(0);
                }
                imgOrderMore.setTag(2);
                break;
            case "refusedRefund":
                tvOrderButton.setText("拒绝退款");
                tvOrderButton.setBackgroundResource(R.mipmap.con_order_finish);
                tvOrderButton.setTag(0);
                imgOrderMore.setTag(0);
                break;
            case "appealing":
                tvOrderButton.setText("申诉中");
                tvOrderButton.setBackgroundResource(R.mipmap.con_order_hint);
                tvOrderButton.setTag(0);
                imgOrderMore.setTag(4);
                break;
            case "commented":
                tvOrderButton.setText("已评价");
                tvOrderButton.setBackgroundResource(R.mipmap.con_order_finish);
                tvOrderButton.setTag(0);
                imgOrderMore.setTag(0);
                break;
            // Both sides use tag 8, and tagClick separates them by isFrom. The menu differs: tag
            // 3, refund, for the payer and tag 2, cancel, for the other side.
            case "meeting":
                if (isFrom) {
                    tvOrderButton.setText("确认完成");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                    imgOrderMore.setTag(3);
                } else {
                    tvOrderButton.setText("已到达");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                    imgOrderMore.setTag(2);
                }
                tvOrderButton.setTag(8);
                break;
            case "refunding":
                // paid_at decides whether the text reads as a refund or as a returned deposit. The
                // requester can revoke or modify the refund (menu tag 5) only while
                // cancel_refund_times is 0; otherwise only details are offered (tag 4).
                if (isFrom) {
                    if (StringUtils.isNotNullOrEmpty(orderInfo.getPaid_at())) {
                        tvOrderButton.setText("申请退款中");
                    } else {
                        tvOrderButton.setText("申请\n退意向金中");
                    }
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_hint);
                    tvOrderButton.setTag(0);
                    if (orderInfo.getCancel_refund_times() == 0) {
                        imgOrderMore.setTag(5);
                    } else {
                        imgOrderMore.setTag(4);
                    }
                } else {
                    tvOrderButton.setText("查看\n退款详情");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                    tvOrderButton.setTag(15);
                    imgOrderMore.setTag(4);
                }
                break;
            case "commenting":
                // "待评价" with tag 12 appears only when both met flags are true; onStatusSuccess
                // copies fresh met flags onto orderInfo so this can flip.
                if (orderInfo.getMet() != null && orderInfo.getMet().isTo() && orderInfo.getMet().isFrom()) {
                    tvOrderButton.setText("待评价");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_click);
                    tvOrderButton.setTag(12);
                } else {
                    tvOrderButton.setText("待完成");
                    tvOrderButton.setBackgroundResource(R.mipmap.con_order_hint);
                    tvOrderButton.setTag(0);
                }
                imgOrderMore.setTag(0);
                break;
            case "refunded":
                if (StringUtils.isNotNullOrEmpty(orderInfo.getPaid_at())) {
                    tvOrderButton.setText("已退款");
                } else {
                    tvOrderButton.setText("已退意向金");
                }
                tvOrderButton.setBackgroundResource(R.mipmap.con_order_finish);
                tvOrderButton.setTag(0);
                imgOrderMore.setTag(0);
                break;
            case "cancel":
                tvOrderButton.setText("已取消");
                tvOrderButton.setBackgroundResource(R.mipmap.con_order_finish);
                tvOrderButton.setTag(0);
                imgOrderMore.setTag(0);
                break;
            // Any other status, including "refused", only clears the button's tag. Its text and
            // background keep whatever they showed before.
            default:
                tvOrderButton.setTag(0);
                break;
        }
    }

    /**
     * Builds the header lines. The price shown to the from side adds wechat_price when
     * wechat_service is on, or xdfPrice otherwise; the other side sees only the total. For
     * example, a total of 300 plus a wechat price of 50 formats 350 and appends "元".
     */
    private void setViewData(OrderInfo orderInfo) {
        String totalPrice;
        if (orderInfo.isWechat_service() && isFrom) {
            totalPrice = StringUtils.getStringPrice(orderInfo.getTotalPrice() + orderInfo.getWechat_price()) + "元";
        } else {
            totalPrice = StringUtils.getStringPrice(orderInfo.getTotalPrice() + (isFrom ? this.orderInfo.getXdfPrice() : 0)) + "元";
        }
        String status = "";
        if (StringUtils.isNotNullOrEmpty(orderInfo.getStatus_desc())) {
            status = "(" + orderInfo.getStatus_desc() + ")";
        }
        // The status is colored inside its parentheses. With tmp "350元 2小时" and status "(待付款)" (5
        // chars), the span runs from tmp.length()+1 to tmp.length()+4, which covers the three
        // characters inside.
        String tmp = totalPrice + " " + orderInfo.getHours() + "小时";
        SpannableStringBuilder style = new SpannableStringBuilder(tmp + status);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_money)), 0, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (status.length() > 0) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_money)), tmp.length() + 1, tmp.length() + status.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvConTotalprice.setText(style);

        if (orderInfo.getSkill() != null && StringUtils.isNotNullOrEmpty(orderInfo.getSkill().getName())) {
            tvConSkill.setText(orderInfo.getSkill().getName());
        }
        // The title is taken from the other party's nickname only when the Uri gave no title.
        if (!StringUtils.isNotNullOrEmpty(nickName)) {
            String otherName = isFrom ? (orderInfo.getTo() != null ? orderInfo.getTo().getNickname() : null)
                    : (orderInfo.getFrom() != null ? orderInfo.getFrom().getNickname() : null);
            if (StringUtils.isNotNullOrEmpty(otherName)) {
                nickName = otherName;
                txtTitleMiddle.setText(nickName);
            }
        }
        tvConTime.setText(orderInfo.getDated_at_text());
        // The push-permission bar is only evaluated on SDK 19 and above; on older devices it keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT>=19){
            checkPushPermission();
        }
        tvConAddress.setText(orderInfo.getAddress());
    }

    /**
     * Shows the push-settings bar when notifications are not enabled and the order is not
     * cancelled, commented, refund-refused, refunded or refused. Otherwise it hides the bar.
     */
    private void checkPushPermission() {
        if (!PermissionUtils.checkNotify(currentActivity) && !"cancel".equals(orderStatus) && !"commented".equals(orderStatus)
                && !"refusedRefund".equals(orderStatus) && !"refunded".equals(orderStatus) && !"refused".equals(orderStatus)) {
            rlPushSetting.setVisibility(View.VISIBLE);
        }else {
            rlPushSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Seconds left on the payment countdown, seeded by setStatusBtn from notify_count_down.
     */
    private long notifyTime;

    /**
     * Each tick first subtracts one second. When the count reaches 0 the chain stops and the last
     * labels stay on screen. For example, from 3725 the first tick computes 3724; if
     * getTimeHHMMList2 returns [1, 2, 4], the labels read 01, 02 and 04.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            notifyTime--;
            if (notifyTime <= 0)
                return;
            List<Integer> time = DateUtils.getTimeHHMMList2(notifyTime);
            if (time != null && time.size() >= 3) {
                // Single-digit values get a leading zero, so 9 shows as "09" and 10 as "10".
                if (time.get(0) < 10) {
                    tvTimerHour.setText("0" + time.get(0));
                } else {
                    tvTimerHour.setText("" + time.get(0));
                }
                if (time.get(1) < 10) {
                    tvTimerMin.setText("0" + time.get(1));
                } else {
                    tvTimerMin.setText("" + time.get(1));
                }
                if (time.get(2) < 10) {
                    tvTimerSec.setText("0" + time.get(2));
                } else {
                    tvTimerSec.setText("" + time.get(2));
                }
            }
            // Later ticks are posted on handlerTimer as well.
            handlerTimer.postDelayed(this, 1000);
        }
    };

    /**
     * Message codes for the handler below. EDITTEXT_INPUT must stay 5, because onSend builds its
     * message with the literal what = 5.
     */
    public static final int INSERT_INFORMATION = 4;
    public static final int EDITTEXT_INPUT = 5;

    /**
     * Main-thread handler. INSERT_INFORMATION inserts a local incoming notice into the message's
     * conversation saying the question has not been answered yet. EDITTEXT_INPUT puts non-empty
     * text back into the ConversationFragment's input box. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INSERT_INFORMATION:
                    io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
                    if (message != null) {
                        Conversation.ConversationType convType = message.getConversationType();
                        String targetId = message.getTargetId();
                        String sender = message.getSenderUserId();
                        InformationNotificationMessage informationNotificationMessage = new InformationNotificationMessage("对方还没有回答你的提问，请等待对方回答");
                        RongIM.getInstance().insertIncomingMessage(convType, targetId, sender, null, informationNotificationMessage, null);
                    }
                    break;
                case EDITTEXT_INPUT:
                    String text = (String) msg.obj;
                    if (fragment != null && fragment instanceof ConversationFragment && StringUtils.isNotNullOrEmpty(text)) {
                        ((ConversationFragment) fragment).setInputText(text);
                    }
                    break;
            }
            return false;
        }
    });//main线程创建

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.ADD_TO_BLACK_LIST && resultCode == RESULT_OK && data != null) {
            // If the popup returns no blackStatus extra, the value falls back to
            // NOT_IN_BLACK_LIST.
            mBlackStatus = data.getIntExtra("blackStatus", RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
        }
        if (requestCode == RequestCode.PAY_FOR_ORDER && resultCode == 1) {
            TabHostMainActivity.isConversationUpdate = true;
            orderStatus = "meeting";
            setStatusBtn(orderStatus);
        }
        if (requestCode == 2 && resultCode == 2) {
            showProgressDialog("正在更新...");
            orderModel.getOrderDetails(orderId, this);
        }
        if (requestCode == 3 && resultCode == 3) {
            TabHostMainActivity.isConversationUpdate = true;
            orderStatus = "commented";
            setStatusBtn(orderStatus);
        }
        if (requestCode == REQUEST_CODE_PUSH_SETTING && Build.VERSION.SDK_INT >= 19) {
            checkPushPermission();
        }
        if (requestCode == RequestCode.VIDEO_CHAT_MCOIN_CHARGE && resultCode == RESULT_OK) {
            // onVideoChat never reads its event, so passing null here only re-runs the fragment's
            // videoChat.
            onVideoChat(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (isDeleteChat) {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
        } else {
            if (isDeposit) {
                Intent intent = new Intent(this, TabHostMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        Utils.hideSoftKeyBroad(this, rootLayout);
        super.onStop();
    }


    @Override
    public void showProgressDialog(String message) {
        if (!isFinishing() && progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }

        String contentText;
        if (message == null) {
            contentText = "请稍侯.....";
        } else {
            contentText = message;
        }
        progressDialog.setContent(contentText);
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void closeProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private PriceConfigBean.PriceConfig priceConfig = null;
    /**
     * Multiplier that turns earned chat units into displayed income. It is 2 unless a stored
     * PRICE_CONFIG provides another value.
     */
    private int per_chat_give_card = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
            if (priceConfig != null) {
                per_chat_give_card = priceConfig.getPer_chat_give_card();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SystemBarUtil.setStatusBarTint(this, R.color.title_bg, false);
        initView();
        getIntentData();
        EventBus.getDefault().register(this);
    }

    private FrameLayout animationLayout;
    private ImageView coinDrop, todayCoinBackground, todaycoinDot0, todaycoinDot1, todaycoinDot2, todaycoinDot3;
    private TextView todayIncome;
    /**
     * Coin animation state. todayIncomeNum is the confirmed total. earnQueue holds amounts not yet
     * added. animationQueue holds drop animators, and its head is the one playing or about to
     * play.
     */
    private int todayIncomeNum = 0;
    private Queue<Integer> earnQueue = new LinkedBlockingQueue<>();
    private Queue<ObjectAnimator> animationQueue = new LinkedBlockingQueue<>();

    private boolean canChat = true;
    private boolean canRent = false;
    /**
     * Lets getIntentData mount the fragment only on its first run.
     */
    private boolean isFirst = true;
    private boolean isPdRm = false;
    private MemedaModel memedaModel;
    private boolean isRent;
    /**
     * While true, leaving the screen by back key, back arrow or onBackPressed removes the private
     * conversation and clears its messages. onSend clears it once a message is sent or turned into
     * a greeting.
     */
    private boolean isDeleteChat;

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        Log.d("会话面板", "enterFragment: " + mConversationType.getName().toLowerCase());
        if (fragment != null && !isUserHi) {
            return;
        }
        String typeName = mConversationType.getName().toLowerCase();
        if (Conversation.ConversationType.CUSTOMER_SERVICE.getName().equals(typeName)) {
            fragment = new CustomerServiceConversationFragment();
        } else {
            fragment = new ConversationFragment();
        }
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId)
                .appendQueryParameter("pdgId", pdgId)
                .appendQueryParameter("end_time", endTime)
                .appendQueryParameter("pdg", pdg)
                .appendQueryParameter("IS_FROM_HELLO", isFromHelloList)
                .appendQueryParameter("showGift", showGift)
                .appendQueryParameter("giftType", giftType)
                .appendQueryParameter("jukeboxHint", jukeboxHint)
                .build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        Log.e("aaronConver", "添加fragment");
    }


    /**
     * Left empty: views are bound in initView and data is loaded in getIntentData, both called
     * from onCreate.
     */
    @Override
    protected void findViewById() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * The integer value of RongIMClient.BlacklistStatus. It is refreshed on entry, before the
     * report menu opens, and from the TipPopupWindow result.
     */
    private int mBlackStatus = RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue();

    /**
     * Stops the countdown and clears the typing listener, which is a static setting on
     * RongIMClient for the whole app. It then refreshes unread counts, cancels tagged requests,
     * unregisters from EventBus, resets the shared targetId and releases the audio player.
     */
    @Override
    protected void onDestroy() {
        // Every countdown tick is queued on handlerTimer.
        if (handlerTimer != null && runnable != null) {
            handlerTimer.removeCallbacks(runnable);
        }

        RongIMClient.setTypingStatusListener(null);
        //当会话界销毁 这里刷新未读数
        UnreadUtils.updateUnread();
        AppManager.getAppManager().removeActivity(this);
        cancelRequest();
        EventBus.getDefault().unregister(this);
        TabHostMainActivity.targetId = "";
        AudioPlayerUtils.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (StringUtils.isNotNullOrEmpty(isOrderIntent)
                && isOrderIntent.equals(TRUE) && TabHostMainActivity.isOrderUpdate) {
            TabHostMainActivity.isOrderUpdate = false;
            showProgressDialog(null);
            orderModel.getOrderDetails(orderId, this);
        }
        if (TabHostMainActivity.IsUpdate) {
            TabHostMainActivity.IsUpdate = false;
            showProgressDialog(null);
            orderModel.getOrderDetails(orderId, this);
        }
        //回到会话页面后更新下未读
        UnreadUtils.fetchUnread();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                // The keyboard is hidden through the fragment's own input view, because its window
                // token is needed to close it.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
                if (fragment instanceof ConversationFragment) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View editText = ((ConversationFragment) fragment).getEtInput();
                    if (editText != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                if (isDeleteChat) {
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
                }
                if (isDeposit) {
                    Intent intent = new Intent(this, TabHostMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.img_right:
                MobclickAgent.onEvent(this, ClickEvent.CONVERSATION_REPORT_AND_ADD_BLACK_LIST);
                // A fresh blacklist status is fetched before the report popup opens. If the
                // request fails, no popup opens.
                RongIMClient.getInstance().getBlacklistStatus(targetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                        mBlackStatus = blacklistStatus.getValue();
                        Intent intentTip = new Intent(ConversationActivity.this, TipPopupWindow.class);
                        intentTip.putExtra("targetId", targetId);
                        intentTip.putExtra("blackStatus", mBlackStatus);
                        startActivityForResult(intentTip, RequestCode.ADD_TO_BLACK_LIST);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                break;
            case R.id.img_kefu:
                MobclickAgent.onEvent(currentActivity, "click_zhichikefu");
                // This chat closes before the customer-service screen starts.
                this.finish();
                new CustomerServiceUtil().startCustomerService(currentActivity);
                break;
            case R.id.tv_order_button:
                // The tags were written by setStatusBtn; the cast relies on them being Integers.
                tagClick((int) tvOrderButton.getTag());
                break;
            case R.id.img_order_more:
                tagClickMore((int) imgOrderMore.getTag());
                break;
            case R.id.rl_con_order_header:
                Intent intentOrderDetails = new Intent(currentActivity, MyOrderDetailFragmentActivity.class);
                intentOrderDetails.putExtra("ORDER_ID", orderId);
                intentOrderDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentOrderDetails);
                break;
            case R.id.tv_choose_ta:
                // When opened for picking a candidate (is_lm), tapping returns the target's
                // user_id to the caller and closes. Otherwise the invitation detail for pdId
                // opens.
                if(isPdRm){
                    Intent ChooseIntent = new Intent();
                    ChooseIntent.putExtra("user_id", targetId);
                    setResult(RESULT_OK, ChooseIntent);
                    finish();
                }else {
                    Intent invitationDetail = new Intent(this, InvitationDetailActivity.class);
                    invitationDetail.putExtra("pid", pdId);
                    invitationDetail.putExtra("userId", targetId);
                    startActivity(invitationDetail);
                }
                break;
            case R.id.ll_timer:
                // Only tag 6 acts. The payment screen is started with request code 1 here, unlike
                // tagClick's case 6, which uses PAY_FOR_ORDER.
                if ((int) llTimer.getTag() == 6) {
                    MobclickAgent.onEvent(currentActivity, "pay_order");
                    Intent intentPayment = new Intent(currentActivity, PaymentFragmentActivity.class);
                    intentPayment.putExtra("ORDER_ID", orderId);
                    intentPayment.putExtra("PAY_MONEY", payMoney);
                    intentPayment.putExtra("ORDER_STATUS", orderStatus);
                    startActivityForResult(intentPayment, 1);
                }
                break;
            case R.id.rl_push_setting:
                // Opens this app's system details page; returning triggers checkPushPermission
                // through REQUEST_CODE_PUSH_SETTING.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));
                startActivityForResult(intent, REQUEST_CODE_PUSH_SETTING);
                break;
            case R.id.tv_rent_ta:
                // Nothing happens until setRentInfo or the no-order path has loaded targetUserInfo
                // with a visible rent setting.
                if (targetUserInfo != null && targetUserInfo.getRent() != null && targetUserInfo.getRent().isShow()) {
                    Intent intentRent = new Intent(currentActivity, RentThemeFragmentActivity.class);
                    intentRent.putExtra("IS_NEW_RENT", true);
                    intentRent.putExtra("TO_USER_ID", targetId);
                    startActivity(intentRent);
                }
                break;
        }
    }

    /**
     * Asks the user to confirm choosing the other party for an invitation. The party comes from
     * orderInfo (the "from" side when the login user is "to"), or else from targetUserInfo. With
     * neither, no dialog appears.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void confirmDarenDialog() {
        final Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.confirm_daren_dialog, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvThoughAgain = (TextView) view.findViewById(R.id.tv_though_again);
        TextView tvConfirmChoice = (TextView) view.findViewById(R.id.tv_confirm_choice);
        String targetUid, name;
        if (orderInfo != null && orderInfo.getTo() != null) {
            if (orderInfo.getTo().getUid().equals(SpHelper.getLoginUId())) {
                name = orderInfo.getFrom().getNickname();
                targetUid = orderInfo.getFrom().getUid();
            } else {
                name = orderInfo.getTo().getNickname();
                targetUid = orderInfo.getTo().getUid();
            }
        } else if (targetUserInfo != null) {
            name = targetUserInfo.getNickname();
            targetUid = targetUserInfo.getUid();
        } else {
            return;
        }
        // Bold and color start at index 4, so the confirm_choice_content string must put the name
        // at offset 4. For example, the name 小明 is styled over indexes 4 to 6.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.confirm_choice_content, name));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                4, 4 + name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_fff4cb07)),
                4, 4 + name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        tvThoughAgain.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // The dialog closes right after confirmDaren is sent; the result only shows up as a toast.
        tvConfirmChoice.setOnClickListener(v -> {
            OrderModel.getOrderModelInstance().confirmDaren(SpHelper.getLoginUId(), targetUid, pdId, ptId, new JavaBeanResponseCallback<PDConfirmBean>() {
                @Override
                public void requestSuccess(PDConfirmBean pdConfirmBean) {
                    ToastManager.showShortToast("已择定");
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    ToastManager.showShortToast(volleyError.getMessage());
                }
            });
            dialog.dismiss();
        });

        dialog.setContentView(view);
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Runs the action stored in tvOrderButton's tag. Unknown tags, including 0, do nothing.
     */
    private void tagClick(int tag) {
        switch (tag) {
            case 5:
                // Acts only while the order is still pending and the user is the receiving side.
                // Accept sends action 5 through getOrderStatus; refuse opens
                // ChooseReasonFragmentActivity with request 2, so a result of 2 reloads the order.
                if ("pending".equals(orderStatus) && !isFrom) {
                    MobclickAgent.onEvent(currentActivity, "accept_order");
                    DialogUtils.createOrderDealDialog(currentActivity, view -> {
                        TabHostMainActivity.isConversationUpdate = true;
                        showProgressDialog(null);
                        orderModel.getOrderStatus(orderId, 5, orderStatus, this);
                    }, view -> {
                        MobclickAgent.onEvent(currentActivity, "refuse_order");
                        Intent intent = new Intent();
                        intent.setClass(currentActivity, ChooseReasonFragmentActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("order_action_type", 2);
                        intent.putExtra("IS_FROM", isFrom);
                        intent.putExtra("TO_USER_ID", targetId);
                        intent.putExtra("ORDER_STATUS", orderStatus);
                        startActivityForResult(intent, 2);
                    });
                }
                break;
            case 6:
                MobclickAgent.onEvent(currentActivity, "pay_order");
                Intent intent = new Intent(currentActivity, PaymentFragmentActivity.class);
                intent.putExtra("ORDER_ID", orderId);
                intent.putExtra("PAY_MONEY", payMoney);
                intent.putExtra("ORDER_STATUS", orderStatus);
                // PAY_FOR_ORDER with result 1 makes onActivityResult switch the header to
                // "meeting" without a network call.
                startActivityForResult(intent, RequestCode.PAY_FOR_ORDER);
                break;
            case 8:
                //已到达/确认完成
                if (isFrom) {
                    MobclickAgent.onEvent(currentActivity, "from_click_met_order");
                    DialogUtils.createDialog(currentActivity, "提示", "邀约是否已经顺利完成,确定后款项将会支付给对方", "确认", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View v) {
                            TabHostMainActivity.isOrderUpdate = true;
                            EventBus.getDefault().post(new TaskFinishEvent());
                            showProgressDialog(null);
                            orderModel.getOrderStatus(orderId, tag, orderStatus, ConversationActivity.this);
                        }
                    });
                } else {
                    MobclickAgent.onEvent(currentActivity, "to_click_met_order");
                    DialogUtils.createDialog(currentActivity, "提示", "请确定已按约定到达见面地点,否则将会影响您的履约率和信任值。", "确认", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View v) {
                            TabHostMainActivity.isOrderUpdate = true;
                            showProgressDialog(null);
                            orderModel.getOrderStatus(orderId, tag, orderStatus, ConversationActivity.this);
                        }
                    });
                }
                break;
            case 12:
                //待评价
                MobclickAgent.onEvent(currentActivity, "comment_order");
                Intent intentComment = new Intent(currentActivity, CommentNewFragmentActivity.class);
                intentComment.putExtra("ORDER_ID", orderId);
                intentComment.putExtra("ORDER_STATUS", orderStatus);
                // Request 3 with result 3 makes onActivityResult switch the header to "commented".
                startActivityForResult(intentComment, 3);
                break;
            case 14:
                showProgressDialog("正在提交...");
                // The reminder is only sent while the order is still pending; its reply reaches
                // onRemindSuccess.
                if ("pending".equals(orderStatus)) {
                    orderModel.setRemind(orderId, orderStatus, this);
                } else {
                    ToastManager.showLongToast("您的邀约信息可能已经发生改变,请刷新页面");
                }
                break;
            case 15:
                //查看退款详情
                Intent intentOrderDetails = new Intent(currentActivity, MyOrderDetailFragmentActivity.class);
                intentOrderDetails.putExtra("ORDER_ID", orderId);
                intentOrderDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentOrderDetails);
                break;
            case 18://编辑预约
                MobclickAgent.onEvent(currentActivity, "modify_order");
                // The order's fields go into static fields of TabHostMainActivity, which
                // RentThemeFragmentActivity in update mode presumably reads. If the date cannot be
                // parsed, startTimeStr keeps its old value. orderInfo and its skill must not be
                // null here.
                TabHostMainActivity.skillName = orderInfo.getSkill().getName();
                try {
                    TabHostMainActivity.startTimeStr = DateUtils.getTimeYMD(DateUtils.ConverToDate(orderInfo.getDated_at()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TabHostMainActivity.locationStr = orderInfo.getAddress();
                TabHostMainActivity.hourNum = orderInfo.getHours();
                TabHostMainActivity.locBean = orderInfo.getLoc();
                TabHostMainActivity.beginTime = orderInfo.getDated_begin_at();
                TabHostMainActivity.endTime = orderInfo.getDated_end_at();
                Intent intentOrderOngoing = new Intent(currentActivity, RentThemeFragmentActivity.class);
                intentOrderOngoing.putExtra("IS_UPDATE", true);
                intentOrderOngoing.putExtra("IS_WECHAT_SERVICE", orderInfo.isWechat_service());
                intentOrderOngoing.putExtra("TO_USER_ID", targetId);
                startActivityForResult(intentOrderOngoing, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the options for ConOrderPopupWindow from imgOrderMore's tag and does nothing without
     * orderInfo. Item ids: 1 cancel, 2 refuse, 3 modify, 7 refund, 16 revoke refund, 17 modify
     * refund, 20 ask, 21 rent, 22 details. Tag 1 gives two items for the payer and one for the
     * receiver; tag 5 gives three items if paid and two if not.
     */
    private void tagClickMore(int tag) {
        if(orderInfo == null){
            return;
        }
        List<PopupModel> popupModelList = new ArrayList<>();
        Intent intent = new Intent(currentActivity, ConOrderPopupWindow.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("is_from", isFrom);
        intent.putExtra("order_model", orderInfo);
        switch (tag) {
            case 1:
                if (isFrom) {
                    PopupModel popupModelA = new PopupModel();
                    popupModelA.setTagId(1);
                    popupModelA.setContext("取消预约");
                    popupModelList.add(popupModelA);

                    PopupModel popupModelB = new PopupModel();
                    popupModelB.setTagId(3);
                    popupModelB.setContext("修改预约");
                    popupModelList.add(popupModelB);
                } else {
                    PopupModel popupModelA = new PopupModel();
                    popupModelA.setTagId(2);
                    popupModelA.setContext("拒绝邀约");
                    popupModelList.add(popupModelA);
                }
                break;
            case 2:
                PopupModel popupModelA = new PopupModel();
                popupModelA.setTagId(1);
                popupModelA.setContext("取消预约");
                popupModelList.add(popupModelA);
                break;
            case 3:
                popupModelA = new PopupModel();
                popupModelA.setTagId(7);
                popupModelA.setContext("申请退款");
                popupModelList.add(popupModelA);
                break;
            case 4:
                popupModelA = new PopupModel();
                popupModelA.setTagId(22);
                popupModelA.setContext("查看邀约详情");
                popupModelList.add(popupModelA);
                break;
            case 5:
                if (StringUtils.isNotNullOrEmpty(orderInfo.getPaid_at())) {//已支付
                    popupModelA = new PopupModel();
                    popupModelA.setTagId(16);
                    popupModelA.setContext("撤销退款申请");
                    popupModelList.add(popupModelA);
                    PopupModel popupModelC = new PopupModel();
                    popupModelC.setTagId(17);
                    popupModelC.setContext("修改退款申请");
                    popupModelList.add(popupModelC);

                    PopupModel popupModelE = new PopupModel();
                    popupModelE.setTagId(22);
                    popupModelE.setContext("查看邀约详情");
                    popupModelList.add(popupModelE);
                } else {//未支付
                    popupModelA = new PopupModel();
                    popupModelA.setTagId(16);
                    popupModelA.setContext("撤销退款申请");
                    popupModelList.add(popupModelA);

                    PopupModel popupModelE = new PopupModel();
                    popupModelE.setTagId(22);
                    popupModelE.setContext("查看邀约详情");
                    popupModelList.add(popupModelE);
                }
                break;
            default:
                //邀约公共部分
                PopupModel popupModel5 = new PopupModel();
                popupModel5.setTagId(20);
                popupModel5.setContext("向TA提问");
                popupModelList.add(popupModel5);

                if(canRent){
                    PopupModel popupModel7 = new PopupModel();
                    popupModel7.setTagId(21);
                    popupModel7.setContext("马上约TA");
                    popupModelList.add(popupModel7);
                }

                PopupModel popupModel6 = new PopupModel();
                popupModel6.setTagId(22);
                popupModel6.setContext("查看邀约详情");
                popupModelList.add(popupModel6);
                break;
        }

        // The list is sent as a Serializable extra, so PopupModel must stay serializable. Request
        // 2 means a result of 2 reloads the order.
        intent.putExtra("pop_list", (Serializable) popupModelList);
        startActivityForResult(intent, 2);
    }


    /**
     * Cancels outstanding requests started under these tags, so their callbacks stop once the
     * activity is destroyed.
     */
    private void cancelRequest() {
        RequestUtils.cancelRequest(RequestTAG.GET_LATEST_ORDER_INFO_AT_CHAT, RequestTAG.GET_USER_INFO,
                RequestTAG.GET_ORDER_STATUS_BY_ORDER_ID, RequestTAG.GREET_TO_USER, RequestTAG.GET_CHAT_STATUS, RequestTAG.REMIND_USER);
    }

    //修改完后更新按钮状态
    @Override
    public void onStatusSuccess(OrderStatus orderStatusBean) {
        // Handles replies to getOrderStatus. The new status replaces orderStatus, and fresh met
        // flags are copied onto orderInfo before the buttons are rebuilt. Terminal statuses also
        // set the order_commenting or order_done preference and lower order_ongoing_count the same
        // way onChatOrderInfoSuccess does.
        closeProgressDialog();
        if (orderStatusBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (orderStatusBean.getError() == null) {
            orderStatus = orderStatusBean.getData().getStatus();
            if (orderStatusBean.getData().getMet() != null) {
                orderInfo.setMet(orderStatusBean.getData().getMet());
            }
            setStatusBtn(orderStatus);
            if ("cancel".equals(orderStatus) || "refused".equals(orderStatus) || "commenting".equals(orderStatus) || "refunded".equals(orderStatus)) {
                if ("commenting".equals(orderStatus)) {
                    PreferencesSaver.setBooleanAttr("order_commenting", true);
                } else {
                    PreferencesSaver.setBooleanAttr("order_done", true);
                }
                int count = PreferencesSaver.getIntAttr("order_ongoing_count");
                if (PreferencesSaver.getIntAttr("order_ongoing_count") > 0) {
                    count--;
                    PreferencesSaver.setIntAttr("order_ongoing_count", count);
                    UnreadUtils.fetchUnread();
                }
            }
        } else {
            RequestError.handleError(currentActivity, orderStatusBean.getError());
        }
    }

    @Override
    public void onStatusError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAwaitPayChatMsg(AwaitPayChatMsg awaitPayChatMsg) {
        if (fragment instanceof ConversationFragment) {
            ConversationFragment conversationFragment = (ConversationFragment) this.fragment;
            conversationFragment.updateAwaitPayChatMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hiChatEvent(HiChatEvent event) {
        if (event.isHiChat) {
            getChatStatus();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
            if (fragment instanceof ConversationFragment) {
                ((ConversationFragment) fragment).transInputMode(true);
                SpHelper.setEnableRecall(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addMessageCount(ReceiveMessageEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
        if (fragment != null && fragment instanceof ConversationFragment && !TextUtils.isEmpty(targetId)) {
            if (targetId.equals(event.getTargetId())) {
                ((ConversationFragment) fragment).addMessageCount();
            } else if (targetId.equals(event.getSenderId())) {
                ConversationFragment conversationFragment = (ConversationFragment) fragment;
                if (conversationFragment.iChargeChatPresenter instanceof ChargeChatPresenter) {
                    ((ChargeChatPresenter) conversationFragment.iChargeChatPresenter).setHadReceive(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatModified(ConversationMoreEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
        if (fragment instanceof ConversationFragment) {
            int position = event.getPosition();
            ((ConversationFragment) fragment).morePanelClick(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftModified(ConversationSendGiftEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
        if (fragment instanceof ConversationFragment) {
            ((ConversationFragment) fragment).sendGiftByApi(event.getGid(), event.getCost());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftReceived(ConversationReceivedGiftEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
        if (fragment instanceof ConversationFragment) {
            ConversationGift gift = new ConversationGift(null, null, event.getGiftIcon(), event.getLottie());
            ((ConversationFragment) fragment).addGiftAnimation(gift);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChat(VideoChatEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
        if (fragment instanceof ConversationFragment) {
            ((ConversationFragment) fragment).videoChat();
        }
    }

    /**
     * Loads the chat status for the current target; the answer reaches onChatStatusSuccess.
     */
    private void getChatStatus() {
        userModel.getChatStatus(targetId, this);
    }

    private OrderModel orderModel;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOderEvent(OrderEvent orderEvent) {
        if (StringUtils.isNotNullOrEmpty(orderEvent.orderId)) {
            //当前聊天窗口
            if (StringUtils.isNotNullOrEmpty(orderEvent.userId) && orderEvent.userId.equals(targetId)) {
                showProgressDialog("正在更新邀约信息...");
                orderModel.getOrderDetails(orderEvent.orderId, this);
                if (fragment instanceof ConversationFragment) {
                    ((ConversationFragment) fragment).iChargeChatPresenter.getPayChatStateWithTargetUser();
                }
            } else {
                try {
                    Intent intent = new Intent(currentActivity, DiaLogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("DIALOG_ID", orderEvent.orderId);
                    intent.putExtra("MESSAGE", orderEvent.message);
                    intent.putExtra("BTNTITTLE", orderEvent.btnTitle);
                    intent.putExtra("TARGETID", orderEvent.userId);
                    intent.putExtra("TYPE", 7);
                    startActivity(intent);
                } catch (NullPointerException e) {
                }
            }
        } else if (orderEvent.orderStatus) {
            if (StringUtils.isNotNullOrEmpty(orderId)) {
                showProgressDialog("正在获取邀约详情...");
                orderModel.getOrderDetails(orderId, this);
            }
        }
        if (StringUtils.isNotNullOrEmpty(orderEvent.userId) && orderEvent.userId.equals(targetId)) {
            canChat = true;
            isUserHi = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTodayIncome(TodayIncomeEvent event) {
        todayIncomeNum += event.todayIncome * per_chat_give_card;
        todayIncome.setText(String.valueOf(event.todayIncome * per_chat_give_card));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openKeyboard(OpenKeyboardEvent event) {
        if (fragment instanceof ConversationFragment) {
            ((ConversationFragment) fragment).showKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (isDeleteChat) {
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
        RLog.d("即将发送消息", "onSend: " + " sender:" + message.getSenderUserId() + " target " + message.getTargetId() + "" +
                "Extra: " + message.getExtra());
        // Reset for every message so onSent never sees a previous message's flag.
        isSendingMessageFiltered = false;
        addMessageCount(new ReceiveMessageEvent(targetId, message.getSenderUserId()));
        if (isUserHi) { // 用户不能聊天, 发送的全是跟对方的问候语
            // Only text, GIF, gift and jukebox content is accepted in greeting mode; anything else
            // gets a toast and is dropped.
            if (message.getContent() instanceof TextMessage
                    || message.getContent() instanceof ZZGifMessage || message.getContent() instanceof GiftMessage
                    || message.getContent() instanceof JukeboxSongMessage) {
                isSendingMessageFiltered = true;
                isDeleteChat = false;
                String media = "";
                if (message.getContent() instanceof TextMessage) {
                    media = ((TextMessage) message.getContent()).getContent();
                } else if (message.getContent() instanceof ZZGifMessage) {
                    media = ((ZZGifMessage) message.getContent()).getMessageDigest();
                }
                // A gift or jukebox song ends greeting mode and restores normal input. The filter
                // flag stays true, so this message itself is still dropped at the end of onSend.
                if (message.getContent() instanceof GiftMessage || message.getContent() instanceof JukeboxSongMessage) {
                    isUserHi = false;
                    if (fragment instanceof ConversationFragment) {
                        ((ConversationFragment) fragment).transInputMode(true);
                    }
                } else {
                    // A female login user with paid chat on sends text and GIFs normally. Everyone
                    // else has the message inserted locally as outgoing, and its text or GIF
                    // digest is sent as a greeting through sayHello.
                    if (RMApplication.getInstance().getLoginUser().isOpenPayChat() && RMApplication.getInstance().getLoginUser().isFemale()) {
                        isSendingMessageFiltered = false;
                    } else {
                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, null, message.getContent(),
                                System.currentTimeMillis(), new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                        RLog.d("消息", "本地消息插入成功" + message.getSentStatus());
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        RLog.d("消息", "本地消息插入失败");
                                    }
                                });
                        // The media text is copied into an effectively final local so the
                        // anonymous listener can capture it.
                        String finalMedia = media;
                        userModel.sayHello(targetId, finalMedia, new OnAddHiListener() {
                            @Override
                            public void onAddHiSuccess(AddHelloBean addHelloBean) {
                                if (addHelloBean != null && addHelloBean.getData() != null) {
                                } else if (addHelloBean != null && addHelloBean.getError() != null) {
                                    ToastManager.showLongToast(addHelloBean.getError().getMessage());
                                }
                            }

                            @Override
                            public void onAddHiError() {
                            }
                        });
                    }
                }
            } else {
                ToastManager.showLongToast("您目前只能发送文本消息、礼物和动画表情!");
                return null;
            }
        } else {
            UriFragment f = this.fragment;
            if (f instanceof ConversationFragment) {
                ConversationFragment fragment = (ConversationFragment) f;
                // Outside greeting mode, the fragment adds its extra data to voice messages before
                // sending.
                if (message.getContent() instanceof VoiceMessage) {
                    fragment.setVoiceMessageExtra((VoiceMessage) message.getContent());
                }
            }
        }
        if (PreferencesSaver.getBooleanAttr(targetId + "_redPack_status")) {
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                // With the red-packet flag on, a text is checked against numeric or letter content
                // (StringUtils.isNumLetter) and words such as 微信, WX, weixin, 转账, 银行卡 and 支付宝. A
                // matching text is handled by the warning counter stored under
                // "<target>_CHAT_DIALOG_WARING".
                if (StringUtils.isNumLetter(textMessage.getContent()) || textMessage.getContent().contains("微信")
                        || textMessage.getContent().contains("WX") || textMessage.getContent().contains("wx") || textMessage.getContent().contains("weixin")
                        || textMessage.getContent().contains("转账") || textMessage.getContent().contains("银行卡") || textMessage.getContent().contains("支付宝")) {
                    int value = PreferencesSaver.getIntAttr(message.getTargetId() + "_CHAT_DIALOG_WARING");
                    // Counter values: -1 becomes 1 when isRent is true and 0 otherwise; 0 becomes
                    // 1; 1 sends normally. Every change shows the warning dialog. For example,
                    // with isRent false, the first flagged text is blocked (-1 to 0), the second
                    // is blocked (0 to 1), and the third goes out.
                    if (value != -1) {
                        if (value == 0) {
                            PreferencesSaver.setIntAttr(message.getTargetId() + "_CHAT_DIALOG_WARING", 1);
                            DialogUtils.createChatWarningDialog(currentActivity, isRent);
                        }
                    } else {
                        if (isRent) {
                            PreferencesSaver.setIntAttr(message.getTargetId() + "_CHAT_DIALOG_WARING", 1);
                        } else {
                            PreferencesSaver.setIntAttr(message.getTargetId() + "_CHAT_DIALOG_WARING", 0);
                        }
                        DialogUtils.createChatWarningDialog(currentActivity, isRent);
                    }
                    if (value == -1 || value == 0) {
                        // 被拦截的文本稍后放回输入框
                        handler.postDelayed(() -> {
                            // Sent with what 5, which is EDITTEXT_INPUT, so the handler puts the
                            // blocked text back into the input box.
                            Message message1 = new Message();
                            message1.obj = textMessage.getContent();
                            message1.what = 5;
                            handler.sendMessage(message1);
                        }, 1000);
                        return null;
                    }
                }
            }
            MessageContent messageContent = message.getContent();
            int type;
            String media = "";
            // Claim types: 2 for text with its content, 3 for voice, 4 for anything else. The
            // message goes out at once, and onChatAnswerSuccess clears the red-packet flag, so
            // only the first send claims the packet.
            if (messageContent instanceof TextMessage) {
                type = 2;
                media = ((TextMessage) messageContent).getContent();
            } else if (messageContent instanceof VoiceMessage) {
                type = 3;
            } else {
                type = 4;
            }
            showProgressDialog("正在领取红包...");
            memedaModel.answerChat(targetId, type, media, ConversationActivity.this);
            // This return skips the greeting-answer broadcast and the isDeleteChat reset at the
            // end of onSend.
            return message;
        } else {
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                // Without a red packet the word list is shorter and there are no wechat words. A
                // value of -1 or 0 is set to 1, shows the second warning and blocks, so only the
                // first flagged text per target is stopped.
                if (StringUtils.isNumLetter(textMessage.getContent()) || textMessage.getContent().contains("转账")
                        || textMessage.getContent().contains("银行卡") || textMessage.getContent().contains("支付宝")) {
                    int value = PreferencesSaver.getIntAttr(message.getTargetId() + "_CHAT_DIALOG_WARING");
                    if (value == -1 || value == 0) {
                        PreferencesSaver.setIntAttr(message.getTargetId() + "_CHAT_DIALOG_WARING", 1);
                        DialogUtils.createChatWarningDialog2(currentActivity);
                    }
                    if (value == -1 || value == 0) {
                        return null;
                    }
                }
            }
        }
        // A message handled as a greeting is dropped. Any other message that reaches this point is
        // sent, and it also keeps the conversation. When it answers a greeting, the
        // action.hello_msg_del broadcast is sent with the target id.
        if (isSendingMessageFiltered) {
            return null;
        } else {
            if (isHiAnswer) {
                Intent intent = new Intent("action.hello_msg_del");
                intent.putExtra("USER_ID", targetId);
                sendBroadcast(intent);
            }
            isDeleteChat = false;
            return message;
        }
    }

    /**
     * After a send, plays one coin-drop run per message that earned income. The drop count is
     * earned units times the multiplier, capped at 6. Runs queue up in animationQueue while the
     * panel is open. It then records a possible wechat tip, notifies the fragment, and returns
     * true only for filtered messages.
     */
    @Override
    public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        if (fragment instanceof ConversationFragment) {
            ConversationFragment f = (ConversationFragment) fragment;
            int earnNum = f.getEarnNum();

            if (earnNum > 0) {
                // The auto-start dialog appears only if the user has not checked auto-start, the
                // device is an auto-start device, and the shared showAutoStart flag is still set.
                if (!SpHelper.checkAutoStart() && new AutoStartUtils().isAutoStartDevices() && TabHostMainActivity.showAutoStart) {
                    showAutoStartDlg();
                }
                // For example, 2 units times a multiplier of 2 gives 4: the drop plays 4 times
                // (repeat count 3). 5 units give 10, which is capped at 6 plays, but all 10 still
                // go into earnQueue.
                int num = earnNum * per_chat_give_card;
                earnQueue.add(num);
                int repeatCount = num > 6 ? 6 : num;
                // A short pulse of the coin background that replays on every drop repeat and every
                // queued start.
                AnimatorSet back = new AnimatorSet();
                back.playTogether(
                        ObjectAnimator.ofFloat(todayCoinBackground, "scaleX", 1f, 1.5f),
                        ObjectAnimator.ofFloat(todayCoinBackground, "scaleY", 1f, 1.5f),
                        ObjectAnimator.ofFloat(todayCoinBackground, "alpha", 1f, 0.1f)
                );
                back.setDuration(400);
                // The four dots fly outward, fade and shrink for the closing burst after the last
                // queued drop.
                AnimatorSet sputter = new AnimatorSet();
                sputter.playTogether(
                        ObjectAnimator.ofFloat(todaycoinDot0, "translationX", 0f, -40f),
                        ObjectAnimator.ofFloat(todaycoinDot0, "translationY", 0f, -20f),
                        ObjectAnimator.ofFloat(todaycoinDot1, "translationX", 0f, -20f),
                        ObjectAnimator.ofFloat(todaycoinDot1, "translationY", 0f, -40f),
                        ObjectAnimator.ofFloat(todaycoinDot2, "translationX", 0f, 20f),
                        ObjectAnimator.ofFloat(todaycoinDot2, "translationY", 0f, -40f),
                        ObjectAnimator.ofFloat(todaycoinDot3, "translationX", 0f, 40f),
                        ObjectAnimator.ofFloat(todaycoinDot3, "translationY", 0f, -20f),
                        ObjectAnimator.ofFloat(todaycoinDot0, "alpha", 1f, 0.1f),
                        ObjectAnimator.ofFloat(todaycoinDot1, "alpha", 1f, 0.1f),
                        ObjectAnimator.ofFloat(todaycoinDot2, "alpha", 1f, 0.1f),
                        ObjectAnimator.ofFloat(todaycoinDot3, "alpha", 1f, 0.1f),
                        ObjectAnimator.ofFloat(todaycoinDot0, "scaleX", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot0, "scaleY", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot1, "scaleX", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot1, "scaleY", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot2, "scaleX", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot2, "scaleY", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot3, "scaleX", 1.5f, 0.2f),
                        ObjectAnimator.ofFloat(todaycoinDot3, "scaleY", 1.5f, 0.2f)
                );
                sputter.setDuration(1000);
                int dropDistance = DensityUtil.dip2px(this, 83);
                ObjectAnimator drop = ObjectAnimator.ofFloat(coinDrop, "translationY", 0, dropDistance);
                drop.setRepeatCount(repeatCount - 1);
                drop.setDuration(400);
                drop.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    // At the end of a run, that run's queued amount is added to the confirmed
                    // total, which replaces the label text. The head is removed and the next run
                    // starts. When none are left, the dots burst and, after 3 seconds, the panel
                    // slides 100dp left and hides.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!earnQueue.isEmpty()) {
                            todayIncomeNum += earnQueue.poll();
                            todayIncome.setText(String.valueOf(todayIncomeNum));
                        }
                        animationQueue.poll();
                        if (!animationQueue.isEmpty()) {
                            animationQueue.peek().start();
                            todayCoinBackground.setVisibility(View.VISIBLE);
                            back.start();
                        } else {
                            coinDrop.setVisibility(View.GONE);
                            todayCoinBackground.setVisibility(View.GONE);
                            todaycoinDot0.setVisibility(View.VISIBLE);
                            todaycoinDot1.setVisibility(View.VISIBLE);
                            todaycoinDot2.setVisibility(View.VISIBLE);
                            todaycoinDot3.setVisibility(View.VISIBLE);
                            sputter.start();
                            animationLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ObjectAnimator slide = ObjectAnimator.ofFloat(animationLayout, "translationX", 0f, -DensityUtil.dip2px(ConversationActivity.this, 100));
                                    slide.setDuration(500);
                                    slide.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            coinDrop.setVisibility(View.GONE);
                                            animationLayout.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    slide.start();
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Each repeat adds 1 to the label for live feedback, and onAnimationEnd
                        // then sets the real total. With 4 drops, the label rises 3 times and then
                        // jumps to the old total plus 4.
                        int temp = Integer.valueOf(todayIncome.getText().toString());
                        todayIncome.setText(String.valueOf(temp + 1));
                        todayCoinBackground.setVisibility(View.VISIBLE);
                        back.start();
                    }
                });
                sputter.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        todaycoinDot0.setVisibility(View.GONE);
                        todaycoinDot1.setVisibility(View.GONE);
                        todaycoinDot2.setVisibility(View.GONE);
                        todaycoinDot3.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // A hidden panel queues this run, slides in from -100dp, and starts the queue head
                // when the slide ends. On a visible panel, the run starts at once only if nothing
                // is queued; otherwise the previous run's end starts it.
                if (animationLayout.getVisibility() != View.VISIBLE) {
                    animationQueue.add(drop);
                    animationLayout.setVisibility(View.VISIBLE);
                    animationLayout.clearAnimation();
                    int slideDistance = DensityUtil.dip2px(this, 100);
                    ObjectAnimator slide = ObjectAnimator.ofFloat(animationLayout, "translationX", -slideDistance, 0);
                    slide.setDuration(500);
                    slide.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            coinDrop.setVisibility(View.VISIBLE);
                            if (!animationQueue.isEmpty()) {
                                ObjectAnimator animator = animationQueue.peek();
                                animator.start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    slide.start();
                } else {
                    if (animationQueue.isEmpty()) {
                        coinDrop.setVisibility(View.VISIBLE);
                        drop.start();
                    }
                    animationQueue.add(drop);
                }
            }
            // On the first chat, when the login user has gender 1 and the target has gender 2 with
            // a wechat number they cannot see yet, a tip is recorded for this target.
            if (f.isFirstChat()) {
                UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                if (loginUser != null && loginUser.getGender() == 1) {
                    if (targetUserInfo != null && targetUserInfo.getGender() == 2) {
                        if (targetUserInfo != null && targetUserInfo.isHave_wechat_no() && !targetUserInfo.isCan_see_wechat_no()) {
                            SpHelper.setNeedAddWechatTips(targetId, true);
                        }
                    }
                }
            }
            f.sendMessageSuccess();
        }
        RLog.d("发送成功", " 目标ID " + message.getTargetId() + " 发送ID " + message.getSenderUserId() + " extra: " + message.getExtra());
        // Both paths return the filter flag: true for a message turned into a greeting, false
        // otherwise.
        if (isSendingMessageFiltered) {
            return true;
        }
        return isSendingMessageFiltered;
    }

    private void showAutoStartDlg() {
        // Clearing the static flag stops onSent from showing this dialog again until something
        // sets showAutoStart back.
        TabHostMainActivity.showAutoStart = false;
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dlg_auto_start))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View contentView = dialog.getHolderView();
        contentView.findViewById(R.id.btn_close_dlg).setOnClickListener((btn) -> dialog.dismiss());
        // The how-to button opens the auto-start guide and marks auto-start as checked, which also
        // stops onSent's check from passing later.
        contentView.findViewById(R.id.btn_how_to_add).setOnClickListener((btn) -> {
            dialog.dismiss();
            AutoStartUtils autoStartUtils = new AutoStartUtils();
            autoStartUtils.goAutoStartWebView(appContext);
            SpHelper.setCheckedAutoStart(true);
        });
        dialog.show();
        // The keyboard is hidden so it does not cover the centered dialog.
        Utils.hideSoftKeyBroad(this, rootLayout);
    }

    @Override
    public void onChatAnswerSuccess(ChatAnswerBean chatAnswerBean) {
        // Handles the red-packet claim started by onSend. On success the per-target red-packet
        // flag is cleared, so later sends skip the claim. When the price is positive, the target's
        // mini profile is fetched to show the red-packet dialog with their avatar, nickname and
        // amount.
        closeProgressDialog();
        if (chatAnswerBean == null) {
            ToastManager.showLongToast("获取数据错误！");
            return;
        }
        if (chatAnswerBean.getError() == null) {
            PreferencesSaver.setBooleanAttr(targetId + "_redPack_status", false);
            if (chatAnswerBean.getData().getPrice() > 0) {
                canChat = true;
                RequestUtils.get(RequestTAG.ON_CHAT_ANSWER_SUCCESS,
                        Constants.getInstance().getRMUrl() + "/api/user/" + targetId + "/mini" + RequestUrl.getInstance().makeUrlSuffix(), RongIMUserInfo.class, new JavaBeanResponseCallback<RongIMUserInfo>() {

                            @Override
                            public void requestSuccess(RongIMUserInfo rongIMUserInfo) {
                                if (rongIMUserInfo != null) {
                                    try {
                                        DialogUtils.createHongBao2Dialog(currentActivity, rongIMUserInfo.getData().getAvatar(), rongIMUserInfo.getData().getNickname(), chatAnswerBean.getData().getPrice());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {

                            }
                        });
            }
        } else {
            RequestError.handleError(currentActivity, chatAnswerBean.getError());
        }
    }

    @Override
    public void onChatAnswerError() {
        closeProgressDialog();
    }


    @Override
    public void onChatStatusSuccess(ChatStatusBean chatStatusBean) {
        closeProgressDialog();
        if (chatStatusBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (chatStatusBean.getError() == null) {
            if (chatStatusBean.getData().getChat_status() == 0) {
                canChat = false;
                isUserHi = true;
            } else {
                canChat = chatStatusBean.getData().getChat_status() != 2;                //目前不能聊的标志
                isUserHi = false;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rong_content);
            if (fragment instanceof ConversationFragment) {
                ((ConversationFragment) fragment).transInputMode(!isUserHi);
            }
            if (chatStatusBean.getData().getPrivate_hb_status() == 1) {
                PreferencesSaver.setBooleanAttr(targetId + "_redPack_status", true);
            } else {
                PreferencesSaver.setBooleanAttr(targetId + "_redPack_status", false);
            }
        } else {
            RequestError.handleError(currentActivity, chatStatusBean.getError());
        }
    }

    @Override
    public void onChatStatusError() {
        closeProgressDialog();
    }

    @Override
    public void onRemindSuccess(RemindBean remindBean) {
        closeProgressDialog();
        if (remindBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (remindBean.getError() == null) {
            if (remindBean.getData().getNotify_count_down() > 0) {
                orderInfo.setCan_notify_accept_order(false);
                orderInfo.setNotify_count_down(remindBean.getData().getNotify_count_down());
                setStatusBtn(orderStatus);
            }
        } else {
            RequestError.handleError(currentActivity, remindBean.getError());
        }
    }

    @Override
    public void onRemindError() {
        closeProgressDialog();
        ToastManager.showLongToast("服务器错误！");
    }


    /**
     * Uploads the evidence file first, then reports the target with the uploaded URL; an empty URL
     * ends as a failure. On success a local incoming notice is inserted into this conversation.
     * With canBlackList it is a report message offering to block the user, otherwise a plain
     * warning to be careful.
     */
    public void setReport(final String filePath, final String targetId, final boolean canBlackList) {
        showProgressDialog("正在举报");
        UpLoadUtils.getInstance().QNput(filePath, new UpLoadUtils.OnUpCompletionHandler() {

            @Override
            public void onUpCompletion(String key, String url, int responseCode) {
                if (TextUtils.isEmpty(url)) {
                    closeProgressDialog();
                    ToastManager.showLongToast("举报失败");
                } else {
                    UserModel.reportIllegal3(targetId, url, new JavaBeanResponseCallback<AddBlackBean>() {

                        @Override
                        public void requestSuccess(AddBlackBean addBlackBean) {
                            closeProgressDialog();
                            if (addBlackBean != null) {
                                if (addBlackBean.getData() != null) {
                                    if (canBlackList) {
                                        OrderReportMessage orderReportMessage = OrderReportMessage.obtain(1, "已成功举报,若对方仍进行骚扰,可选择", "拉黑对方");
                                        RongIM
                                                .getInstance()
                                                .insertIncomingMessage(
                                                        conversationType,
                                                        ConversationActivity.this.targetId,
                                                        PreferencesSaver.getStringAttr("user_id"), null,
                                                        orderReportMessage, null);
                                    } else {
                                        InformationNotificationMessage informationNotificationMessage = new InformationNotificationMessage("已成功举报,交易若存在风险,请谨慎赴约");
                                        RongIM
                                                .getInstance()
                                                .insertIncomingMessage(
                                                        conversationType,
                                                        ConversationActivity.this.targetId,
                                                        PreferencesSaver.getStringAttr("user_id"), null,
                                                        informationNotificationMessage, null);
                                    }
                                } else {
                                    if (addBlackBean.getError() != null) {
                                        ToastManager.showLongToast(addBlackBean.getError().getMessage());
                                    } else {
                                        ToastManager.showLongToast("举报失败");
                                    }
                                }
                            } else {
                                ToastManager.showLongToast("举报失败");
                            }
                        }

                        @Override
                        public void requestError(VolleyError volleyError) {
                            closeProgressDialog();
                            ToastManager.showLongToast("举报失败,请重试!");

                        }
                    });
                }
            }
        });
    }

    /**
     * Opens TAMemedaFragmentActivity in chat mode for the given user id; nothing is returned to
     * this screen.
     */
    public void sendRedPacket(String targetId) {
        Intent intent = new Intent(currentActivity, TAMemedaFragmentActivity.class);
        intent.putExtra("USER_ID", targetId);
        intent.putExtra("IS_CHAT", true);
        startActivity(intent);
    }

    /**
     * Asks whether to accept a video invitation from the given user. Accepting starts the supplied
     * intent and rejecting just closes the dialog.
     */
    private void showVideoInvitationDlg(UserInfo targetUserInfo, Intent startIntent) {
        String message = targetUserInfo.getNickname() + "邀请你视频聊天";
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dlg_accept, (dialog, which) -> {
                    startActivity(startIntent);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.dlg_reject, null)
                .show();
    }

}
