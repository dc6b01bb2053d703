/*
 * Shows the details of one order and lets either party act on it. initData requests the order by
 * id. onChatOrderInfoSuccess stores the reply in orderInfo and statusStr, and initViewData then
 * draws the header, progress strip, price, counterpart, refund panel and bottom buttons.
 * setButtonContent gives up to four bottom buttons Integer action codes as view tags, and onClick
 * sends those codes through tagClick. tagClick either opens another screen, whose result comes
 * back through onActivityResult request codes 1 to 4, or asks for confirmation and posts a status
 * change, whose reply in onStatusSuccess redraws locally or refetches. Video orders (type 2 or 4)
 * use a separate layout and a fixed button set.
 */
package com.selrelix.kongxia.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TipPopupWindow;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.OrderEvent;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.ChatOrderBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.OrderMessageBean;
import com.selrelix.kongxia.model.bean.OrderPhoneBean;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.Reason2Bean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnChatOrderInfoListener;
import com.selrelix.kongxia.model.i_view.OnOrderMessageListener;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.model.i_view.OnPhoneListener;
import com.selrelix.kongxia.model.i_view.OnReason2Listener;
import com.selrelix.kongxia.mvp.view.order.ChooseReasonActivity;
import com.selrelix.kongxia.mvp.view.order.LookEvidenceActivity;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.cjtutils.DlgUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.EvaluationPanel;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Requests made from this screen pass this activity as their listener. Replies for messages, phone
 * number, status changes and order details therefore arrive in the matching on...Success and
 * on...Error methods below.
 */
