/*
 * Shows a photo for manual review and submits it. The image named by the url extra, or one
 * re-picked through SelectPicPopupActivity, is uploaded with UpLoadUtils, and the returned storage
 * key is posted as a manual review request. The preview, the re-pick result and the commit handler
 * all share the url field, so the last image picked is the one submitted.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

/**
 * 人工审核界面
 */
public class ManualReviewActivity extends BaseViewActivityWithTitleBar {
    ImageView img_re_upload;
    /**
     * Image location taken from the url extra and replaced by each successful re-pick. It is
     * loaded as the preview and uploaded on commit.
     */
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manual_review;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.manual_review);
        showBack();
        // Commit uploads first and posts the review only when the returned key is non-empty. Any
        // failure closes the progress dialog and shows the same retry message. The callback's url
        // parameter shadows the field, and only key is used from it.
        setTxtRight(R.string.commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(null);
                UpLoadUtils.getInstance().uploadPhotoToQiniuCloud(url, new UpLoadUtils.OnUpCompletionHandler() {
                    @Override
                    public void onUpCompletion(String key, String url, int qiniuResult) {
                        if (TextUtils.isEmpty(key)) {
                            closeProgressDialog();
                            ToastManager.showLongToast("提交人工审核失败，请稍后重试！");
                            return;
                        }
                        UpLoadUtils.getInstance().postManualReview(key, new JavaBeanResponseCallback<BaseBean>() {

                            @Override
                            public void requestSuccess(BaseBean jb) {
                                closeProgressDialog();
                                // A null response only closes the dialog, with no message. A null
                                // error means success and closes the screen.
                                if (jb != null) {
                                    if (jb.getError() == null) {
                                        ToastManager.showLongToast("提交人工审核成功！");
                                        finish();
                                    } else {
                                        ToastManager.showLongToast("提交人工审核失败，请稍后重试！");
                                    }
                                }
                            }

                            @Override
                            public void requestError(VolleyError error) {
                                closeProgressDialog();
                                ToastManager.showLongToast("提交人工审核失败，请稍后重试！");
                            }
                        });
                    }
                });
            }
        });

        ImageLoadUtil.getInstance().loadImageWithUrl(this, img_re_upload, url, 600, 600, 0, ImageLoadUtil.ImageScaleType.centerCrop);
    }

    @Override
    protected void initDataBeforeComponents() {
        // Fills url from the extra; both the preview in initComponents and the commit read this
        // field.
        url = getIntent().getStringExtra("url");
    }

    /**
     * Only tv_re_upload is handled. It opens the picker with request code 1 and the tag
     * user_re_upload, and onActivityResult reads the result.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_re_upload:
                Intent intent = new Intent(this, SelectPicPopupActivity.class);
                intent.putExtra("IntentPhotoPath", "user_re_upload");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data == null)
                return;
            // Result 200 replaces url and the 600x600 centre-cropped preview with the returned
            // IntentPhotoPath. An empty value keeps the old image and asks for a new choice, and
            // other results or missing data change nothing.
            if (resultCode == 200) {
                String s = data.getExtras().getString("IntentPhotoPath");
                if (!TextUtils.isEmpty(s)) {
                    url = s;
                    ImageLoadUtil.getInstance().loadImageWithUrl(this, img_re_upload, url, 600, 600, 0, ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    ToastManager.showLongToast("图片上传出错，请重新选择");
                }
            }
        }
    }
}
