/*
 * Shows the prompt after a deposit is paid. It reads the order extras, displays the deposit
 * amount, and fetches a customer-service QR image along with up to three tip lines. From there the
 * user can open a private chat with the order taker, save a WeChat ID against the order, save the
 * QR image with a long press, or close the screen. initData works with views that findViewById
 * binds, so findViewById must run first. The title bar background is made fully transparent while
 * the screen is shown and is set back to opaque when it is paused or destroyed.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.PdCustomerServiceTipBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.SavePictureUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class PaymentSuccessfulPromptActivity extends BaseViewActivityWithTitleBar implements View.OnClickListener {

    private TextView mIntentionMoney;
    private TextView mPrivateChat;
    private ImageView imQr;
    private RelativeLayout mTitleLayout;
    private TextView mTitle;
    private EditText etPdWechat;
    private ImageView imSavePdWechat;

    private ImageView ivClose;
    protected Context appContext;
    private TextView mTip1, mTip2, mTip3;
    private LinearLayout mTipLayout1, mTipLayout2, mTipLayout3;
    private double money;// 定金金额
    private String targetId;// 接单者id
    private String orderId;// 订单id
    private boolean isVService;// 是否购买微信服务
    private String skill;
    private String skillId;
    /**
     * Set only when the customer-service request succeeds, so a long press made before that answer
     * arrives asks Glide to load a null URL.
     */
    private String qrUrl;
    private PublishTaskBean publishTaskBean = new PublishTaskBean();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_successful_prompt;
    }

    @Override
    protected void initComponents() {
        initData();
        setListener();
    }

    @Override
    protected void initDataBeforeComponents() {
        appContext = getApplicationContext();
        findViewById();
    }

    protected void findViewById() {
        mIntentionMoney = findViewById(R.id.tv_intention_money);
        mPrivateChat = findViewById(R.id.tv_private_chat);
        imQr = findViewById(R.id.im_qr);
        mTitle = findViewById(R.id.tv_title);
        mTip1 = findViewById(R.id.tv_tip_1);
        mTip2 = findViewById(R.id.tv_tip_2);
        mTip3 = findViewById(R.id.tv_tip_3);
        mTipLayout1 = findViewById(R.id.ll_tip_1);
        mTipLayout2 = findViewById(R.id.ll_tip_2);
        mTipLayout3 = findViewById(R.id.ll_tip_3);
        mTitleLayout = findViewById(R.id.rl_prompt_title);
        ivClose = findViewById(R.id.iv_close);
        imSavePdWechat = findViewById(R.id.save_pd_wechat);
        etPdWechat = findViewById(R.id.et_pd_wechat);
    }

    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            targetId = bundle.getString("targetId");
            // Bundle.getDouble returns 0.0 when the key is absent, so a missing amount shows as
            // "¥0.0".
            money = bundle.getDouble("money");
            isVService = bundle.getBoolean("isVService");
            orderId = bundle.getString("orderId");
            skill = bundle.getString("skill");
            skillId = bundle.getString("skillId");
        }
        // Starts the title background fully transparent, the same state that onResume sets.
        mTitleLayout.getBackground().setAlpha(0);
        setTxtTitle("");
        showBack();
        // String concatenation uses Double.toString, so a deposit of 25 shows as "¥25.0".
        mIntentionMoney.setText("¥" + money);

        // The request's failure callback only shows a toast with the error message, and the screen
        // otherwise stays as it is.
        OrderModel.getOrderModelInstance().getPdCustomrService(new JavaBeanResponseCallback<PdCustomerServiceTipBean>() {
            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }

            @Override
            public void requestSuccess(PdCustomerServiceTipBean bean) {
                // Anything is applied only when there is no error and data is present; otherwise
                // the QR view and tip rows keep their layout state. A screen closed before the
                // answer takes none, as Glide refuses a load for a destroyed activity.
                if (bean.getError() == null && null != bean.getData() && !isDestroyed()) {
                    List<String> list = bean.getData().getList();
                    qrUrl = bean.getData().getImg();
                    Glide.with(PaymentSuccessfulPromptActivity.this).load(qrUrl).centerCrop().into(imQr);
                    // Tip entries map to rows by index. A list of two fills rows 1 and 2, row 3
                    // keeps its layout visibility, and any entries past the third are ignored.
                    if (null != list) {
                        if (list.size() > 0) {
                            mTipLayout1.setVisibility(View.VISIBLE);
                            mTip1.setText(list.get(0));
                        }

                        if (list.size() > 1) {
                            mTipLayout2.setVisibility(View.VISIBLE);
                            mTip2.setText(list.get(1));
                        }

                        if (list.size() > 2) {
                            mTipLayout3.setVisibility(View.VISIBLE);
                            mTip3.setText(list.get(2));
                        }

                    }
                }
            }
        });
    }

    protected void setListener() {
        mPrivateChat.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        imSavePdWechat.setOnClickListener(this);
        // A long press loads the QR URL again as a Bitmap and passes the decoded image to
        // SavePictureUtil. Returning false leaves the long press unconsumed.
        imQr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Glide.with(PaymentSuccessfulPromptActivity.this)
                        .asBitmap()
                        .load(qrUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                new SavePictureUtil().saveCustomerImage(PaymentSuccessfulPromptActivity.this, resource);
                            }
                        });
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_private_chat:
                chat();
                break;

            case R.id.iv_close:
                finish();
                break;

            case R.id.save_pd_wechat:
                // The input is trimmed first, so input made only of spaces counts as empty and
                // triggers the prompt.
                String pdWechat = etPdWechat.getText().toString().trim();
                if (TextUtils.isEmpty(pdWechat)) {
                    ToastManager.showLongToast("请输入微信");
                } else {
                    showLoadingDialog("正在保存……");
                    // On success the screen opens the private conversation with the order taker
                    // and then closes itself. A server-side error keeps the screen open and shows
                    // the error message instead.
                    OrderModel.getOrderModelInstance().savePdWechat(orderId, pdWechat, new JavaBeanResponseCallback<BaseBean>() {
                        @Override
                        public void requestSuccess(BaseBean baseBean) {
                            closeProgressDialog();
                            if (baseBean.getError() == null) {
                                ToastManager.showLongToast("保存成功");
                                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter("targetId", targetId).build();

                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                // CLEAR_TOP removes any activities stacked above an existing
                                // conversation screen in the task, instead of adding a second copy
                                // on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastManager.showLongToast(baseBean.getError().getMessage());
                            }
                        }

                        @Override
                        public void requestError(VolleyError volleyError) {
                            // The loading dialog is closed before the null check, so it goes away
                            // even when no error object is passed.
                            closeProgressDialog();
                            if (volleyError != null) {
                                ToastManager.showLongToast(volleyError.getMessage());
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        // Drawables loaded from the same resource can share state, so the background is put back
        // to opaque before leaving to keep other title bars from staying transparent.
        if (mTitleLayout != null && mTitleLayout.getBackground() != null) {
            mTitleLayout.getBackground().setAlpha(255);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Makes the background transparent again each time the screen returns, undoing the opaque
        // state set in onPause.
        if (mTitleLayout != null && mTitleLayout.getBackground() != null) {
            mTitleLayout.getBackground().setAlpha(0);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mTitleLayout != null && mTitleLayout.getBackground() != null) {
            mTitleLayout.getBackground().setAlpha(255);
        }
        super.onDestroy();
    }

    /**
     * 跳到私聊会话
     */
    private void chat() {
        // Without a Rong context the button opens the order detail screen in deposit mode.
        // Otherwise it opens the private conversation URI with extra query flags. Both branches
        // then finish this screen.
        if (RongContext.getInstance() == null) {
            Intent intent = new Intent(appContext, MyOrderDetailFragmentActivity.class);
            intent.putExtra("ORDER_ID", orderId);
            intent.putExtra("IS_DEPOSIT", true);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("rong://" + appContext.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", "")
                    .appendQueryParameter("IS_DEPOSIT_CON", "true")
                    .appendQueryParameter("IS_BUY_WECHAT", isVService == true ? "true" : "false").build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

}
