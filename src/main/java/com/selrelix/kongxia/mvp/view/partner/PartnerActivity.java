/*
 * Shows the partner invitation screen. It fetches the logged-in user's invite code and tip texts,
 * fills the tip lists and step labels, and sends taps to the rules page, the invite screen or
 * closing. initDataBeforeComponents creates the PartnerPresenter that initComponents then uses to
 * request data for the stored login uid. The presenter answers through showTipAndCode, which keeps
 * the returned data and code in fields that the click handlers read later. Before that answer
 * arrives, the rule link shows an error toast and the invite screen receives a null code.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.mvp.iview.PartnerMvpView;
import com.selrelix.kongxia.mvp.presenter.PartnerPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.InvitePartnerActivity;
import com.selrelix.kongxia.view.PartnerTipDotView;
import com.selrelix.kongxia.view.PartnerTipView;

public class PartnerActivity extends BaseViewActivityWithTitleBar implements PartnerMvpView {

    RelativeLayout rootView;
    TextView tvBottomTip;
    LinearLayout inviteSisterLayout;
    LinearLayout hintLayout;
    TextView oneStep;
    TextView twoStep;
    TextView threeStep;
    LinearLayout ruleDetailLayout;

    private PartnerPresenter mPresenter;

    /**
     * On a RESULT_OK reply carrying this request code, onActivityResult reopens the invite screen.
     */
    private static final int INVITE_REQUEST = 1001;
    private String code;
    /**
     * Latest presenter response; it stays null until showTipAndCode runs.
     */
    private PartnerInvitateCodeData data;

    @Override
    protected void initComponents() {
        // The loading dialog is hidden only in showTipAndCode, and the request is sent only when a
        // login uid is stored.
        showLoadingDialog();
        if (!TextUtils.isEmpty(SpHelper.getLoginUId())) {
            mPresenter.getUserInviteCode(SpHelper.getLoginUId());
        }
    }

    @Override
    protected void initDataBeforeComponents() {
        // mPresenter must exist before initComponents calls it.
        mPresenter = new PartnerPresenter(this);
        showBack();
        setTxtTitle("");
        OppoPlatformUtils.getInstance(this).hideView(ruleDetailLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner;
    }

    @Override
    protected void setStatusBar() {
        SystemBarUtil.setStatusBarTint(this, R.color.transparent, true);
    }

    /**
     * Receives taps from the four views wired in the binding; any other id falls through the
     * switch and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rule:
                // The rules page needs a non-empty tip URL; without one, for example before data
                // arrives, only an error toast appears.
                if (null != data && null != data.getTip() && StringUtils.isNotNullOrEmpty(data.getTip().getUrl())) {
                    Intent intent = new Intent(this, RentMeWebView.class);
                    intent.putExtra("WEB_TITLE", "收入分红规则详情");
                    intent.putExtra("WEB_URL", data.getTip().getUrl());
                    startActivity(intent);
                } else {
                    ToastManager.showLongToast("获取数据错误");
                }
                break;
            case R.id.to_invite:
                showSharePopupWindow();
                break;
            case R.id.look_my_dividend:
            case R.id.my_dividend:
                finish();
                break;
        }
    }

    private void showSharePopupWindow() {
        // When FaceUtils.isBan() returns true, the invite screen does not open.
        if (FaceUtils.isBan()) {
            return;
        }
        Intent intent = new Intent(this, InvitePartnerActivity.class);
        intent.putExtra("code", code);
        // Extras are added only for the tip parts that are present, so the invite screen gets no
        // user or share extras when they are missing.
        if (data != null && data.getTip() != null) {
            if (data.getTip().getUser() != null) {
                intent.putExtra("user_title", data.getTip().getUser().getTitle_b());
                intent.putStringArrayListExtra("user_hint", data.getTip().getUser().getTip_b());
            }
            if (data.getTip().getUrlInfo() != null) {
                intent.putExtra("share_title", data.getTip().getUrlInfo().getTitle());
                intent.putExtra("share_content", data.getTip().getUrlInfo().getContent());
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == INVITE_REQUEST) {
                showSharePopupWindow();
            }
        }
    }

    @Override
    public void showTipAndCode(PartnerInvitateCodeData data) {
        hideLoadingDialog();
        this.data = data;
        code = data.getCode();
        // The old tip's first bottom line is set first, and tipB's first bottom line replaces it
        // when present, so tipB takes precedence.
        if (null != data.getTip() && null != data.getTip().getBotttomTip()
                && data.getTip().getBotttomTip().size() > 0) {
            tvBottomTip.setText(data.getTip().getBotttomTip().get(0));
        }

        if (null != data.getTipB()) {
            if (null != data.getTipB().getBottomTip() && data.getTipB().getBottomTip().size() > 0) {
                tvBottomTip.setText(data.getTipB().getBottomTip().get(0));
            }
            // Clearing first stops a repeated response from stacking old rows under the new ones.
            inviteSisterLayout.removeAllViews();
            if (null != data.getTipB().getArr()) {
                for (int i = 0; i < data.getTipB().getArr().size(); i++) {
                    String tip = data.getTipB().getArr().get(i);
                    SpannableString spannableString = new SpannableString(tip);
                    // redArr pairs with arr by index, and only the first occurrence of redArr[i]
                    // in arr[i] is coloured. For the tip "Invite 3 friends" with red text "3", the
                    // span covers indices 7 to 8.
                    if (null != data.getTipB().getRedArr() && data.getTipB().getRedArr().size() > i) {
                        String redText = data.getTipB().getRedArr().get(i);
                        if (tip.contains(redText)) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f2844d")), tip.indexOf(redText), tip.indexOf(redText) + redText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    PartnerTipView partnerTipView = new PartnerTipView(this);
                    // Row labels are one-based, so the first tip shows 1.
                    partnerTipView.setupView(String.valueOf(i + 1), spannableString);
                    inviteSisterLayout.addView(partnerTipView);
                }
            }

            if (null != data.getTipB().getBtnArr()) {
                // Only the first three button texts reach the step labels. Later entries are
                // ignored, and labels with no entry keep their current text.
                for (int i = 0; i < data.getTipB().getBtnArr().size(); i++) {
                    if(i == 0){
                        oneStep.setText(data.getTipB().getBtnArr().get(i));
                    }else if(i == 1){
                        twoStep.setText(data.getTipB().getBtnArr().get(i));
                    }else if(i == 2){
                        threeStep.setText(data.getTipB().getBtnArr().get(i));
                    }
                }
            }

            if (null != data.getTipB().getEndTipArr()) {
                // Walking backwards and inserting each view at index 0 keeps list order ahead of
                // any existing children; for [a, b, c] the layout becomes a, b, c followed by what
                // it already held.
                for (int i = (data.getTipB().getEndTipArr().size()-1); i >= 0; i--) {
                    PartnerTipDotView partnerTipDotView = new PartnerTipDotView(this);
                    partnerTipDotView.setupView(data.getTipB().getEndTipArr().get(i));
                    hintLayout.addView(partnerTipDotView,0);
                }
            }

        }

    }
}
