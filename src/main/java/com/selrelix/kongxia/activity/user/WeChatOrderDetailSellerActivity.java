/*
 * Shows the seller's side of one contact-exchange order, whose id arrives as the "wechatseenId"
 * intent extra. initData reads that id, sizes the picture tiles, then sends two independent
 * requests: the order detail and the service contact string. A successful detail load stores the
 * order in doc, lets orderStatus pick the visible panel, title-bar commit button and
 * screenPicAction, and lets setupData fill texts and images. The seller picks a screenshot through
 * SelectPicPopupActivity under request code 1; it is uploaded and its URL kept for confirmWechat.
 * A successful commit broadcasts a list refresh and reloads the detail.
 */
package com.selrelix.kongxia.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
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
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ToastUtils;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Views are bound in findViewById. The remaining fields hold state that the network callbacks fill
 * and the click handlers and commit read.
 */
public class WeChatOrderDetailSellerActivity extends BaseFragmentActivity{
    private ImageView ivAvatar;
    private TextView tvNickName,zwmId,orderStartTime;
    private TextView tvOrderDetail,tvOrderHint;
    private TextView chat;
    private TextView copyWeChatBtn;
    private RelativeLayout wechatAddPicLayout,wechatRsportedLayout;
    private TextView hint1,hint2;
    private ImageView screenshotSample;
    private ImageView uploadPic;
    private RelativeLayout addPicBtn;
    private ImageView vImage;
    private TextView tvWechatService;
    /**
     * Stays null until the service request succeeds, so a copy tap before then puts that null on
     * the clipboard.
     */
    private String wechatService;
    /**
     * Stays null when the intent has no extras; it is still passed as the order key to
     * getChatOrderDetail.
     */
    private String wechatseenId;
    /**
     * URL of the screenshot uploaded in this session. Null or empty means none; it sets ISDELETE
     * in pickImage and is sent as is by confirmWechat.
     */
    private String uploadImgUrl;
    private PayChatModel payChatModel;
    /**
     * Order document from the last successful detail load. Chat, avatar, add-picture and commit
     * all read it.
     */
    private OrderDetailBean.DocBean doc;