public class MyOrderDetailFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,
        OnOrderMessageListener, OnPhoneListener, OnOrderStatusListener, OnChatOrderInfoListener
{

    // UI控件
    private LinearLayout timePlaceLayout, orderDetailLayout, videoDetailLayout;
    /**
     * tvText1 to tvText4 are the captions of the four bottom buttons. tvTextview1 to tvTextview5
     * are the labels under the progress-strip dots. orderStatus and orderResult belong to the
     * video-order layout.
     */
    private TextView tvOrderid, tvV, tvTotalprice, tvNickname, tvHeaderMessage, tvSkill, tvTime, tvTime2,
            tvAddress, tvDistance, tvAppealReason, tvDrawbackPrice, tvHeaderStatusText,
            tvText1, tvText2, tvText3, tvText4, tvTextview5,
            tvTextview1, tvTextview2, tvTextview3, tvTextview4, orderStatus, orderResult;
    /**
     * The four bottom action buttons. Each one carries an Integer tag holding the action code that
     * tagClick dispatches on. setButtonContent writes these tags, and for video orders
     * initViewData writes the tag of the second button.
     */
    private FrameLayout llButton1, llButton2, llButton3, llButton4;
    private LinearLayout rlMoneyDetail;
    private CircularImage imgPhoto;
    private LinearLayout llStatusButton, llRow2, llAppealReason, llBackPrice;
    private ImageView ivV, rightIcon, questionMark;
    // 订单信息
    private String toUserid;
    /**
     * Latest order detail from the server. It is replaced on every successful detail fetch and
     * patched locally after status changes, and it is null until the first reply arrives.
     */
    private OrderInfo orderInfo;
    /**
     * Current status string, such as "pending", "meeting" or "refunding". It is sent along with
     * status requests and handed to child screens, and after local status changes it is kept in
     * step with orderInfo.setStatus.
     */
    private String orderId, statusStr;
    private OrderModel orderModel;
    /**
     * Copy of the order's need_deposit flag, taken in initViewData.
     */
    private boolean isNeedDeposit = false;
    /**
     * Once set by the chat action, every onResume refetches the order while
     * TabHostMainActivity.isConversationUpdate is true. This code never resets the flag.
     */
    private boolean isOrderChat = false;// 是不是在订单详情页点击的聊天
    /**
     * True when the order has a non-empty paid_at. It decides the wording of the revoke dialog and
     * which refund buttons appear in the "refunding" state.
     */
    private boolean isPayAll = false;
    /**
     * Blacklist status value for the counterpart, passed to the more menu. It is updated
     * asynchronously by the messaging client in initViewData and by the more menu's result.
     */
    private int mBlackStatus = RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue();
    /**
     * Order messages. The first entry is shown in the header, and the whole list is passed to the
     * message detail screen.
     */
    private List<OrderMessageBean.Message> messageList;
    private RelativeLayout rlMessageDetail;
    /**
     * Middle nodes of the progress strip. showOrderProgress hides them in the refund layout.
     */
    private RelativeLayout rlPoint2, rlPoint3, rlPoint4;
    /**
     * imgOrderView1 to imgOrderView5 are the progress dots, drawn black or yellow. imgTeach is a
     * one-time hint overlay that hides itself when tapped.
     */
    private ImageView imgOrderView1, imgOrderView2, imgOrderView3, imgOrderView4, imgOrderView5, imgKefu, imgTeach;
    private TextView payStatus;// 支付状态信息
    private ImageView paymentRightIcon;// 支付状态信息向右的箭头;
    private UserInfo user;
    /**
     * True when the logged-in user is the order's "from" side. initViewData recomputes it on each
     * render, and button sets, labels and price all branch on it.
     */
    private boolean isMyself;
    private LinearLayout llRefundStatement;
    private TextView tvRefundStatement, tvRefundResponsibility, tvReviewEvidence;
    private RelativeLayout videoAppealLayout;
    private TextView videoAppealReson, videoAppealResult, videoAppealResultStr;

    @Override
    protected void loadViewLayout()
    {
        // Opens with the default title. showOrderProgress switches the title bar to the refund
        // title when the status is a refund status.
        setContentView(R.layout.activity_order_detail);
        setTitleBarView(true, "邀约详情", true);
    }

    @Override
    protected void findViewById()
    {
        tvV = (TextView) findViewById(R.id.tv_v);
        tvOrderid = (TextView) findViewById(R.id.tv_orderid);
        tvTotalprice = (TextView) findViewById(R.id.tv_totalprice);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvSkill = (TextView) findViewById(R.id.tv_skill);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        imgPhoto = (CircularImage) findViewById(R.id.img_photo);
        imgKefu = (ImageView) findViewById(R.id.img_kefu);
        ivV = (ImageView) findViewById(R.id.iv_v);
        rightIcon = (ImageView) findViewById(R.id.img_header_back);
        payStatus = (TextView) findViewById(R.id.payment_status);
        paymentRightIcon = (ImageView) findViewById(R.id.img_payment_right);
        llAppealReason = (LinearLayout) findViewById(R.id.ll_appeal_reason);
        tvRefundResponsibility = (TextView) findViewById(R.id.tv_refund_responsibility);
        llRefundStatement = (LinearLayout) findViewById(R.id.ll_responsibility_statement);
        tvRefundStatement = (TextView) findViewById(R.id.tv_responsibility_statement);

        llBackPrice = (LinearLayout) findViewById(R.id.ll_back_price);

        videoAppealLayout = (RelativeLayout) findViewById(R.id.appeal_layout);
        videoAppealReson = (TextView) findViewById(R.id.appeal_reason);
        videoAppealResult = (TextView) findViewById(R.id.appeal_result);
        videoAppealResultStr = (TextView) findViewById(R.id.appeal_result_str);
        orderDetailLayout = (LinearLayout) findViewById(R.id.order_detail_layout);
        videoDetailLayout = (LinearLayout) findViewById(R.id.video_detail_layout);

        tvAppealReason = (TextView) findViewById(R.id.tv_appeal_reason);
        tvDrawbackPrice = (TextView) findViewById(R.id.tv_back_price);
        orderStatus = (TextView) findViewById(R.id.order_status);
        orderResult = (TextView) findViewById(R.id.order_result);

        questionMark = (ImageView) findViewById(R.id.question_mark);

        timePlaceLayout = (LinearLayout) findViewById(R.id.time_place_layout);
        rlMoneyDetail = (LinearLayout) findViewById(R.id.rl_money_detail);
        imgTeach = (ImageView) findViewById(R.id.img_teach);
        tvReviewEvidence = (TextView) findViewById(R.id.tv_review_evidence);

        // Binds the bottom buttons, message row and progress views. setListener attaches click
        // handlers to llButton1 to llButton4 and rlMessageDetail, so those views must be bound
        // before it runs.
        initButton();
    }

    /**
     * Refund or appeal amount shown in the refund panel. initViewData picks it per status, and it
     * is 0.0 for statuses without refund data.
     */
    private double appealingAmount;
    /**
     * Comes from the INDEX extra and defaults to 0. Only index 0 lets the profile-completion
     * prompt appear. A local variable of the same name in initViewData hides this field there.
     */
    private int index;
    /**
     * Comes from the IS_DEPOSIT extra. When it is true, the back icon becomes a close icon and
     * back returns to the main tab screen instead of simply finishing.
     */
    private boolean isDeposit;

    @Override
    protected void initData()
    {
        imgTitleRight.setImageResource(R.mipmap.icon_more);
        // Missing extras fall back to 0 and false, which means the prompt is allowed and back
        // behaves normally.
        index = getIntent().getIntExtra("INDEX", 0);
        isDeposit = getIntent().getBooleanExtra("IS_DEPOSIT", false);
        messageList = new ArrayList<>();
        orderModel = OrderModel.getOrderModelInstance();
        orderId = getIntent().getStringExtra("ORDER_ID");
        // Stores the order id under the ORDER_ID preference key as well as in the field.
        PreferencesSaver.setStringAttr("ORDER_ID", orderId);
        showProgressDialog("正在获取邀约详情...");
        // The reply is expected in onChatOrderInfoSuccess or onChatOrderInfoError. Those are the
        // only callbacks here that store orderInfo or close this progress dialog on failure.
        orderModel.getOrderDetails(orderId, this);
        if (isDeposit)
        {
            imgTitleBack.setImageResource(R.mipmap.icon_close);
        }
        // The logged-in user is read once here and used only to decide the profile-completion
        // prompt.
        user = getGlobalLoginUser();
    }

    @Override
    protected void setListener()
    {
        llButton1.setOnClickListener(this);
        llButton2.setOnClickListener(this);
        llButton3.setOnClickListener(this);
        llButton4.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);
        rlMessageDetail.setOnClickListener(this);
        imgTeach.setOnClickListener(this);
        rlMoneyDetail.setOnClickListener(this);
        imgKefu.setOnClickListener(this);
        tvReviewEvidence.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A global flag set by other screens. It is cleared before the refetch, so only the first
        // resume after it was set triggers a reload.
        if (TabHostMainActivity.IsUpdate)
        {
            TabHostMainActivity.IsUpdate = false;
            // Skips the reload when initData has not yet produced a model or an order id.
            if (orderModel != null && StringUtils.isNotNullOrEmpty(orderId))
            {
                showProgressDialog("正在更新邀约详情...");
                orderModel.getOrderDetails(orderId, this);
            }
        }
        // Only after the user opened chat from this screen. This flag is not cleared here, so each
        // resume while it stays true fetches again.
        if (isOrderChat)
        {
            if (TabHostMainActivity.isConversationUpdate)
            {
                showProgressDialog("正在获取邀约详情...");
                orderModel.getOrderDetails(orderId, this);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles shared views first. The cases below cover the views registered in
        // setListener plus the title-bar buttons.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.img_back:// 点击返回键

                // In the deposit flow, CLEAR_TOP brings an existing TabHostMainActivity to the
                // front and removes the activities above it, so back lands on the main tabs.
                if (isDeposit)
                {
                    Intent intent = new Intent(this, TabHostMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else
                {
                    finish();
                }
                break;
            case R.id.img_right:// 点击更多按钮
                MobclickAgent.onEvent(appContext, "click_order_detail_more");
                Intent intent = new Intent(this, TipPopupWindow.class);
                intent.putExtra("targetId", toUserid);
                intent.putExtra("blackStatus", mBlackStatus);
                // Request code 4. onActivityResult reads a new blacklist status from the result.
                startActivityForResult(intent, 4);
                break;
            case R.id.img_teach:
                imgTeach.setVisibility(View.GONE);
                break;
            case R.id.img_kefu://客服

                MobclickAgent.onEvent(appContext, "click_zhichikefu");

                CustomerServiceUtil customerServiceUtil = new CustomerServiceUtil();
                customerServiceUtil.startCustomerService(appContext);
                break;
            case R.id.img_photo:// 头像

                MobclickAgent.onEvent(appContext, "go_user_detail");

                Intent it = new Intent(appContext, RentalDetailsActivity.class);
                it.putExtra("ISNORMAL", false);
                it.putExtra("USER_ID", toUserid);
                startActivity(it);
                break;
            case R.id.ll_button1:// 按钮1
                // For video orders the first button opens the evaluation panel instead of using
                // its tag. A successful commit closes the panel, shows a toast and finishes the
                // screen.
                if (orderInfo != null && isVideoOrder()) {
                    final EvaluationPanel panel = new EvaluationPanel(this, orderInfo.getRoom(), orderInfo.getId());
                    panel.showPanel();
                    panel.setOnCommitClickListener(view -> {
                        panel.dismissPanel();
                        ToastManager.showShortToast(R.string.evaluate_successful);
                        finish();
                    });
                } else {
                    // Non-video orders: the Integer tag written by setButtonContent is unboxed and
                    // dispatched by tagClick.
                    tagClick((Integer) llButton1.getTag());
                }

                break;
            case R.id.ll_button2:// 按钮2
                tagClick((Integer) llButton2.getTag());
                break;
            case R.id.ll_button3:// 按钮3
                tagClick((Integer) llButton3.getTag());
                break;
            case R.id.ll_button4:// 按钮4
                tagClick((Integer) llButton4.getTag());
                break;
            case R.id.rl_money_detail:// 金额详情
                // The price-detail web page is only offered for non-video orders. Its URL joins
                // the share base, the common request suffix, the stored access token and the order
                // id.
                if (!isVideoOrder())
                {
                    Intent ite = new Intent(appContext, RentMeWebView.class);
                    ite.putExtra("WEB_TITLE", "金额详情");
                    String url = Constants.SHARE_URL + "/api/order/price_detail/page"
                            + RequestUrl.getInstance().makeUrlSuffix() + "&access_token="
                            + PreferencesSaver.getStringAttr("user_token") + "&oid=" + orderId;
                    ite.putExtra("WEB_URL", url);
                    startActivity(ite);
                }
                break;
            case R.id.tv_review_evidence:
                Intent lookEvidenceIntent = new Intent(this, LookEvidenceActivity.class);
                lookEvidenceIntent.putExtra("ORDER_ID", orderId);
                startActivity(lookEvidenceIntent);
                break;
            case R.id.tv_distance://调用手机地图导航
                NavigationUtils navigationUtils = new NavigationUtils();
                // Opens a map-app chooser at the order's coordinates. Every occurrence of the city
                // name is removed from the address label, so "CityX Road 5" with city "CityX"
                // becomes " Road 5".
                navigationUtils.showMapChoiceDialog(this, orderInfo.getLoc().getLat(), orderInfo.getLoc().getLng(), orderInfo.getAddress().replace(orderInfo.getCity().getName(), ""));
                break;
            case R.id.rl_message_detail:// 邀约信息详情
                // The message list is filled by onOrderMsgSuccess. While it is empty, a toast is
                // shown instead of opening the detail screen.
                if (messageList != null && messageList.size() > 0)
                {
                    Intent myIntent = new Intent(appContext, OrderMessageDetailFragmentActivity.class);
                    myIntent.putExtra("ORDER_ID", orderId);
                    myIntent.putExtra("MESSAGE_LIST", (Serializable) messageList);
                    startActivity(myIntent);
                } else
                {
                    ToastManager.showLongToast("暂无详情");
                }
                break;
        }
    }

    /**
     * Types 2 and 4 are video orders. The method returns false while no order has loaded.
     */
    private boolean isVideoOrder() {
        return orderInfo != null && (orderInfo.getType() == 2
                || orderInfo.getType() == 4);
    }

    /**
     * Maps a button action code to its effect. Codes 1, 2, 7 and 17 open reason screens, 3 edits
     * the order, 4 opens chat, 6 pays, 9 fetches a phone number, 12 comments, and 11 and 23 open
     * the refuse-refund screen. Codes 5, 8, 10 and 14 confirm first and then post a status change.
     * Code 0 and 13 match no case and do nothing.
     */
    private void tagClick(int tag)
    {
        // Drops a second tap that comes right after the previous one, so one action is never
        // started twice.
        if (ClickUtils.isDoubleClick())
        {
            return;
        }

        // Stops every action when FaceUtils.isBan() returns true.
        if (FaceUtils.isBan())
        {
            return;
        }

        Intent intent;
        switch (tag)
        {
            // These four codes all open a reason screen with request code 2. onActivityResult
            // expects result code 2 with a STATUS extra.
            case 1:
            case 2:
            case 7:
            case 17:
                intent = new Intent();
                intent.putExtra("ORDER_ID", orderInfo.getId());
                intent.putExtra("order_action_type", tag);
                intent.putExtra("ORDER_STATUS", statusStr);
                intent.putExtra("IS_FROM", isMyself);
                // Codes 7 (apply for refund) and 17 (edit refund application) go to
                // ChooseReasonActivity with the full order and its skill, hours, total and
                // address.
                if (tag == 7 || tag == 17)
                {
                    MobclickAgent.onEvent(appContext, "refund_order");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(appContext, ChooseReasonActivity.class);
                    intent.putExtra("ORDER_INFO", orderInfo);
                    intent.putExtra("ORDER_SKILL", orderInfo.getSkill().getName());
                    intent.putExtra("ORDER_HOURS", orderInfo.getHours_text());
                    intent.putExtra("ORDER_TOTAL", orderInfo.getTotalPrice());
                    intent.putExtra("ORDER_ADDRESS", orderInfo.getAddress());
                } else if (tag == 1)
                {
                    intent.putExtra("ORDER_TOTAL", orderInfo.getDeposit());
                    if ("paying".equals(orderInfo.getStatus()) && isMyself)
                    {
                        intent.putExtra("ORDER_SKILL", orderInfo.getSkill().getName());
                        intent.putExtra("ORDER_HOURS", orderInfo.getHours_text());
                        intent.putExtra("ORDER_ADDRESS", orderInfo.getAddress());
                        intent.putExtra("ORDER_INFO", orderInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(appContext, ChooseReasonActivity.class);
                    } else
                    {
                        intent.putExtra("TO_USER_ID", toUserid);
                        intent.setClass(appContext, ChooseReasonFragmentActivity.class);
                    }
                    MobclickAgent.onEvent(appContext, "cancel_order");
                } else
                {
                    intent.setClass(appContext, ChooseReasonFragmentActivity.class);
                    MobclickAgent.onEvent(appContext, "refuse_order");
                    intent.putExtra("TO_USER_ID", toUserid);
                }
                startActivityForResult(intent, 2);
                break;
            // Code 3, edit order: the current skill, date, address, hours, location and time range
            // are placed in static fields of TabHostMainActivity before the theme screen opens
            // with IS_UPDATE.
            case 3:
                MobclickAgent.onEvent(appContext, "modify_order");

                TabHostMainActivity.skillName = orderInfo.getSkill().getName();
                try
                {
                    // If the date cannot be parsed, the exception is printed and startTimeStr
                    // keeps whatever value it held before.
                    TabHostMainActivity.startTimeStr = DateUtils.getTimeYMD(DateUtils.ConverToDate(orderInfo.getDated_at()));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                TabHostMainActivity.locationStr = orderInfo.getAddress();
                TabHostMainActivity.hourNum = orderInfo.getHours();
                TabHostMainActivity.locBean = orderInfo.getLoc();
                TabHostMainActivity.beginTime = orderInfo.getDated_begin_at();
                TabHostMainActivity.endTime = orderInfo.getDated_end_at();
                Intent intent2 = new Intent(appContext, RentThemeFragmentActivity.class);
                intent2.putExtra("IS_UPDATE", true);
                intent2.putExtra("IS_WECHAT_SERVICE", orderInfo.isWechat_service());
                intent2.putExtra("TO_USER_ID", toUserid);
                startActivity(intent2);
                break;
            // Code 4, chat. It needs a counterpart id and an initialised messaging context, and
            // throws otherwise.
            case 4:
                if (TextUtils.isEmpty(toUserid))
                {
                    throw new IllegalArgumentException();
                }
                if (null == RongContext.getInstance())
                {
                    throw new ExceptionInInitializerError("开启会话失败");
                }
                MobclickAgent.onEvent(appContext, "chat_order");

                // Marks that chat was opened from here, so onResume can reload the order after the
                // conversation screen changes it.
                isOrderChat = true;
                Uri uri = Uri.parse("rong://" + appContext.getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", toUserid)
                        .appendQueryParameter("title",
                                isMyself ? orderInfo.getTo().getNickname() : orderInfo.getFrom()
                                        .getNickname())
                        .appendQueryParameter("orderId", orderId)
                        .appendQueryParameter("isOrder", isVideoOrder() ? "false" : "true")
                        .build();

                Intent chatIntent = new Intent(Intent.ACTION_VIEW, uri);
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatIntent);
                break;
            // Code 5, accept, is shown only to the invited side of a pending order. The request
            // carries the action code itself as the status action, and onStatusSuccess handles the
            // reply.
            case 5:
                MobclickAgent.onEvent(appContext, "accept_order");

                showOrderDlg("提示", "是否确认接受对方的预约?", "取消", "确认", new DlgUtils.OnDlgPlusClickListener()
                {

                    @Override
                    public void onClick(DialogPlus dialog, int viewId)
                    {
                        // showOrderDlg reports 1 for the right-hand (confirm) button and 0 for the
                        // left-hand one.
                        if (viewId == 1)
                        {
                            // Tells other screens that order data changed, before the request is
                            // sent.
                            TabHostMainActivity.isOrderUpdate = true;
                            showProgressDialog(null);
                            orderModel.getOrderStatus(orderInfo.getId(), tag, statusStr, MyOrderDetailFragmentActivity.this);
                        }
                    }
                });
                break;
            // Code 6, pay. The amount due is total minus deposit, so a total of 300 with a deposit
            // of 50 opens payment for 250. Request code 1 expects result code 1 when payment is
            // done.
            case 6:
                MobclickAgent.onEvent(appContext, "pay_order");
                intent = new Intent(appContext, PaymentFragmentActivity.class);
                intent.putExtra("ORDER_ID", orderInfo.getId());
                intent.putExtra("PAY_MONEY", orderInfo.getTotalPrice() - orderInfo.getDeposit());
                intent.putExtra("ORDER_STATUS", statusStr);
                startActivityForResult(intent, 1);
                break;
            // Code 8 means different things per side. For the creator it confirms completion, with
            // a warning that funds go to the other party. For the invited side it reports arrival
            // at the meeting place.
            case 8:// 点击到达
                if (isMyself)
                {
                    MobclickAgent.onEvent(appContext, "from_click_met_order");
                    showOrderDlg("提示", "邀约是否已经顺利完成,确定后款项将会支付给对方", "取消", "确认", new DlgUtils.OnDlgPlusClickListener()
                    {

                        @Override
                        public void onClick(DialogPlus dialog, int viewId)
                        {
                            if (viewId == 1)
                            {
                                TabHostMainActivity.isOrderUpdate = true;
                                // Only the creator's confirmation also posts a TaskFinishEvent on
                                // the default EventBus before the status request.
                                EventBus.getDefault().post(new TaskFinishEvent());
                                showProgressDialog(null);
                                orderModel.getOrderStatus(orderInfo.getId(), tag, statusStr, MyOrderDetailFragmentActivity.this);
                            }
                        }
                    });
                } else
                {
                    MobclickAgent.onEvent(appContext, "to_click_met_order");
                    showOrderDlg("提示", "请确定已按约定到达见面地点,否则将会影响您的履约率和信任值。", "取消", "确认", new DlgUtils.OnDlgPlusClickListener()
                    {

                        @Override
                        public void onClick(DialogPlus dialog, int viewId)
                        {
                            if (viewId == 1)
                            {
                                TabHostMainActivity.isOrderUpdate = true;
                                showProgressDialog(null);
                                orderModel.getOrderStatus(orderInfo.getId(), tag, statusStr, MyOrderDetailFragmentActivity.this);
                            }
                        }
                    });
                }
                break;
            // Code 12 appears only in "commenting" once both sides have confirmed they met.
            // Request code 3 expects result code 3.
            case 12:
                MobclickAgent.onEvent(appContext, "comment_order");
                intent = new Intent(appContext, CommentNewFragmentActivity.class);
                intent.putExtra("ORDER_ID", orderInfo.getId());
                intent.putExtra("ORDER_STATUS", statusStr);
                startActivityForResult(intent, 3);
                break;
            // Code 10, agree to refund, is given only to the non-creator side of a "refunding"
            // order.
            case 10:
                MobclickAgent.onEvent(appContext, "refund_yes_order");
                showOrderDlg("提示", "确认退款吗?", "取消", "确认", new DlgUtils.OnDlgPlusClickListener()
                {

                    @Override
                    public void onClick(DialogPlus dialog, int viewId)
                    {
                        if (viewId == 1)
                        {
                            TabHostMainActivity.isOrderUpdate = true;
                            showProgressDialog(null);
                            orderModel.getOrderStatus(orderInfo.getId(), tag, statusStr, MyOrderDetailFragmentActivity.this);
                        }
                    }
                });
                break;
            // Code 14, revoke the refund application. The warning text differs when the order was
            // paid in full (isPayAll). Only the creator on a first application
            // (cancel_refund_times 0) sees this button.
            case 14:
                showOrderDlg("撤销申请", isPayAll
                                ? "您撤销退款申请后,邀约将会继续进行。您只有一次撤销申请的机会,确定撤销本次退款申请吗?"
                                : "您撤销退意向金申请后，邀约将会继续进行，资金仍由平台监管。您只有一次撤销申请的机会，确定撤销本次退意向金申请吗？",
                        "取消", "确认", new DlgUtils.OnDlgPlusClickListener()
                {

                    @Override
                    public void onClick(DialogPlus dialog, int viewId)
                    {
                        if (viewId == 1)
                        {
                            TabHostMainActivity.isOrderUpdate = true;
                            showProgressDialog(null);
                            orderModel.getOrderStatus(orderInfo.getId(), tag, statusStr, MyOrderDetailFragmentActivity.this);
                        }
                    }
                });
                break;
            // Code 11, used when isPayAll is true, loads the refusal reasons for code 11 before
            // opening ApplyDrawbackFragmentActivity. The screen is started without a request code,
            // so onActivityResult is not involved and a refresh has to come from another trigger.
            case 11:
                MobclickAgent.onEvent(appContext, "refund_no_order");
                orderModel.getRefundReasons(11, new OnReason2Listener() {
                    @Override
                    public void onReason2Success(Reason2Bean reason2Bean) {
                        Reason2Bean.DataBean data = reason2Bean.getData();
                        Intent intent = new Intent();
                        intent.setClass(appContext, ApplyDrawbackFragmentActivity.class);
                        intent.putExtra("ORDER_INFO", orderInfo);
                        intent.putExtra("order_action_type", 23);
                        intent.putExtra("ORDER_ID", orderId);
                        // The server's refusal reasons go along as a Serializable extra, and the
                        // next screen always receives action type 23.
                        intent.putExtra("deny_refund_deposit_reason", (Serializable) data.getRefusedReason());
                        intent.putExtra("IS_FROM", isMyself);
                        startActivity(intent);
                    }

                    @Override
                    public void onReason2Error(VolleyError volleyError) {
                        ToastManager.showShortToast(VolleyErrorHelper.getMessage(volleyError));
                    }
                });
                break;
            // Code 23, used when isPayAll is false, runs the same flow as code 11 but fetches the
            // reasons for code 23.
            case 23:
                orderModel.getRefundReasons(23, new OnReason2Listener() {
                    @Override
                    public void onReason2Success(Reason2Bean reason2Bean) {
                        Reason2Bean.DataBean data = reason2Bean.getData();
                        Intent intent = new Intent();
                        intent.setClass(appContext, ApplyDrawbackFragmentActivity.class);
                        intent.putExtra("ORDER_INFO", orderInfo);
                        intent.putExtra("order_action_type", 23);
                        intent.putExtra("ORDER_ID", orderId);
                        intent.putExtra("deny_refund_deposit_reason", (Serializable) data.getRefusedReason());
                        intent.putExtra("IS_FROM", isMyself);
                        startActivity(intent);
                    }

                    @Override
                    public void onReason2Error(VolleyError volleyError) {
                        ToastManager.showShortToast(VolleyErrorHelper.getMessage(volleyError));
                    }
                });
                break;
            // Code 9: the number is requested from the server, and onGetPhoneSuccess decides which
            // dialog to show.
            case 9:
                MobclickAgent.onEvent(appContext, "phone_order");
                getPhoneNum();
                break;
        }
    }

    /**
     * 订单动作弹框
     */
    public void showOrderDlg(String title, String content, String left, String right,
                             DlgUtils.OnDlgPlusClickListener listener)
    {
        // Builds a centered two-button confirm dialog from the dlg_refund layout with its close
        // button hidden. Each button dismisses the dialog first and then calls the listener, with
        // 0 for the left button and 1 for the right.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dlg_refund))
                .setGravity(Gravity.CENTER)
                .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent).create();

        View dlgView = dialog.getHolderView();
        ImageView iv_notice_icon = (ImageView) dlgView.findViewById(R.id.iv_notice_icon);
        Button btn_close_dlg = (Button) dlgView.findViewById(R.id.btn_close_dlg);
        TextView tv_title = (TextView) dlgView.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) dlgView.findViewById(R.id.tv_message);
        Button btn_left = (Button) dlgView.findViewById(R.id.btn_left);
        Button btn_right = (Button) dlgView.findViewById(R.id.btn_right);

        btn_right.setBackgroundResource(R.drawable.shape_btn_enable);

        iv_notice_icon.setImageResource(R.mipmap.ic_notice_popup);
        btn_close_dlg.setVisibility(View.GONE);

        tv_title.setText(title);
        tv_message.setText(content);

        btn_left.setText(left);
        // Left button reports 0. Most callers ignore it, but the profile prompt in initViewData
        // treats 0 as its positive choice.
        btn_left.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(dialog, 0);
        });

        btn_right.setText(right);
        btn_right.setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(dialog, 1);
        });

        dialog.show();
    }

    // 获取对方电话号码
    private void getPhoneNum()
    {
        // onGetPhoneSuccess and onGetPhoneError both close this dialog.
        showProgressDialog(null);
        orderModel.getPhoneNum(orderInfo.getId(), this);
    }

    // 初始化底部按钮等控件
    private void initButton()
    {
        // Views that setButtonContent, showOrderProgress and getStatusNum write to on every status
        // change.
        llStatusButton = (LinearLayout) findViewById(R.id.ll_status_button);
        llRow2 = (LinearLayout) findViewById(R.id.ll_row2);
        llButton1 = (FrameLayout) findViewById(R.id.ll_button1);
        llButton2 = (FrameLayout) findViewById(R.id.ll_button2);
        llButton3 = (FrameLayout) findViewById(R.id.ll_button3);
        llButton4 = (FrameLayout) findViewById(R.id.ll_button4);
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvText3 = (TextView) findViewById(R.id.tv_text3);
        tvText4 = (TextView) findViewById(R.id.tv_text4);
        rlMessageDetail = (RelativeLayout) findViewById(R.id.rl_message_detail);
        tvHeaderStatusText = (TextView) findViewById(R.id.tv_header_status_text);
        tvHeaderMessage = (TextView) findViewById(R.id.tv_header_message);
        tvTextview1 = (TextView) findViewById(R.id.tv_textView1);
        tvTextview2 = (TextView) findViewById(R.id.tv_textView2);
        tvTextview3 = (TextView) findViewById(R.id.tv_textView3);
        tvTextview4 = (TextView) findViewById(R.id.tv_textView4);
        tvTextview5 = (TextView) findViewById(R.id.tv_textView5);
        imgOrderView1 = (ImageView) findViewById(R.id.img_order_view1);
        imgOrderView2 = (ImageView) findViewById(R.id.img_order_view2);
        imgOrderView3 = (ImageView) findViewById(R.id.img_order_view3);
        imgOrderView4 = (ImageView) findViewById(R.id.img_order_view4);
        imgOrderView5 = (ImageView) findViewById(R.id.img_order_view5);
        rlPoint2 = (RelativeLayout) findViewById(R.id.rl_point2);
        rlPoint3 = (RelativeLayout) findViewById(R.id.rl_point3);
        rlPoint4 = (RelativeLayout) findViewById(R.id.rl_point4);
    }

    @Override
    public void onOrderMsgSuccess(OrderMessageBean bean)
    {
        // A null reply only shows a toast. A reply with an error is passed to RequestError. This
        // callback does not close the progress dialog.
        if (bean == null)
        {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (bean.getError() == null)
        {
            // The first message becomes the header line, and for video orders it is also the
            // result line. The stored list is replaced only when the reply has messages, so an
            // empty reply hides the header but keeps the old list.
            if (bean.getData() != null && bean.getData() != null && bean.getData().size() > 0)
            {
                tvHeaderMessage.setVisibility(View.VISIBLE);
                tvHeaderMessage.setText(bean.getData().get(0).getContent());
                if (isVideoOrder()) {
                    orderResult.setText(bean.getData().get(0).getContent());
                }
                messageList = bean.getData();
            } else
            {
                tvHeaderMessage.setVisibility(View.INVISIBLE);
            }
        } else
        {
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onOrderMsgError(VolleyError error)
    {
        // Network failures only show the Volley error message.
        ToastManager.showLongToast(error.getMessage());
    }

    @Override
    public void onGetPhoneSuccess(OrderPhoneBean bean)
    {
        closeProgressDialog();
        if (bean == null)
        {
            ToastManager.showLongToast("获取电话号码出错！");
            return;
        }
        if (bean.getError() == null)
        {
            if (StringUtils.isNotNullOrEmpty(bean.getData().getPhone()))
            {
                if (!PreferencesSaver.getBooleanAttr("showed_virtual_telephone"))
                {
                    showVirtualTelephoneDialog(bean.getData().getPhone());
                } else
                {
                    showCallDialog(bean.getData().getPhone());
                }
            }
        } else
        {
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onGetPhoneError()
    {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * The dialog cannot be cancelled, so it closes only through the "know" button. That button
     * sets the preference so the explanation is not shown again, then opens the call dialog.
     */
    private void showVirtualTelephoneDialog(final String phoneNum)
    {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_virtual_telephone))
                .setContentBackgroundResource(R.color.transparent).setGravity(Gravity.CENTER)
                .setContentWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT).setCancelable(false)
                .create();
        TextView tvPhoneNum = (TextView) dialog.findViewById(R.id.phone_num);
        tvPhoneNum.setText(phoneNum);
        View.OnClickListener onClickListener = view -> {
            // 将全局的flag变为true
            PreferencesSaver.setBooleanAttr("showed_virtual_telephone", true);
            showCallDialog(phoneNum);
            dialog.dismiss();
        };
        dialog.findViewById(R.id.know).setOnClickListener(onClickListener);
        dialog.show();
    }

    private void showCallDialog(final String phoneNum)
    {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // place the call.
        DialogUtils.createDialog(currentActivity, phoneNum, "", "呼叫", "取消",
                false, view -> {
                    Intent callPhoneIntent = new Intent();
                    callPhoneIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    callPhoneIntent.setAction(Intent.ACTION_DIAL);
                    callPhoneIntent.setData(Uri.parse("tel:" + phoneNum));
                    startActivity(callPhoneIntent);
                });
    }

    @Override
    public void onStatusSuccess(OrderStatus bean)
    {
        closeProgressDialog();
        if (bean == null)
        {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (bean.getError() == null)
        {
            TabHostMainActivity.refreshOrderList = true;
            // "appealing" triggers a full refetch rather than a local redraw, because the refund
            // panel needs server-side refund data.
            if ("appealing".equals(bean.getData().getStatus()))
            {
                orderModel.getOrderDetails(orderId, this);
            } else
            {
                // The met flags returned by the server are copied before redrawing, because the
                // "commenting" buttons and labels depend on both sides' met flags.
                if (bean.getData().getMet() != null)
                {
                    orderInfo.setMet(bean.getData().getMet());
                }
                // Passes type 1, so in "refunding" the creator gets the single chat button rather
                // than the revoke and edit options.
                setButtonContent(bean.getData().getStatus(), 1);
                statusStr = bean.getData().getStatus();
                if (orderInfo != null)
                {
                    orderInfo.setStatus(statusStr);
                }
                // 更新本地的订单计数
                if ("cancel".equals(statusStr) || "refused".equals(statusStr)
                        || "commenting".equals(statusStr)
                        || "refunded".equals(statusStr))
                {
                    if ("commenting".equals(statusStr))
                    {
                        PreferencesSaver.setBooleanAttr("order_commenting", true);
                    } else
                    {
                        PreferencesSaver.setBooleanAttr("order_done", true);
                    }
                    int orderOngoingCount = PreferencesSaver
                            .getIntAttr("order_ongoing_count");
                    // The count never drops below zero. For example, 3 becomes 2 and unread counts
                    // are refetched, while 0 is left alone.
                    if (PreferencesSaver.getIntAttr("order_ongoing_count") > 0)
                    {
                        PreferencesSaver.setIntAttr("order_ongoing_count", orderOngoingCount - 1);
                        UnreadUtils.fetchUnread();
                    }
                }

            }
        } else
        {
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    /**
     * 设置底部状态按钮数量和名字以及点击事件
     */
    private void setButtonContent(String status, int type)
    {
        showOrderProgress(status);
        int num = showButtonNum(status, type);
        // showButtonNum returns 1 to 4. With 3 or 4 buttons, the second row llRow2 is shown as
        // well.
        switch (num)
        {
            case 1:
                llStatusButton.setVisibility(View.VISIBLE);
                llRow2.setVisibility(View.GONE);
                llButton1.setVisibility(View.VISIBLE);
                llButton2.setVisibility(View.GONE);
                llButton3.setVisibility(View.GONE);
                llButton4.setVisibility(View.GONE);
                break;
            case 2:
                llStatusButton.setVisibility(View.VISIBLE);
                llRow2.setVisibility(View.GONE);
                llButton1.setVisibility(View.VISIBLE);
                llButton2.setVisibility(View.VISIBLE);
                llButton3.setVisibility(View.GONE);
                llButton4.setVisibility(View.GONE);
                break;
            case 3:
                llStatusButton.setVisibility(View.VISIBLE);
                llRow2.setVisibility(View.VISIBLE);
                llButton1.setVisibility(View.VISIBLE);
                llButton2.setVisibility(View.VISIBLE);
                llButton3.setVisibility(View.VISIBLE);
                llButton4.setVisibility(View.GONE);
                break;
            case 4:
                llStatusButton.setVisibility(View.VISIBLE);
                llRow2.setVisibility(View.VISIBLE);
                llButton1.setVisibility(View.VISIBLE);
                llButton2.setVisibility(View.VISIBLE);
                llButton3.setVisibility(View.VISIBLE);
                llButton4.setVisibility(View.VISIBLE);
                break;
            default:
                llStatusButton.setVisibility(View.GONE);
                break;
        }
        tvText1.setTextColor(ContextCompat.getColor(this, R.color.light_black_txt));
        tvText2.setTextColor(ContextCompat.getColor(this, R.color.light_black_txt));
        tvText3.setTextColor(ContextCompat.getColor(this, R.color.light_black_txt));
        tvText4.setTextColor(ContextCompat.getColor(this, R.color.light_black_txt));
        // The third button is reset to white each time. Only "pending" and "paying" make it yellow
        // to highlight accept, chat or pay.
        llButton3.setBackgroundResource(R.drawable.shadow_white);
        // Defaults: action 0, which tagClick ignores, an empty caption and the cancel icon. A
        // status that matches none of the branches keeps these. The branches test different
        // strings, so at most one of them applies.
        int actionOne = 0, actionTwo = 0, actionThree = 0, actionFour = 0, imageOne = R.mipmap.order_cancel, imageTwo = R.mipmap.order_cancel, imageThree = R.mipmap.order_cancel, imageFour = R.mipmap.order_cancel;
        String textOne = "", textTwo = "", textThree = "", textFour = "";
        // Creator: cancel (1), edit (3), chat (4). Invited side: refuse (2), chat (4), accept (5).
        // The first button keeps the default cancel icon in both cases.
        if ("pending".equals(status))
        {
            textOne = isMyself ? "取消预约" : "拒绝预约";
            actionOne = isMyself ? 1 : 2;
            textTwo = isMyself ? "修改预约信息" : "聊天";
            actionTwo = isMyself ? 3 : 4;
            imageTwo = isMyself ? R.mipmap.order_edit : R.mipmap.order_chat;
            textThree = isMyself ? "聊天" : "接受预约";
            imageThree = isMyself ? R.mipmap.order_chat : R.mipmap.order_accept;
            actionThree = isMyself ? 4 : 5;
            llButton3.setBackgroundResource(R.drawable.shadow_yellow);
        }
        // The same three actions are set for both sides, but showButtonNum gives the invited side
        // only 2 buttons, so the pay button stays hidden for them.
        if ("paying".equals(status))
        {
            textOne = "取消预约";
            actionOne = 1;
            textTwo = "聊天";
            actionTwo = 4;
            imageTwo = R.mipmap.order_chat;
            textThree = "去付款";
            actionThree = 6;
            imageThree = R.mipmap.order_pay;
            llButton3.setBackgroundResource(R.drawable.shadow_yellow);
        }
        // Creator: apply for refund (7), confirm done (8), phone (9), chat (4). Invited side:
        // cancel (1), arrived (8), phone (9), chat (4).
        if ("meeting".equals(status))
        {
            textOne = isMyself ? "申请退款" : "取消预约";
            actionOne = isMyself ? 7 : 1;
            imageOne = isMyself ? R.mipmap.order_refund : R.mipmap.order_cancel;
            textTwo = isMyself ? "确认完成" : "已到达";
            actionTwo = 8;
            imageTwo = R.mipmap.order_meeting;
            textThree = "电话";
            actionThree = 9;
            imageThree = R.mipmap.order_phone;
            textFour = "聊天";
            actionFour = 4;
            imageFour = R.mipmap.order_chat;
        }
        if ("cancel".equals(status))
        {
            textOne = "聊天";
            actionOne = 4;
            imageOne = R.mipmap.order_chat;
        }
        // Creator on a first attempt: revoke (14), then edit refund (17) if fully paid, then chat.
        // Creator on a later attempt: chat only. Other side: agree (10), refuse (11 if fully paid,
        // else 23), chat.
        if ("refunding".equals(status))
        {
            if (isMyself)
            {
                if (type == 0)
                {
                    if (isPayAll)
                    {
                        actionOne = 14;
                        textOne = "撤销退款申请";
                        textTwo = "修改退款申请";
                        textThree = "聊天";
                        actionOne = 14;
                        actionTwo = 17;
                        actionThree = 4;
                        imageOne = R.mipmap.order_refund;
                        imageTwo = R.mipmap.order_edit;
                        imageThree = R.mipmap.order_chat;
                    } else
                    {

                        actionOne = 14;
                        textOne = "撤销退款申请";
                        textTwo = "聊天";
                        actionTwo = 4;
                        imageOne = R.mipmap.order_refund;
                        imageTwo = R.mipmap.order_chat;
                    }
                } else
                {

                    actionOne = 4;
                    textOne = "聊天";
                    imageOne = R.mipmap.order_chat;
                }
            } else
            {
                textTwo = "拒绝退款";
                textThree = "聊天";
                actionOne = 10;
                actionTwo = isPayAll ? 11 : 23;
                actionThree = 4;
                imageOne = R.mipmap.order_accept;
                imageTwo = R.mipmap.order_cancel;
                imageThree = R.mipmap.order_chat;
                textOne = "同意退款";
            }
        }
        // Ended or waiting for arbitration: chat is the only action.
        if ("refused".equals(status) || "refusedRefund".equals(status)
                || "refunded".equals(status) || "appealing".equals(status)
                || "refundHanding".equals(status))
        {
            actionOne = 4;
            textOne = "聊天";
            imageOne = R.mipmap.order_chat;
        }
        // The comment action (12) is offered only once both met flags are true. Otherwise the
        // third button shows a waiting caption with action 0, so tapping it does nothing.
        if ("commenting".equals(status))
        {
            if (orderInfo.getMet() != null && orderInfo.getMet().isTo() && orderInfo.getMet().isFrom())
            {
                actionOne = 9;
                actionTwo = 4;
                actionThree = 12;
                actionFour = 0;
                imageOne = R.mipmap.order_phone;
                imageTwo = R.mipmap.order_chat;
                imageThree = R.mipmap.order_comment;
                imageFour = R.mipmap.order_cancel;
                textOne = "电话";
                textTwo = "聊天";
                textThree = "待评价";
                textFour = "";
            } else
            {
                actionOne = 9;
                actionTwo = 4;
                actionThree = 0;
                actionFour = 0;
                imageOne = R.mipmap.order_phone;
                imageTwo = R.mipmap.order_chat;
                imageThree = R.mipmap.order_comment;
                imageFour = R.mipmap.order_cancel;
                textOne = "电话";
                textTwo = "聊天";
                textThree = "等待对方确认完成";
                textFour = "";
            }
        }
        // Action 13 has no case in tagClick, so the "已评价" button only displays state.
        if ("commented".equals(status))
        {
            actionOne = 9;
            actionTwo = 4;
            actionThree = 13;
            actionFour = 0;
            imageOne = R.mipmap.order_phone;
            imageTwo = R.mipmap.order_chat;
            imageThree = R.mipmap.order_comment;
            imageFour = R.mipmap.order_cancel;
            textOne = "电话";
            textTwo = "聊天";
            textThree = "已评价";
            textFour = "";
        }
        // Tags are written last as autoboxed Integers. onClick casts them back when a button is
        // tapped.
        tvText1.setText(textOne);
        setTextViewLeftImage(tvText1, imageOne);
        llButton1.setTag(actionOne);
        tvText2.setText(textTwo);
        setTextViewLeftImage(tvText2, imageTwo);
        llButton2.setTag(actionTwo);
        tvText3.setText(textThree);
        setTextViewLeftImage(tvText3, imageThree);
        llButton3.setTag(actionThree);
        tvText4.setText(textFour);
        setTextViewLeftImage(tvText4, imageFour);
        llButton4.setTag(actionFour);
    }

    /**
     * 显示邀约订单进度图片
     */
    private void showOrderProgress(String status)
    {
        int num = getStatusNum(status);
        imgOrderView1.setImageResource(R.mipmap.order_header_black);
        imgOrderView2.setImageResource(R.mipmap.order_header_black);
        imgOrderView3.setImageResource(R.mipmap.order_header_black);
        imgOrderView4.setImageResource(R.mipmap.order_header_black);
        imgOrderView5.setImageResource(R.mipmap.order_header_black);

        //显示退款的景象
        if ("appealing".equals(status) || "refundHanding".equals(status)
                || "refunding".equals(status) || "refusedRefund".equals(status)
                || "refunded".equals(status))
        {
            setTitleBarView(true, "退款详情", true);
            tvTextview1.setText("提交申请");
            tvTextview3.setText("处理中");
            tvTextview5.setText("处理结果");

            tvTextview2.setVisibility(View.GONE);
            tvTextview3.setVisibility(View.VISIBLE);
            tvTextview4.setVisibility(View.GONE);

            rlPoint2.setVisibility(View.GONE);
            rlPoint3.setVisibility(View.VISIBLE);
            rlPoint4.setVisibility(View.GONE);

            if ("refusedRefund".equals(status) || "refunded".equals(status))
            {
                imgOrderView1.setImageResource(R.mipmap.order_header_black);
                imgOrderView3.setImageResource(R.mipmap.order_header_black);
                imgOrderView5.setImageResource(R.mipmap.order_header_yellow);
            } else
            {
                imgOrderView1.setImageResource(R.mipmap.order_header_black);
                imgOrderView3.setImageResource(R.mipmap.order_header_yellow);
                imgOrderView5.setImageResource(R.mipmap.order_header_black);
            }

        } else
        {
            // Stage numbers map to dots, with dot 3 skipped: 1 to dot 1, 2 to dot 2, 3 to dot 4, 4
            // to dot 5. "meeting" returns 3, so dot 4 turns yellow. Stage 0 leaves every dot
            // black.
            switch (num)
            {
                case 1:
                    imgOrderView1.setImageResource(R.mipmap.order_header_yellow);
                    break;
                case 2:
                    imgOrderView2.setImageResource(R.mipmap.order_header_yellow);
                    break;
                case 3:
                    imgOrderView4.setImageResource(R.mipmap.order_header_yellow);
                    break;
                case 4:
                    imgOrderView5.setImageResource(R.mipmap.order_header_yellow);
                    break;
            }
        }
    }

    /**
     * 根据订单状态、是否是本人触发、是否已收款、退款次数、显示底部按钮的数量
     */
    private int showButtonNum(String status, int applyDrawbackTime)
    {
        int number = 2;
        if ("pending".equals(status))
        {
            number = 3;
        } else if ("paying".equals(status) && isMyself)
        {
            number = 3;
        } else if ("meeting".equals(status))
        {
            number = 4;
        } else if ("refusedRefund".equals(status) || "refunded".equals(status)
                || "cancel".equals(status)
                || "refused".equals(status))
        {
            number = 1;
        } else if ("appealing".equals(status) || "refundHanding".equals(status))
        {
            number = 1;
        } else if ("refunding".equals(status) && isMyself)
        {
            // 退款次数 0:第一次，1:第二次
            if (applyDrawbackTime == 0)
            {
                if (isPayAll)
                {
                    number = 3;
                } else
                {
                    number = 2;
                }
            } else
            {
                number = 1;
            }

        } else if ("refunding".equals(status) && !isMyself)
        {
            number = 3;
        } else if ("commenting".equals(status))
        {
            number = 3;
        } else if ("commented".equals(status))
        {
            number = 3;
        }
        return number;
    }

    /**
     * 设置drawableLeft
     */
    private void setTextViewLeftImage(TextView textView, int resId)
    {
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height. Passing null for the other positions clears any top, right or bottom
        // drawable on the view.
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 根据订单的不同状态、其对应的订单阶段和头部标题数字显示、已接受标题
     */
    private int getStatusNum(String status)
    {
        int number = 0;
        if ("pending".equals(status))
        {
            number = 1;
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_time);
            tvHeaderStatusText.setText("待接受");
        } else if ("cancel".equals(status))
        {
            number = 0;
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_time);
            tvHeaderStatusText.setText("已结束");
        } else if ("refused".equals(status))
        {
            number = 0;
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("已结束");
        } else if ("paying".equals(status))
        {
            number = 2;
            tvTextview1.setText("已接受");
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("待付款");
        } else if ("meeting".equals(status))
        {
            number = 3;
            tvTextview1.setText("已接受");
            tvTextview2.setText("已付款");
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_meet);
            // When the invited side has confirmed meeting, the label changes from waiting to
            // meeting in progress. This reads orderInfo, so an order must be loaded.
            if (orderInfo.getMet() != null && orderInfo.getMet().isTo())
            {
                tvTextview4.setText("见面中");
                tvHeaderStatusText.setText("见面中");
            } else
            {
                tvHeaderStatusText.setText("待见面");
            }

        } else if ("commenting".equals(status))
        {
            number = 3;
            tvTextview1.setText("已接受");
            tvTextview2.setText("已付款");
            // "commenting" moves to stage 4 only when both met flags are true. Otherwise it shows
            // meeting in progress at stage 3.
            if (orderInfo.getMet() != null && orderInfo.getMet().isTo() && orderInfo.getMet().isFrom())
            {
                tvTextview4.setText("已见面");
                number = 4;
                setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_commit);
                tvHeaderStatusText.setText("待评价");

            } else
            {
                setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_meet);
                tvTextview4.setText("见面中");
                tvHeaderStatusText.setText("见面中");

            }
        } else if ("commented".equals(status))
        {
            number = 0;
            tvTextview1.setText("已接受");
            tvTextview2.setText("已付款");
            tvTextview4.setText("已见面");
            tvTextview5.setText("已评价");
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_commit);
            tvHeaderStatusText.setText("已评价");
        } else if ("appealing".equals(status))
        {
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("申诉中");
            number = 0;
        } else if ("refunding".equals(status))
        {
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("申请退款");
            number = 0;
        } else if ("refundHanding".equals(status))
        {
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("同意退款");
            number = 0;
        } else if ("refusedRefund".equals(status))
        {
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("拒绝退款");
            number = 0;
        } else if ("refunded".equals(status))
        {
            setTextViewLeftImage(tvHeaderStatusText, R.mipmap.order_header_payment);
            tvHeaderStatusText.setText("已退款");
            number = 0;
        }
        return number;
    }

    @Override
    public void onStatusError()
    {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1:
                // 支付完成
                if (resultCode == 1)
                {
                    TabHostMainActivity.isOrderUpdate = true;
                    // After payment the status is set to "meeting" locally without refetching the
                    // order, and then the messages are reloaded.
                    setButtonContent("meeting", 1);
                    statusStr = "meeting";
                    if (orderInfo != null)
                    {
                        orderInfo.setStatus(statusStr);
                    }
                    orderModel.getOrderMessgae(orderInfo.getId(), this);
                }
                break;
            case 2:
                if (resultCode == 2 && data != null)
                {
                    TabHostMainActivity.isOrderUpdate = true;
                    // "refunding" triggers a full refetch because the refund panel needs fresh
                    // server data. Other statuses redraw locally with type 1, which hides the
                    // first-attempt refund options.
                    statusStr = data.getExtras().get("STATUS").toString();
                    if ("refunding".equals(statusStr))
                    {
                        showProgressDialog("正在获取邀约详情...");
                        orderModel.getOrderDetails(orderId, this);
                    } else
                    {
                        setButtonContent(statusStr, 1);
                    }
                    orderModel.getOrderMessgae(orderInfo.getId(), this);
                }
                break;
            case 3:
                if (resultCode == 3)
                {
                    TabHostMainActivity.isOrderUpdate = true;
                    // After commenting, the buttons show the commented state locally and the
                    // messages are reloaded.
                    setButtonContent("commented", 1);
                    statusStr = "commented";
                    orderModel.getOrderMessgae(orderInfo.getId(), this);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK)
                {
                    if (data == null)
                    {
                        return;
                    }
                    // If the extra is missing, the status falls back to "not in blacklist".
                    mBlackStatus = data.getIntExtra("blackStatus",
                            RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChatOrderInfoSuccess(ChatOrderBean data)
    {
        closeProgressDialog();
        if (data == null)
        {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (data.getError() == null)
        {
            if (data.getData() != null)
            {
                orderInfo = data.getData();
                statusStr = orderInfo.getStatus();
                initViewData();
            }
        } else
        {
            RequestError.handleError(currentActivity, data.getError());
        }
    }

    private void initViewData()
    {
        if (orderInfo != null)
        {
            isNeedDeposit = orderInfo.isNeed_deposit();
            // Any non-empty paid_at counts as fully paid.
            isPayAll = StringUtils.isNotNullOrEmpty(orderInfo.getPaid_at());
            isMyself = isMyself();
            if ("pending".equals(statusStr))
            {
                // 如果是被邀约的并且不是第一次就显示
                if (!isMyself && !SpHelper.isFirstOrder())
                {
                    SpHelper.setFirstOrderStatus(true);
                    imgTeach.setVisibility(View.VISIBLE);
                }
            }
            if (isVideoOrder()) {
                videoDetailLayout.setVisibility(View.VISIBLE);
                orderDetailLayout.setVisibility(View.GONE);
                timePlaceLayout.setVisibility(View.GONE);

                orderStatus.setText(orderInfo.getStatusText());
                // In "video_commenting" the creator gets the comment icon and the other side the
                // finished icon. "video_completed" shows finished, and every other status shows
                // the payment icon.
                if ("video_commenting".equals(orderInfo.getStatus())) {
                    if (isMyself) {
                        setTextViewLeftImage(orderStatus, R.mipmap.order_header_commit);
                    } else {
                        setTextViewLeftImage(orderStatus, R.mipmap.ic_order_finshed);
                    }
                } else if ("video_completed".equals(orderInfo.getStatus())) {
                    setTextViewLeftImage(orderStatus, R.mipmap.ic_order_finshed);
                } else {
                    setTextViewLeftImage(orderStatus, R.mipmap.order_header_payment);
                }
            } else {
                videoDetailLayout.setVisibility(View.GONE);
                orderDetailLayout.setVisibility(View.VISIBLE);
                timePlaceLayout.setVisibility(View.VISIBLE);
            }
            // setUserInfoView sets toUserid, which the blacklist lookup at the end of this method
            // needs.
            setOrderInfoView();
            setUserInfoView();

            // 是否显示完善
            if (!PreferencesSaver.getBooleanAttr("DIALOG_INFO_COMPLETE"))
            {
                PreferencesSaver.setBooleanAttr("DIALOG_INFO_COMPLETE", true);
                if (index == 0)
                {
                    if (null != user && user.getHeight() == 0 && user.getWeight() == 0)
                    {
                        showOrderDlg("提示", "完善资料可以提高约见几率", "完善资料", "暂不需要", (dialog, viewId) -> {
                            // The left button of this prompt reports 0 and is the positive choice.
                            // With face photos it opens the profile editor; without them it opens
                            // face capture unless skipping is enabled.
                            if (viewId == 0)
                            {
                                if (user.getFaces() != null && user.getFaces().size() > 0)
                                {
                                    Intent intent = new Intent(appContext, UserEditFragmentActivity.class);
                                    startActivity(intent);
                                } else
                                {
                                    if (!isSkipFaceIDEnable())
                                    {
                                        Intent faceIntent = new Intent(appContext, FaceLivenessExpActivity.class);
                                        FaceUtils.goFace(faceIntent, -1);
                                    }
                                }
                            }
                        });
                    }
                }
            }
            // Video orders hide the normal refund panel. The appeal block appears only when the
            // report has a reason, and its result rows are hidden when there is no check reason.
            if (isVideoOrder()) {
                videoAppealLayout.setVisibility(View.VISIBLE);
                llAppealReason.setVisibility(View.GONE);
                llBackPrice.setVisibility(View.GONE);
                questionMark.setVisibility(View.GONE);
                if (orderInfo.getReport() != null && !TextUtils.isEmpty(orderInfo.getReport().getReason())) {
                    videoAppealLayout.setVisibility(View.VISIBLE);
                    videoAppealReson.setText(orderInfo.getReport().getReason());
                    if (!TextUtils.isEmpty(orderInfo.getReport().getCheck_reason())) {
                        videoAppealResult.setText(orderInfo.getReport().getCheck_reason());
                    } else {
                        videoAppealResult.setVisibility(View.GONE);
                        videoAppealResultStr.setVisibility(View.GONE);
                    }
                } else {
                    videoAppealLayout.setVisibility(View.GONE);
                    findViewById(R.id.split_line).setVisibility(View.GONE);
                }
                llStatusButton.setVisibility(View.VISIBLE);
                llRow2.setVisibility(View.GONE);
                // The first button (comment panel) is shown only to the creator while the video
                // order awaits a comment. The chat button gets tag 4 directly, and buttons 3 and 4
                // are hidden.
                if (OrderInfo.STATUS_VIDEO_COMMENTING.equals(orderInfo.getStatus()) && isMyself) {
                    llButton1.setVisibility(View.VISIBLE);
                    tvText1.setText(R.string.commenting);
                } else {
                    llButton1.setVisibility(View.GONE);
                }
                tvText2.setText(R.string.chat);
                llButton2.setVisibility(View.VISIBLE);
                llButton2.setTag(4);
                llButton3.setVisibility(View.GONE);
                llButton4.setVisibility(View.GONE);
                llButton1.setBackgroundResource(R.drawable.shadow_yellow);
            } else {
                videoAppealLayout.setVisibility(View.GONE);
                questionMark.setVisibility(View.VISIBLE);
                // 根据订单状态确定退款信息的取值方式
                int index = -1;
                String reason = "无";
                // A String switch throws NullPointerException on null, so statusStr must be set
                // here. The detail reply always assigns it before this method runs.
                switch (statusStr) {
                    case "appealing":
                        index = 0;
                        break;
                    case "cancel":
                        index = 1;
                        break;
                    case "refunding":
                        index = 2;
                        break;
                    case "refusedRefund":
                        index = 3;
                        break;
                    case "refundHanding":
                        index = 4;
                        break;
                    case "refunded":
                        index = 5;
                        break;
                    default:
                        break;
                }
                // 设置相关的页面
                switch (index) {
                    case 0://申诉中
                        // 退款理由
                        if (orderInfo.getRefund() != null && StringUtils.isNotNullOrEmpty(orderInfo.getRefund().getRemarks())) {
                            reason = orderInfo.getRefund().getRemarks();
                        }
                        if (orderInfo.getRefund() != null) {
                            appealingAmount = orderInfo.getRefund().getPrice();
                        }
                        break;
                    case 1:
                        setTitle("退款详情");
                        if (orderInfo.getRefund() != null && StringUtils.isNotNullOrEmpty(orderInfo.getRefund().getRemarks())) {
                            reason = orderInfo.getRefund().getRemarks();
                        } else if (orderInfo.getAppeal() != null && StringUtils.isNotNullOrEmpty(orderInfo.getAppeal().getRemarks())) {
                            reason = orderInfo.getAppeal().getRemarks();

                        }
                        appealingAmount = orderInfo.getDeposit();
                        break;
                    case 2:
                    case 3:
                        setTitle("退款详情");
                        if (orderInfo.getRefund() != null && StringUtils.isNotNullOrEmpty(orderInfo.getRefund().getRemarks())) {
                            reason = orderInfo.getRefund().getRemarks();
                        } else if (orderInfo.getAppeal() != null && StringUtils.isNotNullOrEmpty(orderInfo.getAppeal().getRemarks())) {
                            reason = orderInfo.getAppeal().getRemarks();
                        }
                        if (orderInfo.getRefund() != null) {
                            appealingAmount = orderInfo.getRefund().getPrice();
                        }
                        break;
                    case 4:
                        if (orderInfo.getRefund() != null && StringUtils.isNotNullOrEmpty(orderInfo.getRefund().getRemarks())) {
                            reason = orderInfo.getRefund().getRemarks();
                        }
                        if (orderInfo.getRefund() != null) {
                            appealingAmount = orderInfo.getRefund().getAmount();
                        }
                        break;
                    case 5:
                        setTitle("退款详情");
                        if (orderInfo.getRefund() != null && StringUtils.isNotNullOrEmpty(orderInfo.getRefund().getRemarks())) {
                            reason = orderInfo.getRefund().getRemarks();
                        } else if (orderInfo.getAppeal() != null && StringUtils.isNotNullOrEmpty(orderInfo.getAppeal().getRemarks())) {
                            reason = orderInfo.getAppeal().getRemarks();
                        }
                        if (orderInfo.getRefund() != null) {
                            appealingAmount = orderInfo.getRefund().getAmount();
                        }
                        break;
                    default:
                        appealingAmount = 0.0;
                        break;
                }
                // Fills the payment-status line before the refund panel is decided.
                orderStatusInfo(statusStr);
                // The refund panel is shown for refund statuses and also for orders cancelled
                // after being accepted (isRefundDeposit).
                if ("appealing".equals(statusStr)
                        || "refunding".equals(statusStr)
                        || "refusedRefund".equals(statusStr)
                        || "refundHanding".equals(statusStr)
                        || "refunded".equals(statusStr)
                        || isRefundDeposit()) {
                    setAppealingStatusView(statusStr, reason, appealingAmount);
                }
                //查看证据
                if ("appealing".equals(statusStr)
                        || "refunding".equals(statusStr)
                        || "refusedRefund".equals(statusStr)
                        || "refundHanding".equals(statusStr)
                        || "refunded".equals(statusStr)) {
                    try {
                        String content = orderInfo.getRefund().getRemarks();
                        List<String> refusePhotos = orderInfo.getRefund().getRefuse_photos();
                        if (!TextUtils.isEmpty(content)) {
                            tvReviewEvidence.setVisibility(View.VISIBLE);
                            if (isMyself) {
                                if (refusePhotos != null && !refusePhotos.isEmpty()) {
                                    tvReviewEvidence.setText("查看双方证据");
                                } else {
                                    tvReviewEvidence.setText("查看我方证据");
                                }
                            } else {
                                if (refusePhotos != null && !refusePhotos.isEmpty()) {
                                    tvReviewEvidence.setText("查看双方证据");
                                } else {
                                    if (!"取消约会".equals(content)) {
                                        tvReviewEvidence.setText("查看对方证据");
                                    } else {
                                        tvReviewEvidence.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            tvReviewEvidence.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        tvReviewEvidence.setVisibility(View.GONE);
                    }
                }
                // The server's refund-cancel count acts as the attempt count, so the creator sees
                // revoke and edit only while it is 0.
                setButtonContent(statusStr, orderInfo.getCancel_refund_times());
            }
            // The reply arrives in onOrderMsgSuccess, which fills the header message and
            // messageList.
            orderModel.getOrderMessgae(orderInfo.getId(), this);
            // The asynchronous lookup updates mBlackStatus on success. Errors are ignored, so the
            // previous value stays.
            RongIMClient.getInstance().getBlacklistStatus(toUserid, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {

                @Override
                public void onSuccess(RongIMClient.BlacklistStatus status) {
                    mBlackStatus = status.getValue();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }

            });
        }
    }

    /**
     * 判断订单的状态
     *
     * @param status 订单状态
     */
    private void orderStatusInfo(String status) {
        // Clears the previous click handler first, so the help-page link only remains in the
        // branches that set it again.
        payStatus.setOnClickListener(null);
        int refundedStatus = -1;
        // When the order carries no refund object, the refund amounts read as zero.
        String refundAmountPaid = orderInfo.getRefund() != null ? orderInfo.getRefund().getPrice() + "" : "0";
        double refundAmountAppealing = orderInfo.getRefund() != null ? orderInfo.getRefund().getAmount() : 0;
        double refundAmountApply = orderInfo.getDeposit();

        payStatus.setText("");
        switch (status) {
            case "commented":
                refundedStatus = 4;
                break;
            case "cancel":
                refundedStatus = 0;
                break;
            case "refunded":
                refundedStatus = 5;
                break;
            case "refusedRefund":
                refundedStatus = 3;
                break;
            case "commenting":
                //付款完成
                refundedStatus = 2;
                break;
            case "refused":
                refundedStatus = 1;
                break;
        }

        switch (refundedStatus) {
            case 0://无
                payStatus.setOnClickListener(null);
                payStatus.setText("");
                paymentRightIcon.setVisibility(View.GONE);
                break;
            case 1://已拒绝, 已退款
                if (isMyself) {
                    // The refund price string is parsed back into a double for formatting, so a
                    // price of 50.0 reads as "50.0" and parses to 50.0. Without a refund object
                    // the string is "0".
                    payStatus.setText(StringUtils.getDoubleString(Double.parseDouble(refundAmountPaid)) + "元已退回钱包");
                } else {
                    payStatus.setText(StringUtils.getDoubleString(Double.parseDouble(refundAmountPaid)) + "元已退回对方钱包");
                }
                paymentRightIcon.setVisibility(View.GONE);
                break;
            case 2:
                // While the status text still equals "见面中", the guarantee notice and help link are
                // shown. Otherwise the line says the funds were transferred, worded for each side.
                if ("见面中".equals(orderInfo.getStatusText())) {
                    payStatus.setText(getString(R.string.payment_proguard_ing));
                    paymentRightIcon.setVisibility(View.VISIBLE);
                    payStatus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens a full-screen web view at a fixed help-page address.
                            Intent intentWeb = new Intent(appContext, RentMeWebViewFull.class);
                            intentWeb.putExtra("WEB_URL", "http://static.example/helper/zurengonglue/pingtaidanbao.html");
                            startActivity(intentWeb);
                        }
                    });
                } else {
                    if (isMyself) {
                        payStatus.setText("已转入对方钱包");
                    } else {
                        payStatus.setText("已转入您的钱包");
                    }
                    paymentRightIcon.setVisibility(View.GONE);
                }
                break;
            case 3://拒绝退款
            case 4://已评价
                if (isMyself) {
                    payStatus.setText("已转入对方钱包");
                } else {
                    payStatus.setText("已转入您的钱包");
                }
                paymentRightIcon.setVisibility(View.GONE);
                break;
            case 5://已退款
                // tag is true when any part of the refund-text chain is missing, and the &&
                // short-circuit then skips reading getResponse. Only the creator's wording differs
                // between the two branches.
                boolean tag = orderInfo == null
                        || orderInfo.getRefund() == null
                        || orderInfo.getRefund().getRefundTexts() == null
                        || orderInfo.getRefund().getRefundTexts().getUser() == null;
                if (!tag && "你选择自己责任退款".equals(orderInfo.getRefund().getRefundTexts().getUser().getResponse())) {
                    if (isMyself) {
                        payStatus.setText(StringUtils.getDoubleString(refundAmountAppealing) + "元已退回您的钱包");
                    } else {
                        payStatus.setText(StringUtils.getDoubleString(refundAmountAppealing) + "元已退回对方钱包");
                    }
                } else {
                    if (isMyself) {
                        payStatus.setText(StringUtils.getDoubleString(refundAmountAppealing) + "元已退回钱包");
                    } else {
                        payStatus.setText(StringUtils.getDoubleString(refundAmountAppealing) + "元已退回对方钱包");
                    }
                }
                paymentRightIcon.setVisibility(View.GONE);
                break;
            default://安全提示
                payStatus.setText(getString(R.string.payment_proguard_ing));
                paymentRightIcon.setVisibility(View.VISIBLE);
                payStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentWeb = new Intent(appContext, RentMeWebViewFull.class);
                        intentWeb.putExtra("WEB_URL", "http://static.example/helper/zurengonglue/pingtaidanbao.html");
                        startActivity(intentWeb);
                    }
                });
                break;
        }
    }

    // 是否是订单的自己
    private boolean isMyself()
    {
        String myId = PreferencesSaver.getStringAttr("user_id");
        return orderInfo.getFrom().getUid().equals(myId);
    }

    /**
     * 设置订单信息的View
     */
    private void setOrderInfoView()
    {
        // The creator of a video order sees the total with the coin suffix. Otherwise the creator
        // sees total plus wechat_price when wechat service is on, or total plus xdfPrice, and the
        // other side sees the bare total. For example, a total of 200 with wechat price 20 shows
        // "¥ 220" to the creator.
        tvOrderid.setText(orderInfo.getId());
        if (isVideoOrder() && isMyself) {
            tvTotalprice.setText(StringUtils.getDoubleString(orderInfo.getTotalPrice()) + getString(R.string.mcoin));
        } else {
            double price = orderInfo.isWechat_service() && isMyself ? orderInfo.getTotalPrice() + orderInfo.getWechat_price() : orderInfo.getTotalPrice() + (isMyself ? orderInfo.getXdfPrice() : 0);
            tvTotalprice.setText("\u00A5 " + StringUtils.getDoubleString(price));
        }
        tvSkill.setText("主题:" + orderInfo.getSkill().getName() + " /" + orderInfo.getHours_text());
        // The distance label keeps its layout text when the server sends no distance.
        if (StringUtils.isNotNullOrEmpty(orderInfo.getDistance()))
        {
            tvDistance.setText(orderInfo.getDistance());
        }
        try
        {
            // Past-date orders show the server's exceed text and hide the first time line. A parse
            // failure is swallowed and leaves the earlier text.
            if (orderInfo.isExceed_dated_at())
            {
                tvTime2.setText(orderInfo.getExceed_dated_at_show());
                tvTime.setVisibility(View.GONE);
            } else
            {
                tvTime2.setText(orderInfo.getDated_at_text2());
                tvTime.setText(DateUtils.getTimeCHN(DateUtils.ConverToDate(orderInfo.getDated_at())));
            }
        } catch (Exception e)
        {

        }
        tvAddress.setText(orderInfo.getAddress());
    }

    /**
     * 设置订单用户信息的view
     */
    private void setUserInfoView()
    {
        if (isMyself)
        {
            if (orderInfo.getTo() != null)
            {
                tvNickname.setText(orderInfo.getTo().getNickname());
                toUserid = orderInfo.getTo().getUid();

                if (StringUtils.isNotNullOrEmpty(orderInfo.getTo().getAvatar()))
                {
                    String avatarUrl = orderInfo.getTo().getAvatar();
                    // While the new avatar's manual status is 1 and an old avatar exists, the old
                    // avatar is shown.
                    if (orderInfo.getTo().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(orderInfo.getTo().getOld_avatar()))
                    {
                        avatarUrl = orderInfo.getTo().getOld_avatar();
                    }
                    ImageLoadUtil.getInstance().loadImageWithUrl(appContext, imgPhoto, avatarUrl, R.mipmap.default_photo,
                            R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                }

                try
                {
                    // Any missing link in the verification chain raises NullPointerException,
                    // which hides the badge. An empty reason leaves the badge visibility
                    // unchanged.
                    String userReason = orderInfo.getTo().getWeibo().getVerified_reason();
                    if (!TextUtils.isEmpty(userReason))
                    {
                        tvV.setText(getString(R.string.authentication, userReason));
                        ivV.setVisibility(View.VISIBLE);
                        tvV.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e)
                {
                    tvV.setVisibility(View.GONE);
                    ivV.setVisibility(View.GONE);
                }
                // Verified real-name users get an ID-card icon on the right of the nickname. The
                // left slot stays free for other drawables.
                boolean authen = FaceUtils.isAuthentication(orderInfo.getTo().getRealname(), orderInfo.getTo().getRealname_abroad());
                if (authen)
                {
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_id_card);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNickname.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else
        {
            if (orderInfo.getFrom() != null)
            {
                tvNickname.setText(orderInfo.getFrom().getNickname());
                toUserid = orderInfo.getFrom().getUid();

                if (StringUtils.isNotNullOrEmpty(orderInfo.getFrom().getAvatar()))
                {
                    String avatarUrl = orderInfo.getFrom().getAvatar();
                    if (orderInfo.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(orderInfo.getFrom().getOld_avatar()))
                    {
                        avatarUrl = orderInfo.getFrom().getOld_avatar();
                    }
                    ImageLoadUtil.getInstance().loadImageWithUrl(appContext, imgPhoto, avatarUrl, R.mipmap.default_photo,
                            R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                }

                try
                {
                    // The same rules apply to the "from" user: a missing chain hides the badge,
                    // and a non-empty reason shows it.
                    String userReason = orderInfo.getFrom().getWeibo().getVerified_reason();
                    if (!TextUtils.isEmpty(userReason))
                    {
                        tvV.setText(getString(R.string.authentication, userReason));
                        tvV.setVisibility(View.VISIBLE);
                        ivV.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e)
                {
                    tvV.setVisibility(View.GONE);
                    ivV.setVisibility(View.GONE);
                }

                boolean authen = FaceUtils.isAuthentication(orderInfo.getFrom().getRealname(), orderInfo.getFrom().getRealname_abroad());
                if (authen)
                {

                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_id_card);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNickname.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
    }

    /**
     * A cancelled order that had been accepted (accepted_at non-empty) counts as a deposit refund
     * and gets the refund panel.
     */
    private boolean isRefundDeposit()
    {
        return "cancel".equals(statusStr) && !TextUtils.isEmpty(orderInfo.getAcceptedAt());
    }

    // 设置申诉状态的界面
    private void setAppealingStatusView(String status, String reason, double amount)
    {
        llAppealReason.setVisibility(View.VISIBLE);
        llBackPrice.setVisibility(View.VISIBLE);
        if (isRefundDeposit())
        {
            reason = orderInfo.getRefund().getRemarks();
        }
        if ("appealing".equals(status))
        {
            tvAppealReason.setText("申诉理由：" + reason);
        } else
        {
            if (StringUtils.isNotNullOrEmpty(reason))
            {
                tvAppealReason.setText("退款理由：" + reason);
            } else
            {
                tvAppealReason.setText("退款理由:  无");
            }
        }
        // The amount is formatted by StringUtils.getDoubleString and followed by the currency
        // unit.
        tvDrawbackPrice.setText("退款金额：" + StringUtils.getDoubleString(amount) + "元");
        try
        {
            // The creator sees the user-side responsibility texts and the other side sees the
            // talent-side texts. A missing link throws NullPointerException before the rows are
            // made visible, so they stay as laid out.
            if (isMyself)
            {
                tvRefundResponsibility.setText("退款责任：" + orderInfo.getRefund().refundTexts.user.response);
                tvRefundStatement.setText(orderInfo.getRefund().refundTexts.user.statementDetail);
            } else
            {
                tvRefundResponsibility.setText("退款责任：" + orderInfo.getRefund().refundTexts.talent.response);
                tvRefundStatement.setText(orderInfo.getRefund().refundTexts.talent.statementDetail);
            }
            llRefundStatement.setVisibility(View.VISIBLE);
            tvRefundResponsibility.setVisibility(View.VISIBLE);
        } catch (NullPointerException e)
        {

        }
    }

    @Override
    public void onChatOrderInfoError(VolleyError error)
    {
        // Closes the progress dialog opened before the detail request and shows the Volley
        // message.
        closeProgressDialog();
        ToastManager.showLongToast(error.getMessage());
    }

    /**
     * Delivered on the main thread. It reloads only when the event names this screen's order, and
     * events with an empty or different id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChange(OrderEvent event)
    {
        if (!TextUtils.isEmpty(event.orderId) && event.orderId.equals(orderId))
        {
            showProgressDialog("正在获取邀约详情...");
            orderModel.getOrderDetails(orderId, this);
        }
    }

}
