/*
 * Shows the buyer's side of a paid WeChat-contact order, identified by the "wechatseenId" extra.
 * It loads the order detail, fills in the seller's profile and WeChat number, and shows at most
 * one of the report, confirm, rating or finished-chat panels, chosen by the order's arrival and
 * confirm types. initData reads the id, loads the detail, registers a refresh receiver and fetches
 * the service WeChat id. Every reload goes through getWeChatDetail, which sets the shared doc
 * field before orderStatus and setupData read it. Confirming the add or submitting a rating posts
 * through PayChatModel, then reloads the detail and broadcasts a list-refresh action. The rating
 * controls are selection-state views whose click handlers toggle one another, and a saved comment
 * is replayed onto them with performClick.
 */
package com.selrelix.kongxia.activity.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WechatServiceBean;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.pay_chat.bean.ConfirmWechatBean;
import com.selrelix.kongxia.pay_chat.bean.OrderDetailBean;
import com.selrelix.kongxia.pay_chat.bean.WeChatOderDetailBean;
import com.selrelix.kongxia.pay_chat.bean.WechatCommentBean;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ToastUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WeChatOrderDetailBuyerActivity extends BaseFragmentActivity {
    /**
     * Broadcast action that makes myReceiver reload the order detail. The receiver is registered
     * in initData and unregistered in onDestroy.
     */
    private static final String ACTION_WECHAT_ORDER_REFRESH = "action.wechat.order.detail.refresh";
    private TextView reportBtn;
    private TextView tvOrderDetail;
    private TextView tvOrderHint;
    private ImageView ivAvatar;
    private TextView tvNickName;
    private TextView zwmId;
    private TextView orderStartTime;
    private ImageView vImage;
    private TextView wechatNumber;
    private TextView copyBtn;
    private CardView confirmBtn;
    private LinearLayout confirmLayout;
    private LinearLayout reportLayout;
    private LinearLayout appraiseLayout;
    private TextView notRespond;
    private TextView dataNotConfirm;
    private TextView wechatShop;
    private TextView fraud;
    
    private LinearLayout llHighPraise;
    private ImageView ivHighPraise;
    private TextView tvHighPraise;
    private LinearLayout llLowPraise;
    private ImageView ivLowPraise;
    private TextView tvLowPraise;
    private RelativeLayout rlLowPraiseItem;

    private TextView praiseBtn;
    private TextView copyServiceWechat;

    /**
     * Order id read from the launching intent's extras. It is used by the detail load, the report
     * screen and comment submission, and it stays null when the intent carries no extras.
     */
    private String wechatseenId;
    private PayChatModel payChatModel;
    /**
     * Latest order document, assigned by getWeChatDetail on success and null until then. For that
     * reason the report, chat and avatar handlers check it before reading the parties' ids.
     */
    private OrderDetailBean.DocBean doc;
    /**
     * Written by getLowPraiseContent: true when at least one of the four reason tags is selected
     * at the time of the call.
     */
    private boolean lowPraise;
    /**
     * Replaced by a new array on every getLowPraiseContent call, so reasons from an earlier
     * attempt never carry over into the next submission.
     */
    private JSONArray contentArray = new JSONArray();
    /**
     * Rating sent with the comment. Selecting high praise sets it to 5 and selecting low praise
     * sets it to 1, so the last selection wins. Deselecting leaves the old value, and it starts at
     * 0.
     */
    private int score;
	/**
	 * Service WeChat id from getWechatService. It stays null until that request succeeds, and
	 * copy_service_wechat copies it as it stands at that moment.
	 */
	private String wechatService;
	private TextView tvWechatService;
	private TextView chat;
	private TextView chatFinish;
    /**
     * Reloads the whole detail on any broadcast that matches the registered filter; the intent's
     * contents are ignored.
     */
    private BroadcastReceiver myReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getWeChatDetail();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_we_chat_order_detail_buyer);
        setTitleBarView(true, getResources().getString(R.string.wechat_order_detail));
    }

    @Override
    protected void findViewById() {

        reportBtn = (TextView)findViewById(R.id.report_btn);

        tvOrderDetail = (TextView)findViewById(R.id.order_status);
        tvOrderHint = (TextView)findViewById(R.id.order_detail_hint);

        ivAvatar = (ImageView)findViewById(R.id.img_photo);
        tvNickName = (TextView)findViewById(R.id.tv_nickname);
        zwmId = (TextView)findViewById(R.id.tv_zwm_id);
        orderStartTime = (TextView)findViewById(R.id.tv_hours);
        wechatNumber = (TextView)findViewById(R.id.wechat_number);
        copyBtn = (TextView)findViewById(R.id.copy_btn);

        confirmBtn = (CardView)findViewById(R.id.confirm);
        confirmLayout = (LinearLayout)findViewById(R.id.ll_confirm);

        reportLayout = (LinearLayout)findViewById(R.id.ll_report);
        appraiseLayout = (LinearLayout) findViewById(R.id.rl_appraise);
        
        notRespond = (TextView)findViewById(R.id.not_respond);
        dataNotConfirm = (TextView)findViewById(R.id.data_not_confirm);
        wechatShop = (TextView)findViewById(R.id.wechat_shop);
        fraud = (TextView)findViewById(R.id.fraud);

        llHighPraise = (LinearLayout)findViewById(R.id.ll_high_praise);
        ivHighPraise = (ImageView) findViewById(R.id.iv_high_praise);
        tvHighPraise = (TextView) findViewById(R.id.tv_high_praise);

        llLowPraise = (LinearLayout)findViewById(R.id.ll_low_praise);
        ivLowPraise = (ImageView) findViewById(R.id.iv_low_praise);
        tvLowPraise = (TextView) findViewById(R.id.tv_low_praise);

        rlLowPraiseItem = (RelativeLayout)findViewById(R.id.rl_low_praise_item);

        praiseBtn = (TextView)findViewById(R.id.praise_btn);
        copyServiceWechat = (TextView)findViewById(R.id.copy_service_wechat);
        
        chat = (TextView) findViewById(R.id.private_chat);
        vImage = (ImageView) findViewById(R.id.img_v);
        tvWechatService = (TextView) findViewById(R.id.wechat_service);
        
        chatFinish = (TextView) findViewById(R.id.private_chat_finish);
    }

    @Override
    protected void initData() {
        // Order matters here: initBundle must fill wechatseenId before getWeChatDetail sends it
        // with the request.
        initBundle();
        getWeChatDetail();
        registerReceiver();
        getWechatService();
    }

    /**
     * Fetches the service WeChat id, saves it under "wechatService" in the private "wechat"
     * preferences file, keeps it in wechatService and shows it in tvWechatService. On failure only
     * a toast with the error message appears, and the field stays null.
     */
    private void getWechatService() {
        OrderModel.getOrderModelInstance().getWechatService(new JavaBeanResponseCallback<WechatServiceBean>() {
            @Override
            public void requestSuccess(WechatServiceBean wechatServiceBean) {
                SharedPreferences preferences = getSharedPreferences("wechat", MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("wechatService", wechatServiceBean.getData());
                // commit writes synchronously, so the preference is stored before the field and
                // the view are updated on this thread.
                edit.commit();
                wechatService = wechatServiceBean.getData();
                tvWechatService.setText(wechatService);
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    protected void setListener() {
        reportBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        notRespond.setOnClickListener(this);
        dataNotConfirm.setOnClickListener(this);
        wechatShop.setOnClickListener(this);
        fraud.setOnClickListener(this);
        llHighPraise.setOnClickListener(this);
        llLowPraise.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        copyServiceWechat.setOnClickListener(this);
        chat.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        chatFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.private_chat_finish: //私聊
                // This button is visible only when the order's arrival type is -2. It runs the
                // same chat-status check as private_chat, aimed at the seller (doc.getTo()).
                getSayHiDialogStatus(doc.getTo().get_id());
                break;
            case R.id.report_btn:
                // doc is null until the first detail load succeeds, and the report screen needs
                // both party ids taken from it.
                if (doc == null){
                    ToastUtils.s("数据出错，请退出重试");
                    return;
                }
                Intent intent = new Intent(currentActivity, WeChatReportActivity.class);
                intent.putExtra("wechatseenId",wechatseenId);
                intent.putExtra("fromId",doc.getFrom().get_id());
                intent.putExtra("toId",doc.getTo().get_id());
                startActivity(intent);
                break;

            case R.id.copy_btn:
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever wechatNumber currently shows. setupData fills it only when the
                // seller has a wechat object, so before that the layout's own text is copied.
                clip.setText((wechatNumber).getText().toString());
                ToastManager.showLongToast("复制成功，请前往微信添加");
                break;

            case R.id.confirm:
                // Only the positive button calls confirmWechat. Cancelling, tapping outside
                // (cancelable is true) or pressing back leaves the order untouched.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("确认添加成功后，打赏会自动转入对方账户")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmWechat();
                            }
                        })
                        .setCancelable(true)
                        .create();
                // Showing a dialog for an activity that is finishing or destroyed fails, so the
                // dialog is shown only while the activity is alive.
                if(!isFinishing() && !isDestroyed()){
                    alertDialog.show();
                }
                break;

            case R.id.not_respond:
                // Each of the four reason tags toggles on its own through itemSelectStatus; any
                // combination can be selected together.
                itemSelectStatus(notRespond);
                break;
            case R.id.data_not_confirm:
                itemSelectStatus(dataNotConfirm);
                break;
            case R.id.wechat_shop:
                itemSelectStatus(wechatShop);
                break;
            case R.id.fraud:
                itemSelectStatus(fraud);
                break;
            case R.id.ll_high_praise:
                // High praise toggles. Selecting it sets score to 5 and, if low praise is
                // selected, clicks low praise so its deselect branch hides the reason panel and
                // clears every tag. Deselecting only restores the grey icon and text and leaves
                // score unchanged.
                if(llHighPraise.isSelected()){
                    llHighPraise.setSelected(false);
                    ivHighPraise.setImageResource(R.mipmap.wechat_evaluat_like_uncheck);
                    tvHighPraise.setTextColor(getResources().getColor(R.color.color_999999));
                }else{
                    score = 5;
                    llHighPraise.setSelected(true);
                    if(llLowPraise.isSelected()){
                        // performClick re-enters onClick for ll_low_praise while that view is
                        // still selected, so it takes the deselect branch. This keeps the two
                        // ratings mutually exclusive.
                        llLowPraise.performClick();
                    }
                    ivHighPraise.setImageResource(R.mipmap.wechat_evaluat_like_check);
                    tvHighPraise.setTextColor(getResources().getColor(R.color.color_fc5a52));
                }
                break;
            case R.id.ll_low_praise:
                // Deselecting low praise hides the reason panel and forces all four tags off with
                // the force flag. Selecting it sets score to 1, shows the panel and deselects high
                // praise through that view's own click handler.
                if(llLowPraise.isSelected()){
                    llLowPraise.setSelected(false);
                    rlLowPraiseItem.setVisibility(View.GONE);
                    itemSelectStatus(notRespond,true);
                    itemSelectStatus(dataNotConfirm,true);
                    itemSelectStatus(wechatShop,true);
                    itemSelectStatus(fraud,true);

                    ivLowPraise.setImageResource(R.mipmap.wechat_evaluat_hate_uncheck);
                    tvLowPraise.setTextColor(getResources().getColor(R.color.color_999999));
                }else{
                    score = 1;
                    llLowPraise.setSelected(true);
                    rlLowPraiseItem.setVisibility(View.VISIBLE);
                    if(llHighPraise.isSelected()){
                        llHighPraise.performClick();
                    }

                    ivLowPraise.setImageResource(R.mipmap.wechat_evaluat_hate_check);
                    tvLowPraise.setTextColor(getResources().getColor(R.color.color_fc5a52));
                }
                break;
            case R.id.praise_btn:
                // addComment checks the rating and reason selection before anything is sent.
                addComment();
                break;

            case R.id.copy_service_wechat:
                ClipboardManager serviceClip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // wechatService is null until getWechatService succeeds, so a tap before then
                // copies no id.
                serviceClip.setText(wechatService);
                ToastManager.showLongToast("复制成功，请前往微信添加");
                break;
            case R.id.private_chat://私聊
                if (doc == null) {
                    break;
                }
                // Opens the chat-status check for the seller, the order's "to" party.
                getSayHiDialogStatus(doc.getTo().get_id());
                break;
            case R.id.img_photo:
                if (doc == null) {
                    break;
                }
                // Opens the seller's profile, passing the seller id as USER_ID and ISNORMAL as
                // false.
                Intent intent_ = new Intent();
                intent_.setClass(this, RentalDetailsActivity.class);
                intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_.putExtra("ISNORMAL", false);
                intent_.putExtra("USER_ID", doc.getTo().get_id());
                startActivity(intent_);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether the logged-in user may message targetUserId, with a progress dialog
     * that closes on both outcomes. A null bean or a network failure gives a toast, and a server
     * error goes to RequestError.handleError. Otherwise the method either explains why chat is
     * closed or opens the private conversation.
     */
    private void getSayHiDialogStatus(String targetUserId) {
        showProgressDialog(null);
        UserModel.getUserModelInstance().sayHiDialogStatus(targetUserId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean sayHiDialogBean) {
                closeProgressDialog();
                if (sayHiDialogBean == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (sayHiDialogBean.getError() == null) {
                    SayHiDialogBean.HiDialogData data = sayHiDialogBean.getData();
                    // Only a status of 0 enters the avatar-review check; past it, the server's
                    // reason why chat is closed is shown. When data is missing or the status is
                    // non-zero, the private conversation opens directly.
                    if (data != null && data.getSay_hi_status() == 0) {

                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (userInfo != null){
                            // An avatar manual status of 1 shows the avatar-under-review notice
                            // and returns, so the server's own message is skipped. A null login
                            // user falls through to that message.
                            if (userInfo.getAvatar_manual_status() == 1){
                                new AlertDialog.Builder(WeChatOrderDetailBuyerActivity.this)
                                        .setTitle("提示")
                                        .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                        .setPositiveButton(R.string.know, (dialogInterface, i) -> dialogInterface.dismiss())
                                        .create()
                                        .show();
                                return;
                            }
                        }
                        new AlertDialog.Builder(WeChatOrderDetailBuyerActivity.this)
                                .setTitle("提示")
                                .setMessage(data.getMsg())
                                .setPositiveButton(R.string.know, (dialogInterface, i) -> dialogInterface.dismiss())
                                .create()
                                .show();
                    } else {
                        // 有聊天 enterConversation
                        if (TextUtils.isEmpty(targetUserId)) {
                            // An empty target id throws at once instead of building a conversation
                            // URI without a targetId.
                            throw new IllegalArgumentException();
                        }

                        // The conversation screen needs RongCloud's IM kit context. Without it,
                        // this throws instead of firing an intent nothing can serve.
                        if (RongContext.getInstance() == null) {
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        }
                        // Logs the "chat_order" analytics event once per conversation launch.
                        MobclickAgent.onEvent(WeChatOrderDetailBuyerActivity.this, "chat_order");

                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", targetUserId)
                                .appendQueryParameter("title", doc.getTo().getNickname())
                                .build();
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // With CLEAR_TOP, an existing conversation activity in the task is brought
                        // forward with everything above it cleared, rather than a second one being
                        // stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    RequestError.handleError(WeChatOrderDetailBuyerActivity.this, sayHiDialogBean.getError());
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
     * Flips a tag between selected (red text and red stroke) and unselected (dark text and grey
     * stroke). Passing true as the optional flag forces the unselected look whatever the current
     * state. For example, itemSelectStatus(fraud, true) clears a selected tag and leaves an
     * unselected one unselected. Only the first flag is read.
     */
    private void itemSelectStatus(TextView textView,boolean... mbooling){
        if(textView.isSelected() || (mbooling.length>0 && mbooling[0])){
            textView.setSelected(false);
            textView.setTextColor(getResources().getColor(R.color.color_3f3a3a));
            textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_corner2_stroke_d8d8d8));
        }else{
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.color_fe4246));
            textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_corner2_stroke_fe4246));
        }
    }


    /**
     * Reads the order id. Missing extras leave wechatseenId null, and that null is then sent with
     * the detail request.
     */
    private void initBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            wechatseenId = bundle.getString("wechatseenId");
        }
    }
    /**
     * Loads the detail for wechatseenId. It creates the PayChatModel shared with confirmWechat and
     * addComment on first use. On success without an error it sets doc, then runs orderStatus,
     * then setupData. A bean error or a network failure closes the dialog and shows a toast, and
     * the previous doc stays in place.
     */
    private void getWeChatDetail() {
        showProgressDialog("正在加载...");
        if (payChatModel == null) {
            payChatModel = new PayChatModel();
        }
        payChatModel.getChatOrderDetail(wechatseenId, new JavaBeanResponseCallback<WeChatOderDetailBean>() {
            @Override
            public void requestSuccess(WeChatOderDetailBean bean) {
                closeProgressDialog();
                if (bean.getError() == null ){
                    // Assigned before orderStatus runs because that method reads the comment from
                    // the doc field, not from its parameter.
                    doc = bean.getData().get_doc();
                    orderStatus(bean.getData().get_doc());
                    setupData(bean.getData());
                }else {
                    ToastManager.showShortToast("数据出错，请重试");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, appContext));
            }
        });
    }

    /**
     * Hides all four panels, then shows at most one. An arrival type of -1 shows the report panel
     * and -2 the finished-chat button. Otherwise the buyer's confirm type decides: 0 or 3 shows
     * confirm, 1 shows rating with the yellow anonymous button, and 2 shows rating with a grey
     * button labelled by whether a comment exists. Any other value leaves everything hidden. For
     * example, arrival 0 with confirm type 2 and a comment shows "已评价".
     */
    private void orderStatus(OrderDetailBean.DocBean bean) {
        int from_confirm_type = bean.getFrom_confirm_type();
        int to_confirm_type = bean.getTo_confirm_type();
        int orderState = bean.getArrival_type();
        confirmLayout.setVisibility(View.GONE);
        appraiseLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
        chatFinish.setVisibility(View.GONE);
        if (orderState == -1) {
            reportLayout.setVisibility(View.VISIBLE);
        }else if(orderState == -2){
            chatFinish.setVisibility(View.VISIBLE);
        }else {
            if (from_confirm_type == 3 || from_confirm_type == 0) {
                confirmLayout.setVisibility(View.VISIBLE);
            } else if (from_confirm_type == 1) {
                appraiseLayout.setVisibility(View.VISIBLE);
                if (praiseBtn != null){
                    praiseBtn.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_circle_radius_f4cb07));
                    praiseBtn.setText("匿名评价");
                }
            } else if (from_confirm_type == 2) {
                appraiseLayout.setVisibility(View.VISIBLE);
                setPraiseData();
                if (praiseBtn != null){
                    if (doc.getWechat_comment() != null){
                        praiseBtn.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_circle_radius_dfdfdf));
                        praiseBtn.setText("已评价");
                    } else {
                        praiseBtn.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_circle_radius_dfdfdf));
                        praiseBtn.setText("未评价");
                    }
                }
            }
        }
    }

    /**
     * Fills the status title, the hint with its first highlight phrase in grey bold, and the
     * seller's avatar, nickname, id, verification badge, order time and WeChat number. It then
     * replays any saved comment onto the rating controls.
     */
    private void setupData(OrderDetailBean bean) {
        tvOrderDetail.setText(bean.getFrom_msg().getTitle());
        SpannableString spannableString = new SpannableString(bean.getFrom_msg().getContent());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        List<String> highlight_texts = bean.getFrom_msg().getHighlight_text();
        if (highlight_texts.size()>0){
            // Only the first highlight phrase is styled, at its last occurrence. For example,
            // content "pay 10 within 10 minutes" with highlight "10" gives start 14 and end 16.
            int startIndex = bean.getFrom_msg().getContent().lastIndexOf(highlight_texts.get(0));
            int endIndext = startIndex + highlight_texts.get(0).length();
            // If the phrase is absent, startIndex is -1 and setSpan throws. The catch lets the
            // hint still be shown, unstyled.
            try {
                spannableString.setSpan(colorSpan, startIndex, endIndext, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndext, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){

            }
        }
        tvOrderHint.setText(spannableString);
        String avatar = bean.get_doc().getTo().getAvatar();
        (Glide.with(this)
                .load(avatar)
                .placeholder(R.mipmap.default_photo))
                .error(R.mipmap.default_photo)
                .into(ivAvatar);
        tvNickName.setText(bean.get_doc().getTo().getNickname());
        zwmId.setText(getResources().getString(R.string.mmid, String.valueOf(bean.get_doc().getTo().getZWMId())));
        // The verification badge appears only when the seller has a weibo object that reports
        // verified; otherwise it is hidden.
        if (bean.get_doc().getTo().getWeibo() != null && bean.get_doc().getTo().getWeibo().isVerified()){
            vImage.setVisibility(View.VISIBLE);
        }else {
            vImage.setVisibility(View.GONE);
        }
        try {
            // A creation date that fails to convert only logs the stack trace and leaves the time
            // view's earlier text.
            orderStartTime.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(bean.get_doc().getCreated_at())));
        } catch (Exception e){
            e.printStackTrace();
        }
        // Reads the doc field, which getWeChatDetail assigned from this same bean just before
        // calling this method.
        if (doc != null && doc.getTo().getWechat() != null){
            wechatNumber.setText(doc.getTo().getWechat().getNo());
        }

        // Once a comment exists, every tag and rating is reset, then all eight controls are made
        // unclickable. performClick still calls the listener on an unclickable view, which is how
        // the saved rating and reasons are drawn below while user taps are blocked.
        if (bean.get_doc().getWechat_comment() != null){
            itemSelectStatus(notRespond,true);
            itemSelectStatus(dataNotConfirm,true);
            itemSelectStatus(wechatShop,true);
            itemSelectStatus(fraud,true);

            // Clearing both ratings first makes the replay click below select rather than toggle
            // off, which matters because this runs again on every reload.
            if (llLowPraise.isSelected()){
                llLowPraise.performClick();
            }

            if (llHighPraise.isSelected()){
                llHighPraise.performClick();
            }

            llLowPraise.setClickable(false);
            llHighPraise.setClickable(false);
            notRespond.setClickable(false);
            dataNotConfirm.setClickable(false);
            wechatShop.setClickable(false);
            fraud.setClickable(false);
            praiseBtn.setClickable(false);
            // A saved score of 1 replays the low rating and its reasons. Any other score replays
            // the high rating.
            if (doc.getWechat_comment().getScore() == 1){
                llLowPraise.performClick();
                if (doc.getWechat_comment().getContent().size()>0){
                    // The saved reasons arrive as one JSON text in the first content element, for
                    // example "[\"诈骗\"]", which parses to a one-item list. The matches below are
                    // the texts of the string resources posted.
                    String contentStr = (String) doc.getWechat_comment().getContent().get(0);
                    List<String> contentList = new Gson().fromJson(contentStr, new TypeToken<List<String>>(){}.getType());
                    // Each saved reason text that equals one of the four literals clicks its tag
                    // once. Unknown texts are ignored.
                    for (int i = 0; i < contentList.size(); i++) {
                        if ("不回消息".equals(contentList.get(i))){
                            notRespond.performClick();
                        }else if ("资料不符".equals(contentList.get(i))){
                            dataNotConfirm.performClick();
                        }else if ("微商".equals(contentList.get(i))){
                            wechatShop.performClick();
                        }else if ("诈骗".equals(contentList.get(i))){
                            fraud.performClick();
                        }
                    }
                }
            }else {
                llHighPraise.performClick();
            }
        }
    }

    private void setPraiseData() {
    }

    /**
     * Sends the buyer's add confirmation for this order with the two party ids, the order id, the
     * login user id, the value 1, two nulls and "wx". When the reply message is "success" it
     * reloads the detail and broadcasts a list refresh; any other reply or a network error closes
     * the dialog and shows a toast.
     */
    private void confirmWechat() {
        showProgressDialog("上传中");
        if (payChatModel == null) {
            payChatModel = new PayChatModel();
        }
        // The progress dialog is already showing at this point, so this early return must close it
        // itself.
        if (doc == null){
            closeProgressDialog();
            ToastUtils.s("数据异常，请退出重试");
            return;
        }
        payChatModel.confirmWechat(doc.getFrom().get_id(), doc.getTo().get_id(), doc.get_id(), SpHelper.getLoginUId(), 1, null, null,"wx",new JavaBeanResponseCallback<ConfirmWechatBean>() {
            @Override
            public void requestSuccess(ConfirmWechatBean confirmWechatBean) {
                if ("success".equals(confirmWechatBean.getMsg())){
                    ToastUtils.s("确认添加成功");
                    getWeChatDetail();
                    // This list-refresh action differs from ACTION_WECHAT_ORDER_REFRESH, so this
                    // screen refreshes itself through the direct getWeChatDetail call above.
                    Intent refreshList = new Intent("action.wechat.order.list.refresh");
                    RMApplication.getContext().sendBroadcast(refreshList);
                }else {
                    closeProgressDialog();
                    ToastUtils.s("确认添加失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, appContext));
            }
        });
    }

    /**
     * Each selected tag's reason is put once per call, in the order not responding, data mismatch,
     * shop, fraud. lowPraise is true only if a tag was selected. The return value is the JSON
     * array text, for example ["x","y"] for two reasons.
     */
    private String getLowPraiseContent(){
        lowPraise = false;
        contentArray = new JSONArray();
        if (notRespond.isSelected()){
            lowPraise = true;
            contentArray.put(getResources().getString(R.string.not_respond));
        }
        if (dataNotConfirm.isSelected()){
            lowPraise = true;
            contentArray.put(getResources().getString(R.string.data_not_confirm));
        }
        if (wechatShop.isSelected()){
            lowPraise = true;
            contentArray.put(getResources().getString(R.string.wechat_shop));
        }
        if (fraud.isSelected()){
            lowPraise = true;
            contentArray.put(getResources().getString(R.string.fraud));
        }
        ArrayList<String> contentList = new ArrayList<>();
        return contentArray.toString();
    }

    /**
     * Needs one rating selected. A high rating clears every tag through the low-praise deselect
     * branch, so it sends "[]" with score 5. A low rating with no reason is refused with a toast,
     * and one with fraud selected sends a one-item array with score 1. On "success" it reloads and
     * broadcasts a list refresh.
     */
    private void addComment(){
        if (!llHighPraise.isSelected() && !llLowPraise.isSelected()){
            ToastUtils.s("请选择评价");
            return;
        }
        String lowPraiseContent = getLowPraiseContent();
        // a reason is only required for a low rating
        if (lowPraise || !llLowPraise.isSelected()){
            showProgressDialog("提交中...");
            // payChatModel already exists here, because getWeChatDetail creates it during initData
            // before this button can be tapped.
            payChatModel.addWechatComment(doc.getFrom().get_id(), doc.getTo().get_id(), lowPraiseContent, score, wechatseenId, new JavaBeanResponseCallback<WechatCommentBean>() {
                @Override
                public void requestSuccess(WechatCommentBean wechatCommentBean) {
                    if ("success".equals(wechatCommentBean.getMsg())){
                        ToastUtils.s("评价成功");
                        getWeChatDetail();
                        Intent refreshList = new Intent("action.wechat.order.list.refresh");
                        RMApplication.getContext().sendBroadcast(refreshList);
                    }else {
                        closeProgressDialog();
                        ToastUtils.s("评价出错");
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    closeProgressDialog();
                    ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, appContext));
                }
            });
        }else {
            ToastUtils.s("请选择差评原因");
        }
    }
    
    /**
     * Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so the two calls must stay balanced.
     */
    private void registerReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ACTION_WECHAT_ORDER_REFRESH);
        registerReceiver(myReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }
}
