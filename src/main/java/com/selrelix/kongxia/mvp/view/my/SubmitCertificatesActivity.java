/*
 * Collects a real name, an ID card number and an uploaded photo, then submits them for identity
 * checking. Tapping the image opens SelectPicPopupActivity, and the path it returns is uploaded
 * through UpLoadUtils; the returned value is shown in the image view and kept in picUrl. Tapping
 * submit checks the two fields and picUrl in turn, asks for confirmation in a dialog, and only
 * then sends the three values through CertificateModel. A successful reply shows a notice whose
 * button closes the screen, while an error in the reply is passed to RequestError.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.model.CertificateModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

/**
 * Class: 实名认证
 */
public class SubmitCertificatesActivity extends BaseViewActivityWithTitleBar {
    @BindView(R.id.tv_submit)
    TextView submit;
    @BindView(R.id.img_upload)
    ImageView upload;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;

    /**
     * Stays null until an upload callback returns a non-empty value, and submit stops while it is
     * empty, so the photo must be uploaded before the form can be sent.
     */
    private String picUrl;//手持证件照片路径

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sumit_certificates;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.idCard_check);
        showBack();
    }

    @Override
    protected void initDataBeforeComponents() {

    }

    @OnClick({R.id.tv_submit, R.id.img_upload,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_upload:
                // The picker is started for a result with code 1, but onActivityResult checks only
                // the result code, so any result equal to SET_RESULTCODE is taken as a chosen
                // photo.
                Intent selPic = new Intent(this, SelectPicPopupActivity.class);
                selPic.putExtra("CAN_CROP", false);
                selPic.putExtra("IntentPhotoPath", "submit_certificates");
                selPic.putExtra("ISDELETE", false);
                startActivityForResult(selPic, 1);
                break;
            case R.id.tv_submit:
                // Checks stop at the first empty value, so each tap shows at most one toast: name
                // first, then ID number, then the uploaded photo.
                String name = etRealName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastManager.showLongToast(R.string.input_name_hint);
                    return;
                }
                String id = etIdCard.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    ToastManager.showLongToast(R.string.input_id_card_hint);
                    return;
                }
                if (TextUtils.isEmpty(picUrl)) {
                    ToastManager.showLongToast("请先上传手持证件正面照片！");
                    return;
                }
                DialogUtils.createDialog(this, 17,
                        "提示",
                        "请务必使用本人身份证进行认证，认证成功后，将锁定您的出生日期和性别。若提款账户信息与您的身份证信息不一致，将无法进行提款操作",
                        "确定", "取消", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Button index 0 only closes the dialog. Any other index shows the
                                // progress dialog and sends the request, and the dialog is
                                // dismissed after submitCertificate is called.
                                if (which == 0) {
                                    dialog.dismiss();
                                } else {

                                    showProgressDialog(null);
                                    // name and id are captured when submit is tapped, while picUrl
                                    // is read from the field when the confirming button is
                                    // pressed.
                                    new CertificateModel().submitCertificate
                                            (name, id, picUrl, new JavaBeanResponseCallback<BaseBean>() {
                                                @Override
                                                public void requestSuccess(BaseBean response) {
                                                    closeProgressDialog();
                                                    // A reply whose error is null counts as success. The
                                                    // notice's button finishes the activity, so the user
                                                    // leaves only after acknowledging it.
                                                    if (response.getError() == null) {
                                                        DialogUtils.
                                                                createDialog(SubmitCertificatesActivity.this, null, "资料提交成功，请耐心等待！", null, "好的", true, false, v -> SubmitCertificatesActivity.this.finish());
                                                    } else {
                                                        RequestError.handleError(SubmitCertificatesActivity.this, response.getError());
                                                    }
                                                }

                                                @Override
                                                public void requestError(VolleyError error) {
                                                    closeProgressDialog();
                                                    // The progress dialog is closed in every case; a
                                                    // toast appears only when the Volley error carries a
                                                    // non-empty message.
                                                    if (!TextUtils.isEmpty(error.getMessage()))
                                                        ToastManager.showShortToast(error.getMessage());
                                                }
                                            });
                                    dialog.dismiss();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data or null extras are ignored without a message, which leaves picUrl unchanged.
        if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // 获取选中的图片路径并上传
                    String photoPath = bundle.get("IntentPhotoPath")
                            .toString();
                    showProgressDialog(null);
                    // The progress dialog stays up for the whole upload. An empty info value means
                    // failure and keeps any earlier picUrl. A non-empty value is loaded into the
                    // image view, with group_2 as the placeholder, and becomes the new picUrl.
                    UpLoadUtils.getInstance().QNput(photoPath, (key, info, res) -> {
                        closeProgressDialog();
                        if (TextUtils.isEmpty(info))
                            ToastManager.showLongToast("图片上传失败!");
                        else {
                            ImageLoadUtil.getInstance().loadImageWithUrl(this, upload, info, R.mipmap.group_2,
                                    ImageLoadUtil.ImageScaleType.centerInside);
                            picUrl = info;
                        }
                    });
                }
            }
        }
    }
}
