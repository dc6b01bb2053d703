/*
 * Shows a customer-service screen with a code image, a title, body text and up to four tip lines
 * fetched from the server, plus buttons to share that image to WeChat or save it to the album.
 * initDataBeforeComponents binds the views and creates the presenter. initComponents then asks the
 * presenter to fetch the data, which comes back through getCustomerServiceData. That callback
 * picks the male or female variant and stores the chosen image URL in codeUrl, which onClick later
 * reads for both sharing and saving.
 */
package com.selrelix.kongxia.mvp.customerservice;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.customerservice.iview.CustomerServiceMvpView;
import com.selrelix.kongxia.mvp.customerservice.model.CustomerServiceModel;
import com.selrelix.kongxia.mvp.customerservice.presenter.CustomerServicePresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.SavePictureUtil;
import com.selrelix.kongxia.util.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class CustomerServiceActivity extends BaseViewActivityWithTitleBar implements CustomerServiceMvpView, View.OnClickListener {
    private ImageView ivCode;
    private LinearLayout weixinLayout, downloadLayout;
    private TextView tvTips1, tvTips2, tvTips3, tvTips4, tvContent;
    private CustomerServicePresenter mPresenter;
    private TextView tvTitle;
    /**
     * Set only in getCustomerServiceData; onClick uses whatever value it holds at tap time,
     * including before any data has arrived.
     */
    String codeUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initComponents() {
        // Depends on initDataBeforeComponents having run first, because mPresenter and both
        // layouts are assigned only there.
        mPresenter.getCustomerService();
        weixinLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    protected void initDataBeforeComponents() {
        setTxtTitle(R.string.senior_customer_service);
        showBack();
        ivCode = (ImageView) findViewById(R.id.iv_weixin_code);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_send_to_weixin);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download_to_album);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_customer_service_tips_title);
        tvTips1 = (TextView) findViewById(R.id.tv_customer_service_tips_1);
        tvTips2 = (TextView) findViewById(R.id.tv_customer_service_tips_2);
        tvTips3 = (TextView) findViewById(R.id.tv_customer_service_tips_3);
        tvTips4 = (TextView) findViewById(R.id.tv_customer_service_tips_4);
        // The presenter keeps this activity as its view and reports results back through
        // getCustomerServiceData.
        mPresenter = new CustomerServicePresenter(this);
        Aria.download(this).register();

    }

    @Override
    public void getCustomerServiceData(CustomerServiceModel bean) {
        // A response whose data field is null arrives here as null, and the screen is left
        // unchanged.
        if (bean == null) {
            return;
        }
        List<String> serviceList = null;
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // A male user gets the male image and list; a female user, or no logged-in user at all,
        // falls to the else branch.
        if (userInfo != null && userInfo.isMale()) {
            codeUrl = bean.getMaleImg();
            serviceList = bean.getMaleServiceList();
        } else {
            serviceList = bean.getFemaleServiceList();
            codeUrl = bean.getFemaleImg();
        }
        ImageLoadUtil.getInstance().loadImageWithUrl(this, ivCode, codeUrl, R.mipmap.pic_evidence_default);
        tvContent.setText(bean.getContent());
        tvTitle.setText(bean.getServiceTitle());
        if (serviceList != null) {
            // Only the first four entries have a TextView. For example, a two-item list sets
            // tvTips1 and tvTips2 and leaves the other two unchanged, and a fifth entry matches no
            // case.
            for (int i = 0; i < serviceList.size(); i++) {
                switch (i) {
                    case 0:
                        tvTips1.setText(serviceList.get(i));
                        break;
                    case 1:
                        tvTips2.setText(serviceList.get(i));
                        break;
                    case 2:
                        tvTips3.setText(serviceList.get(i));
                        break;
                    case 3:
                        tvTips4.setText(serviceList.get(i));
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_send_to_weixin:
             ShareUtils.getInstance(this).shareImage(codeUrl,SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_download_to_album:
                // Glide loads the bitmap asynchronously, and the save runs only inside
                // onResourceReady, so a failed load saves nothing.
                Glide.with(this).asBitmap().load(codeUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        SavePictureUtil savePictureUtil = new SavePictureUtil();
                        savePictureUtil.saveCustomerImage(CustomerServiceActivity.this, bitmap);
                    }
                });

                break;

            default:
                break;
        }
    }
}
