package com.selrelix.kongxia.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.QRCodeUtils;
import com.selrelix.kongxia.util.ShareUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * Invites a partner: the invite code, the tips, a QR code of the invite link and sharing to WeChat,
 * Moments and QQ. The link is "share_url" (which already ends in "?channelCode=allChannel&") plus
 * code, uid and name, as on the profile share card. Without "share_url" it is fetched with the
 * invite code.
 */
public class InvitePartnerActivity extends BaseViewActivityWithTitleBar {

    private String code;
    private String shareTitle;
    private String shareContent;
    private String shareLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_partner;
    }

    @Override
    protected void initDataBeforeComponents() {
        code = getIntent().getStringExtra("code");
        shareTitle = getIntent().getStringExtra("share_title");
        shareContent = getIntent().getStringExtra("share_content");
    }

    @Override
    protected void initComponents() {
        showBack();
        setTxtTitle("邀请合伙人");
        ((TextView) findViewById(R.id.tv_tip_title)).setText(getIntent().getStringExtra("user_title"));
        ArrayList<String> hints = getIntent().getStringArrayListExtra("user_hint");
        LinearLayout tips = (LinearLayout) findViewById(R.id.ll_tips);
        if (hints != null) {
            for (String hint : hints) {
                TextView line = new TextView(this);
                line.setText(hint);
                tips.addView(line);
            }
        }
        ((TextView) findViewById(R.id.tv_code)).setText("我的邀请码：" + (code == null ? "" : code));
        findViewById(R.id.copy_btn).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && !TextUtils.isEmpty(code)) {
                clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
                ToastManager.showShortToast("邀请码已复制");
            }
        });
        findViewById(R.id.ll_weixin).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        findViewById(R.id.ll_pyq).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        findViewById(R.id.iv_QQ_icon).setOnClickListener(v -> share(SHARE_MEDIA.QQ));

        String shareUrl = getIntent().getStringExtra("share_url");
        if (!TextUtils.isEmpty(shareUrl)) {
            setShareLink(shareUrl);
        } else {
            UserModel.getUserModelInstance().getUserInviteCode(SpHelper.getLoginUId(), new JavaBeanResponseCallback<PartnerInvitateCodeBean>() {
                @Override
                public void requestSuccess(PartnerInvitateCodeBean bean) {
                    if (bean != null && bean.getData() != null && bean.getData().getTipB() != null) {
                        if (TextUtils.isEmpty(code)) {
                            code = bean.getData().getCode();
                            ((TextView) findViewById(R.id.tv_code)).setText("我的邀请码：" + code);
                        }
                        setShareLink(bean.getData().getTipB().getShareUrl() + "?channelCode=allChannel&");
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    ToastManager.showShortToast(error.getMessage());
                }
            });
        }
    }

    private void setShareLink(String shareUrl) {
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        String name = loginUser == null ? "" : loginUser.getNickname();
        shareLink = shareUrl + "code=" + code + "&uid=" + SpHelper.getLoginUId() + "&name=" + Uri.encode(name);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        int side = (int) (200 * getResources().getDisplayMetrics().density);
        ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(QRCodeUtils.generateQRBitmap(shareLink, side, side, logo));
    }

    private void share(SHARE_MEDIA media) {
        if (TextUtils.isEmpty(shareLink)) {
            ToastManager.showShortToast("邀请链接获取中，请稍候");
            return;
        }
        ShareUtils.getInstance(this).shareUrl(shareLink, shareTitle, shareContent, R.mipmap.ic_launcher, media);
    }
}