    /**
     * 0 makes the add-picture tile open the picker, 1 makes it show the stored to_wechat_img full
     * screen; orderStatus sets it on every detail load.
     */
    private int  screenPicAction = 0;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_we_chat_orderdetail_seller);
        // The commit button appears before any data arrives; orderStatus may later remove it or
        // set it again, and a tap before doc loads is refused inside confirmWechat.
        setTitleBarViewRight(true, true, getResources().getString(R.string.wechat_order_detail),getResources().getString(R.string.commit));
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmWechat();
            }
        });
    }

    @Override
    protected void findViewById() {
        wechatAddPicLayout = (RelativeLayout) findViewById(R.id.rl_add_wechat_picture);
        chat = (TextView) findViewById(R.id.private_chat);
        wechatRsportedLayout = (RelativeLayout) findViewById(R.id.rl_add_wechat_reported);
        screenshotSample = (ImageView) findViewById(R.id.iv_screenshot_sample);
        uploadPic = (ImageView) findViewById(R.id.iv_upload_pic);
        addPicBtn = (RelativeLayout) findViewById(R.id.rl_add_pic_btn);
        hint1 = (TextView) findViewById(R.id.tv_hint1);
        hint2 = (TextView) findViewById(R.id.tv_hint2);
        copyWeChatBtn = (TextView)findViewById(R.id.copy);
        tvOrderDetail = (TextView)findViewById(R.id.order_status);
        tvOrderHint = (TextView)findViewById(R.id.order_detail_hint);
        ivAvatar = (ImageView)findViewById(R.id.img_photo);
        tvNickName = (TextView)findViewById(R.id.tv_nickname);
        zwmId = (TextView)findViewById(R.id.tv_zwm_id);
        orderStartTime = (TextView)findViewById(R.id.tv_hours);
        vImage = (ImageView)findViewById(R.id.img_v);
        tvWechatService = (TextView)findViewById(R.id.tv_service_wechat);
    }

    @Override
    protected void initData() {
        initBundle();
        hint1.setText(Html.fromHtml(getResources().getString(R.string.wechat_bottom_hint)));
        hint2.setText(Html.fromHtml(getResources().getString(R.string.my_wechat_bottom_hint6)));
        // Tile height is (screen width - 56dp) / 3. For example, a 1080px-wide screen at density 3
        // gives 56dp = 168px, so (1080 - 168) / 3 = 304px.
        int widthLong = ScreenUtils.getScreenWidth(currentActivity);
        widthLong = widthLong - ScreenUtils.dip2px(currentActivity,56);
        widthLong = widthLong/3;

        // Each tile gets its own params object, so a later change on one view's params cannot
        // alter the others.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.height = widthLong;

        screenshotSample.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams linearParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams2.height = widthLong;
        addPicBtn.setLayoutParams(linearParams2);

        RelativeLayout.LayoutParams linearParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams3.height = widthLong;
        uploadPic.setLayoutParams(linearParams3);

        // The two requests race. getWeChatDetail copies wechatService into the label, which may
        // still be null, and getWechatService sets the label itself when it returns, so the label
        // is right once both finish.
        getWeChatDetail();
        getWechatService();
    }

    private void getWechatService() {
        OrderModel.getOrderModelInstance().getWechatService(new JavaBeanResponseCallback<WechatServiceBean>() {
            @Override
            public void requestSuccess(WechatServiceBean response) {
                // Caches the string in the "wechat" preferences under "wechatService"; commit
                // writes it synchronously. This class never reads the cache back.
                SharedPreferences.Editor editor = getSharedPreferences("wechat", MODE_PRIVATE).edit();
                editor.putString("wechatService",response.getData());
                editor.commit();
                wechatService = response.getData();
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
        // The activity is the listener for all five views; onClick dispatches on the view id.
        addPicBtn.setOnClickListener(this);
        chat.setOnClickListener(this);
        copyWeChatBtn.setOnClickListener(this);
        screenshotSample.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
    }


    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wechatseenId = extras.getString("wechatseenId");
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the switch then handles only this screen's ids.
        super.onClick(view);
        switch (view.getId()){
            case R.id.copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(wechatService);
                ToastManager.showLongToast("复制成功，请前往微信添加");
                break;
            case R.id.iv_screenshot_sample:
                lookBigImage(R.mipmap.sample_picture,null);
                break;
            case R.id.private_chat:
                // doc is null until the detail load succeeds, so the tap is ignored rather than
                // read through a null order.
                if (doc == null) {
                    break;
                }
                // An unknown user is sent to login and a banned user is stopped before any
                // analytics event or request is sent.
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(WeChatOrderDetailSellerActivity.this);
                    return;
                }
                if (FaceUtils.isBan()){
                    return;
                }
                MobclickAgent.onEvent(WeChatOrderDetailSellerActivity.this, "user_detail_chat");
                // The conversation partner is the order's from user.
                getSayHiDialogStatus(doc.getFrom().get_id());
                break;
            case R.id.rl_add_pic_btn:
                // screenPicAction comes from orderStatus. In state 1 the tile only shows the image
                // already stored on the order.
                if (screenPicAction == 0){
                    pickImage();
                }else{
                    lookBigImage(-1,doc.getTo_wechat_img());
                }
                break;
            case R.id.img_photo:
                if (doc == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(WeChatOrderDetailSellerActivity.this, RentalDetailsActivity.class);
                // NEW_TASK lets the profile screen start in its own task; ISNORMAL false and
                // USER_ID are what RentalDetailsActivity receives.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ISNORMAL", false);
                intent.putExtra("USER_ID",doc.getFrom().get_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches pickImage. Result 201 means the picker asked to delete: the preview is
        // hidden and the URL cleared, so the next picker call sends ISDELETE false. Result 200
        // carries the chosen file path.
        if (requestCode == 1) {
            if(resultCode ==201){ //删除
                uploadPic.setVisibility(View.GONE);
                uploadImgUrl = "";
            }
            if (data == null) {
            } else if (resultCode ==200) { //上传
                String path = data.getExtras().getString("IntentPhotoPath");
                if (!TextUtils.isEmpty(path))
                    uploadImage(path);
                else
                    ToastManager.showLongToast("图片上传出错，请重新选择");
            }
        }
    }


    private void getSayHiDialogStatus(final String uId) {
        // Both listener callbacks close this dialog, so the spinner never outlives the request.
        showProgressDialog(null);
        UserModel.getUserModelInstance().sayHiDialogStatus(uId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean response) {
                closeProgressDialog();
                if (response == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (response.getError() != null) {
                    RequestError.handleError(WeChatOrderDetailSellerActivity.this, response.getError());
                } else {
                    SayHiDialogBean.HiDialogData data = response.getData();
                    // Status 0 blocks the chat. The feedback is a notice when the avatar is under
                    // review (manual status 1), else the server's reason. Any other status, or
                    // null data, opens the conversation.
                    if (data != null && data.getSay_hi_status() == 0) {
                        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                        if (loginUser!=null&&loginUser.getAvatar_manual_status()==1){
                            new AlertDialog.Builder(WeChatOrderDetailSellerActivity.this).setTitle("提示")
                                    .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                                    .setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .create().show();
                        } else {
                            new AlertDialog.Builder(WeChatOrderDetailSellerActivity.this).setTitle("提示")
                                    .setMessage(data.getMsg())
                                    .setPositiveButton(R.string.know, (dialogInterface, i) -> dialogInterface.dismiss())
                                    .create().show();
                        }

                    } else {
                        // These guards stop the method before the URI is built. An empty id or an
                        // uninitialised chat SDK throws instead of opening a broken conversation.
                        if (TextUtils.isEmpty(uId)) {
                            throw new IllegalArgumentException();
                        }
                        if (RongContext.getInstance() == null) {
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        }
                        MobclickAgent.onEvent(WeChatOrderDetailSellerActivity.this, "chat_order");
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", uId).appendQueryParameter("title", doc.getFrom().getNickname()).build();
                        Intent intent = new Intent("android.intent.action.VIEW", uri)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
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
     * ISDELETE is true only when an upload URL exists, letting the picker offer a delete that
     * comes back as result 201. Cropping is off, and request code 1 routes the result to
     * onActivityResult.
     */
    private void pickImage() {
        Intent intent1 = new Intent(currentActivity, SelectPicPopupActivity.class);
        if (TextUtils.isEmpty(uploadImgUrl)) {
            intent1.putExtra("ISDELETE", false);
        } else {
            intent1.putExtra("ISDELETE", true);
        }
        intent1.putExtra("CAN_CROP", false);
        startActivityForResult(intent1, 1);
    }

    private void uploadImage(String path) {
        // The callback receives the stored key, the public URL and an image height. Only the URL
        // is used; a non-empty one becomes both the preview and the value that commit sends.
        UpLoadUtils.getInstance().QNput(path, (key, url, imgHeight2) -> {
            closeProgressDialog();
            if (StringUtils.isNotNullOrEmpty(url)) {
                ImageLoadUtil.getInstance().loadImageWithUrl(currentActivity,
                        uploadPic, url, R.mipmap.group_2, ImageLoadUtil.ImageScaleType.centerInside);
                uploadImgUrl = url;
                uploadPic.setVisibility(View.VISIBLE);
            } else {
                ToastManager.showLongToast("图片上传出错，请重新选择");
                uploadPic.setVisibility(View.GONE);
            }
        });
    }

    private void getWeChatDetail() {
        // The model is created lazily and shared with confirmWechat. The dialog shown here is
        // closed in both callbacks.
        showProgressDialog("加载中...");
        if (payChatModel == null) {
            payChatModel = new PayChatModel();
        }
        payChatModel.getChatOrderDetail(wechatseenId, new JavaBeanResponseCallback<WeChatOderDetailBean>() {
            @Override
            public void requestSuccess(WeChatOderDetailBean response) {
                closeProgressDialog();
                // Only a msg of exactly "success" is accepted. Anything else leaves doc and the
                // screen as they were.
                if ("success".equals(response.getMsg())) {
                    // The chat, avatar, add-picture and commit actions all read doc. While it is
                    // null the chat and avatar taps do nothing and commit refuses to send.
                    doc = response.getData().get_doc();
                    // Panel visibility is decided before setupData fills the texts and images.
                    orderStatus(response.getData().get_doc());
                    setupData(response.getData());
                    tvWechatService.setText(wechatService);
                } else {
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

    private void confirmWechat() {
        // The dialog is shown before the null check, so that branch must close it itself.
        showProgressDialog("上传中");
        if (payChatModel == null) {
            payChatModel = new PayChatModel();
        }
        if (doc == null){
            ToastUtils.s("数据异常，请退出重试");
            closeProgressDialog();
            return;
        }
        // Sends the from and to user ids, the order id, the logged-in user id, the constant 1, a
        // null, the upload URL (null or empty if nothing was uploaded) and the channel "wx".
        payChatModel.confirmWechat(doc.getFrom().get_id(), doc.getTo().get_id(),
                doc.get_id(), SpHelper.getLoginUId(), 1, null,uploadImgUrl,"wx",
                new JavaBeanResponseCallback<ConfirmWechatBean>() {
            @Override
            public void requestSuccess(ConfirmWechatBean response) {
                // On success the dialog stays open. getWeChatDetail shows its own dialog and
                // closes it when the reload returns.
                if ("success".equals(response.getMsg())) {
                    ToastUtils.s("请等待对方确认，或打赏自动到账");
                    // Sent through the application context so that any receiver registered for
                    // this action, such as an order list, can reload.
                    Intent intent0 = new Intent("action.wechat.order.list.refresh");
                    RMApplication.getContext().sendBroadcast(intent0);
                    getWeChatDetail();
                } else {
                    closeProgressDialog();
                    ToastUtils.s("提交失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, appContext));
            }
        });
    }

    private void setupData(OrderDetailBean bean) {
        // The title and content both come from the to_msg part of the response.
        tvOrderDetail.setText(bean.getTo_msg().getTitle());
        SpannableString ss = new SpannableString(bean.getTo_msg().getContent());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        StyleSpan styleSpan = null;
        List<String> highlight_text = bean.getTo_msg().getHighlight_text();
        // Only the first highlight string is styled, at its last occurrence. For content "pay 10
        // then 10 more" and highlight "10", lastIndexOf gives 12 and end is 14, so characters 12
        // to 14 turn grey and bold. A string not found gives start -1; setSpan then throws, the
        // catch swallows it and the text shows unstyled.
        if (highlight_text.size() > 0){
            int start = bean.getTo_msg().getContent().lastIndexOf(highlight_text.get(0));
            int end = start + highlight_text.get(0).length();
            try {
                ss.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                styleSpan = new StyleSpan(Typeface.BOLD);
                ss.setSpan(styleSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
            }
        }

        tvOrderHint.setText(ss);

        String avatar = bean.get_doc().getFrom().getAvatar();
        Glide.with(this).load(avatar).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(ivAvatar);
        tvNickName.setText(bean.get_doc().getFrom().getNickname());
        // The badge shows only when a weibo record exists and is verified; otherwise it is hidden.
        if (bean.get_doc().getFrom().getWeibo() != null && bean.get_doc().getFrom().getWeibo().isVerified()){
            vImage.setVisibility(View.VISIBLE);
        }else {
            vImage.setVisibility(View.GONE);
        }
        // Concatenating "" turns the id into the string argument of the mmid format.
        zwmId.setText(getResources().getString(R.string.mmid, bean.get_doc().getFrom().getZWMId() +""));
        try {
            // created_at is parsed and then reformatted. A parse failure is only logged and leaves
            // the label's previous text.
            orderStartTime.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(bean.get_doc().getCreated_at())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An existing stored screenshot is shown in the upload preview. An empty value leaves the
        // preview's visibility as it was.
        if (!TextUtils.isEmpty(bean.get_doc().getTo_wechat_img())){

            ImageLoadUtil.getInstance().loadImageWithUrl(currentActivity,
                    uploadPic, bean.get_doc().getTo_wechat_img(), R.mipmap.group_2, ImageLoadUtil.ImageScaleType.centerInside);
            uploadPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three panels are hidden first, then exactly one is shown. Arrival -1 shows the reported
     * panel, and -2 shows chat. Otherwise both confirm types 0 give the add-picture panel with
     * commit and picker mode. to 1 with from 3 gives a view-only picture panel without commit. Any
     * other pair shows chat. Example: arrival 0, to 1, from 3 sets screenPicAction 1 and removes
     * the commit button.
     */
    private void orderStatus(OrderDetailBean.DocBean bean) {
        int fromConfirmType = bean.getFrom_confirm_type();
        int toConfirmType = bean.getTo_confirm_type();
        int arrivalType = bean.getArrival_type();
        wechatAddPicLayout.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
        wechatRsportedLayout.setVisibility(View.GONE);
        if (arrivalType == -1){
            wechatRsportedLayout.setVisibility(View.VISIBLE);
            removeRightView();
        }else if (arrivalType == -2){
            chat.setVisibility(View.VISIBLE);
            removeRightView();
        }else{
            if (toConfirmType == 0 && fromConfirmType == 0 ){
                wechatAddPicLayout.setVisibility(View.VISIBLE);
                screenPicAction = 0;
                // The commit button is set up again here because an earlier load may have removed
                // it.
                setTitleBarViewRight(true, true, getResources().getString(R.string.wechat_order_detail),getResources().getString(R.string.commit));
                setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmWechat();
                    }
                });
            }else if (toConfirmType == 1 && fromConfirmType == 3 ){
                wechatAddPicLayout.setVisibility(View.VISIBLE);
                screenPicAction = 1;
                removeRightView();
            }else {
                chat.setVisibility(View.VISIBLE);
                removeRightView();
            }
        }

    }

    /**
     * With a null url the local resource photoId is loaded; otherwise the url is loaded and
     * photoId is ignored, which is why callers pass -1 there. A tap anywhere on the image layout
     * dismisses the dialog.
     */
    private void lookBigImage(int photoId, String url) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog_root_view = inflater.inflate(R.layout.dialog_photo, null);
        final Dialog dialog = new Dialog(this, R.style.style_dialog);
        dialog_root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }});
        ImageView image = (ImageView) dialog_root_view.findViewById(R.id.large_image);

        if (url == null) {
            // The 0 is passed as the placeholder argument, in contrast to the group_2 placeholder
            // used for previews.
            ImageLoadUtil.getInstance().loadImageWithUrl(this, image, photoId, 0, ImageLoadUtil.ImageScaleType.centerInside);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(this, image, url, 0, ImageLoadUtil.ImageScaleType.centerInside);
        }
        dialog.setContentView(dialog_root_view);
        dialog.show();
        // The window is resized after show() so the dialog fills the screen with no padding,
        // centred.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
    }
}
