/*
 * Runs the withdrawal screen. It takes the minimum, maximum and last chosen withdraw way from
 * SpHelper and the balance from the launching intent, then checks the typed amount as it changes
 * and again on submit. WeChat withdrawals go through WeChat authorisation and then
 * UserModel.withdrawWithWX; bank card withdrawals hand the amount to ChooseBankcardActivity. After
 * a WeChat withdrawal succeeds, the local balance is lowered, a BalanceChangeEvent is posted and a
 * dialog offers to share an invite poster or link. The poster, code and share text are filled in
 * by initShare once the invite code request returns.
 */
package com.selrelix.kongxia.activity.withdraw;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.BalanceChangeEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeBean;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WithdrawBean;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.QRCodeUtils;
import com.selrelix.kongxia.util.ShareUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现页
 */
public class WithdrawMoneyActivity extends BaseActivity {

    /**
     * Stored through SpHelper as the chosen way and compared by isSelectedWX and
     * isSelectedBankcard.
     */
    private final String WITHDRAW_WAY_WECHAT = "wechat";// 微信
    private final String WITHDRAW_WAY_BANKCARD = "bankcard";// 银行卡

    /**
     * afterTextChanged cuts any typed fraction down to this many digits.
     */
    private final int DECIMAL_DIGITS = 2;//小数点后保留两位
    private final String TAG = getClass().getSimpleName();
    TextView tvWithdrawHint;
    Button btnWithdraw;
    TextView tvWithdrawAll;
    TextView tvWeChat;
    TextView tvBankcard;
    TextView tvWithdrawMoney;
    EditText etInputMoney;
    /**
     * Both limits are loaded in initData. They enable the button in the text watcher and are
     * checked again in verify; the maximum also caps the "withdraw all" amount.
     */
    private int minWithdrawMoney;
    private int maxWithdrawMoney;
    /**
     * Read from the launching intent and lowered locally after each successful WeChat withdrawal;
     * it is 0 when the extra is absent.
     */
    private double accountBalance;
    /**
     * Can be empty when nothing was saved before; initViewWithData then treats it as WeChat.
     */
    private String selectedWithdrawWay;
    private UserInfo loginUser;
    private UMShareAPI umShareAPI;
    /**
     * faceStatus and photoKey are passed to UserModel.withdrawWithWX as they are.
     */
    private int faceStatus = 1;
    private String photoKey;
    /**
     * Set by verify and read later by the bank card intent and the WeChat auth callback, so verify
     * must run before either of them.
     */
    private String amountStr;

    /**
     * Called by both withdraw-way clicks, so it must be set in initListener before those views can
     * be tapped.
     */
    private OnSelectedWithdrawWayListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. This activity also posts the event itself after a WeChat
     * withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent balanceChangeEvent) {
        tvWithdrawMoney.setText(getString(R.string.max_withdraw_money, balanceChangeEvent.currentBalance));
    }

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.activity_withdraw_deposit);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.withdraw);
        // Stays disabled until the text watcher finds an amount within the min and max limits.
        btnWithdraw.setEnabled(false);
    }

    @Override
    protected void initData() {
        selectedWithdrawWay = SpHelper.getSelectedWithdrawWay();//默认选择提现方式
        minWithdrawMoney = SpHelper.getMinWithdrawMoney();
        maxWithdrawMoney = SpHelper.getMaxWithdrawMoney();
        Intent intent = getIntent();
        // With the default of 0, verify rejects every amount that clears the minimum, because it
        // exceeds the balance.
        accountBalance = intent.getDoubleExtra("account_balance", 0);
        intent.getDoubleExtra("frozen_funds", 0);
        loginUser = ((RMApplication) getApplication()).getLoginUser();
        umShareAPI = UMShareAPI.get(this);
        // The request is asynchronous, and initShare runs only when it succeeds; on failure the
        // poster, the code and the server share text stay unset.
        UserModel.getUserModelInstance().getUserInviteCode(SpHelper.getLoginUId(), new JavaBeanResponseCallback<PartnerInvitateCodeBean>() {
            @Override
            public void requestSuccess(PartnerInvitateCodeBean bean) {
                if (bean.getData().getTipB() != null) {
                    // The trailing "&" lets shareLink and the QR code add "code=..." straight
                    // after it.
                    shareUrl = bean.getData().getTipB().getShareUrl() + "?channelCode=allChannel&";
                }
                initShare(bean);//初始化分享视图

            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    protected void initListener() {

        // Both way buttons go through the listener, so the choice is saved and the icons and
        // button label update in one place.
        tvWeChat.setOnClickListener(v -> listener.onSelected(WITHDRAW_WAY_WECHAT));

        tvBankcard.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, ClickEvent.click_choose_bank);
            listener.onSelected(WITHDRAW_WAY_BANKCARD);
        });

        btnWithdraw.setOnClickListener(v -> {

            // Ignores rapid repeated taps, so one tap cannot start two authorisations or open two
            // activities.
            if (ClickUtils.isDoubleClick()) {
                return;
            }

            // verify() runs first, so its toasts show for either withdraw way; the WeChat way goes
            // on to WeChat authorisation, the bank card way to the card number.
            boolean valid = verify();
            // verify runs before the way is checked, so its warnings appear for both ways. If it
            // fails, neither branch runs.
            if (valid && isSelectedWX()) {//微信提现, 获取并上传用户微信唯一标识
                if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastManager.showLongToast(getString(R.string.s_not_install_wx));
                } else {
                    // The WeChat result arrives in umAuthListener.onComplete, which makes the
                    // actual withdrawal request.
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
            } else if (valid && isSelectedBankcard()) {
                Intent intent = new Intent(this, ChooseBankcardActivity.class);
                // Sends an empty name when there is no logged-in user or no real-name record.
                intent.putExtra("real_name", loginUser == null || loginUser.getRealname() == null ? "" : loginUser.getRealname().getName());
                intent.putExtra("withdraw_amount", amountStr);
                intent.putExtra("account_balance", accountBalance);
                startActivity(intent);
            }

        });

        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String temp = s.toString();

                // Example: "12.345" has its dot at index 2, and 6 - 1 - 2 = 3 is more than 2, so
                // the text becomes substring(0, 5) = "12.34". setText runs this watcher again on
                // the shortened text.
                if (temp.contains(".") && (temp.length() - 1 - temp.indexOf(".") > DECIMAL_DIGITS)) {
                    temp = temp.substring(0, temp.indexOf(".") + DECIMAL_DIGITS + 1);
                    etInputMoney.setText(temp);
                    etInputMoney.setSelection(temp.length());
                }

                // A lone "." becomes "0.", with the cursor moved to the end.
                if (".".equals(temp.trim())) {
                    temp = "0" + s;
                    etInputMoney.setText(temp);
                    etInputMoney.setSelection(temp.length());
                }

                // Blocks leading zeros. "05" has "5" at index 1, so the field is reset to "0";
                // "0.5" passes because index 1 holds the dot.
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    if (!".".equals(temp.substring(1, 2))) {
                        etInputMoney.setText(temp.subSequence(0, 1));
                        etInputMoney.setSelection(1);
                    }
                }

                // "0." parses to 0.0. The balance is not checked here, so an amount above the
                // balance can still enable the button; verify rejects it on submit.
                if (etInputMoney.length() != 0) {
                    double money = Double.valueOf(etInputMoney.getText().toString());
                    btnWithdraw.setEnabled(money >= minWithdrawMoney && money <= maxWithdrawMoney);
                } else {
                    btnWithdraw.setEnabled(false);
                }
            }
        });

        tvWithdrawAll.setOnClickListener(v -> {
            // Takes the smaller of balance and max. Example: balance 1234.5 with max 1000 gives
            // "1000.00"; balance 12.3 gives "12.30". setText then runs the watcher, which sets the
            // button state.
            double allWithdrawMoney = accountBalance > maxWithdrawMoney ? maxWithdrawMoney : accountBalance;

            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String takeMoney = df.format(allWithdrawMoney);
            etInputMoney.setText(takeMoney);
            etInputMoney.setSelection(etInputMoney.getText().length());
        });

        // The choice is persisted, so the next visit opens with the same way selected.
        setOnWithdrawWaySelectedListener(withdrawWay -> { //选择不同的提现方式
            selectedWithdrawWay = withdrawWay;
            SpHelper.setSelectedWithdrawWay(withdrawWay);
            setSelectedItem(withdrawWay);

            if (isSelectedWX())
                btnWithdraw.setText(R.string.confirm_drawback);

            if (isSelectedBankcard())
                btnWithdraw.setText(R.string.next);
        });
    }

    /**
     * 校验提现金额
     *
     * @return
     */
    private boolean verify() {
        // The checks run in order and the first one that fails shows its toast and returns false.
        // Example: with min 10, max 5000 and balance 30, "8" fails the minimum and "40" fails the
        // balance check.
        amountStr = etInputMoney.getText().toString();

        if (TextUtils.isEmpty(amountStr)) {
            ToastManager.showLongToast(getString(R.string.warning_please_input_withdraw_amout));
            return false;
        }

        // Accepts text the watcher lets through, such as "0." (0.0) or "12.34".
        Double amount = Double.valueOf(amountStr);
        if (amount < minWithdrawMoney) {
            ToastManager.showLongToast(getString(R.string.warning_less_than_min_amount, minWithdrawMoney));
            return false;
        }

        if (amount > maxWithdrawMoney) {
            ToastManager.showLongToast(getString(R.string.mas_single_withdraw_money, maxWithdrawMoney));
            return false;
        }

        if (amount > accountBalance) {
            ToastManager.showLongToast(getString(R.string.warning_more_than_max_amount));
            return false;
        }

        return true;
    }

    private boolean isSelectedBankcard() {
        return WITHDRAW_WAY_BANKCARD.equals(selectedWithdrawWay);
    }

    private boolean isSelectedWX() {
        return WITHDRAW_WAY_WECHAT.equals(selectedWithdrawWay);
    }


    public void setOnWithdrawWaySelectedListener(OnSelectedWithdrawWayListener listener) {
        this.listener = listener;
    }

    /**
     * Loads all four drawables each time. setCompoundDrawables draws with the bounds already set,
     * which is why each one gets setBounds to its minimum size first.
     */
    private void setSelectedItem(String selectedWay) {
        Drawable wx = ContextCompat.getDrawable(this, R.mipmap.ic_wechat_whitdraw);
        wx.setBounds(0, 0, wx.getMinimumWidth(), wx.getMinimumHeight());

        Drawable bank = ContextCompat.getDrawable(this, R.mipmap.ic_card_whitdraw);
        bank.setBounds(0, 0, bank.getMinimumWidth(), bank.getMinimumHeight());

        Drawable selected = ContextCompat.getDrawable(this, R.mipmap.icon_selected);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());

        Drawable unselected = ContextCompat.getDrawable(this, R.mipmap.icon_unselected);
        unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());

        // An empty way shows WeChat as selected. A value that matches neither constant leaves both
        // icons as they were.
        if (TextUtils.isEmpty(selectedWay) || WITHDRAW_WAY_WECHAT.equals(selectedWay)) {
            tvWeChat.setCompoundDrawables(wx, null, selected, null);
            tvBankcard.setCompoundDrawables(bank, null, unselected, null);
        }

        if (WITHDRAW_WAY_BANKCARD.equals(selectedWay)) {
            tvWeChat.setCompoundDrawables(wx, null, unselected, null);
            tvBankcard.setCompoundDrawables(bank, null, selected, null);
        }
    }

    @Override
    protected void initViewWithData() {
        // The balance as read from the intent; onBalanceChange and a WeChat withdrawal rewrite
        // this line later.
        tvWithdrawMoney.setText(getString(R.string.max_withdraw_money, accountBalance));
        setSelectedItem(selectedWithdrawWay);

        // An empty way falls back to WeChat in the field only; nothing is saved until the user
        // taps a way.
        if (isSelectedWX() || TextUtils.isEmpty(selectedWithdrawWay)) {
            selectedWithdrawWay = WITHDRAW_WAY_WECHAT;
            btnWithdraw.setText(R.string.confirm_drawback);
        }

        if (isSelectedBankcard()) {
            btnWithdraw.setText(R.string.next);
        }

        // Without a logged-in user, the rule hint and its link are not set.
        if (loginUser != null) {

            String realName = "";
            if (!(loginUser.getRealname() == null || TextUtils.isEmpty(loginUser.getRealname().getName()))) {
                realName = loginUser.getRealname().getName();
                realName = StringUtils.formatRealName(realName);
            }

            String withdrawRule = getString(R.string.withdraw_rule, realName, minWithdrawMoney, maxWithdrawMoney);
            SpannableString ss = new SpannableString(withdrawRule);

            // The span covers the four-character rule label, so the formatted withdraw_rule text
            // must contain that label.
            int rule = withdrawRule.indexOf("提现规则");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(WithdrawMoneyActivity.this, RentMeWebView.class);
                    intent.putExtra("WEB_TITLE", "提现规则");
                    intent.putExtra("WEB_URL", "http://static.app.example/transfer_rule.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(WithdrawMoneyActivity.this, R.color.color_4a90e2));
                    ds.setUnderlineText(true);
                }
            }, rule, rule + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Text from "(" up to, but not including, ")" is drawn in black.
            int indexOfLeft = withdrawRule.indexOf("(");
            int indexOfRight = withdrawRule.indexOf(")");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), indexOfLeft, indexOfRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvWithdrawHint.setText(ss);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tvWithdrawHint.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only onComplete acts. Start, error and cancel do nothing, so a failed or cancelled
     * authorisation leaves the screen as it is, with no message.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The WeChat openid identifies the account that receives the withdrawal.
            String uniqueId = data.get("openid");
            UserModel.withdrawWithWX(amountStr, uniqueId, photoKey, faceStatus, new JavaBeanResponseCallback<WithdrawBean>() {
                @Override
                public void requestSuccess(WithdrawBean withdrawBean) {
                    // A response counts as accepted when it carries no error object; otherwise the
                    // server's message is shown.
                    if (withdrawBean.getError() == null) {//申请成功
                        //分享
                        showApplyWithdrawSuccessDialog();

                        // Example: a balance of 100.0 with amountStr "30.5" becomes 69.5. The
                        // event carries the new balance and the change of -30.5.
                        accountBalance -= Double.valueOf(amountStr);
                        tvWithdrawMoney.setText(getString(R.string.max_withdraw_money, accountBalance));
                        // Clearing the field runs the watcher, which disables the button.
                        etInputMoney.setText("");
                        //发送提现成功事件通知
                        EventBus.getDefault().post(new BalanceChangeEvent(accountBalance, -Double.valueOf(amountStr)));
                    } else {
                        ToastManager.showLongToast(withdrawBean.getError().getMessage());
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    ToastManager.showLongToast("提现申请提交失败");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    private void showApplyWithdrawSuccessDialog() {
        // The dialog has two panels. The success panel shows first; its close icon swaps to the
        // confirm panel, which has its own share row. Only the confirm panel's close icon
        // dismisses, and setCancelable(false) stops Back from closing it.
        final Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(this, R.layout.dlg_apply_withdraw, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvBottomTip = (TextView) view.findViewById(R.id.tv_bottom_tip);

        RelativeLayout rlSuccess = (RelativeLayout) view.findViewById(R.id.rl_success);
        RelativeLayout rlConfirm = (RelativeLayout) view.findViewById(R.id.rl_confirm);
        rlSuccess.setVisibility(View.VISIBLE);
        rlConfirm.setVisibility(View.GONE);

        //icon关闭
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            rlSuccess.setVisibility(View.GONE);
            rlConfirm.setVisibility(View.VISIBLE);
        });
        //x 关闭
        view.findViewById(R.id.iv_confirm_close).setOnClickListener(v -> dialog.dismiss());

        //分享按钮监听
        view.findViewById(R.id.ll_link).setOnClickListener(v -> {
            // The link buttons share a URL through shareLink, while the moments and WeChat buttons
            // share a rendered image through setShareView.
            shareLink(SHARE_MEDIA.WEIXIN);
            dialog.dismiss();
        });

        //分享按钮监听
        view.findViewById(R.id.ll_pyq).setOnClickListener(v -> {
            setShareView(SHARE_MEDIA.WEIXIN_CIRCLE);
            dialog.dismiss();
        });

        //分享按钮监听
        view.findViewById(R.id.ll_weixin).setOnClickListener(v -> {
            setShareView(SHARE_MEDIA.WEIXIN);
            dialog.dismiss();
        });


        //分享按钮监听
        view.findViewById(R.id.ll_confirm_link).setOnClickListener(v -> {
            shareLink(SHARE_MEDIA.WEIXIN);
            dialog.dismiss();
        });

        //分享按钮监听
        view.findViewById(R.id.ll_confirm_pyq).setOnClickListener(v -> {
            setShareView(SHARE_MEDIA.WEIXIN_CIRCLE);
            dialog.dismiss();
        });

        //分享按钮监听
        view.findViewById(R.id.ll_confirm_weixin).setOnClickListener(v -> {
            setShareView(SHARE_MEDIA.WEIXIN);
            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);

        dialog.show();
    }

    private void setShareView(SHARE_MEDIA share_media) {
        // Renders the inflated poster into a bitmap. shareLayout is assigned only in initShare.
        Bitmap shareViewBitmap = ViewUtils.getViewDrawingBitmap(shareLayout);
        ShareUtils.getInstance(this).shareImage(shareViewBitmap, share_media);
    }

    /**
     * Fills the nickname into the placeholder in the share content and appends code, uid and the
     * URL-encoded nickname to shareUrl. shareUrl ends with "&", so "code=" follows on directly.
     */
    private void shareLink(SHARE_MEDIA share_media) {
        String shareTitle = this.shareTitle;
        String shareContent = this.shareContent;
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        String userName = "";
        if (loginUser != null) {
            userName = loginUser.getNickname();
        }
        try {
            // Any exception here leaves shareContent unchanged.
            shareContent = shareContent.replace("#空虾用户名#", "#" + userName + "#");
        } catch (Exception e) {

        }
        String shareUrl = this.shareUrl + "code=" + this.code + "&uid=" + SpHelper.getLoginUId() + "&name=" + Uri.encode(userName);
        ShareUtils.getInstance(this).shareUrl(shareUrl, shareTitle, shareContent, R.mipmap.ic_launcher, share_media);
    }

    /**
     * The fields below are shared by initShare, shareLink and setShareView; initShare fills code
     * and shareLayout and may replace the share text.
     */
    private LinearLayout btnLayout;
    private ImageView closeBtn;
    private View shareLayout;
    private String code;

    private RelativeLayout parentView;
    ViewStub shortCut;
    /**
     * Default URL, replaced in initData when the invite data carries its own share URL.
     */
    private String shareUrl = "http://cdn.app.example/rent/gonglvjieshao.html?channelCode=allChannel&";
    /**
     * Default title and content; initShare swaps in server-provided text when it is present. The
     * content holds the nickname placeholder that shareLink replaces.
     */
    private String shareTitle = "我在空虾又赚取了收入。快来加入！轻松月入过万，结识百万新朋友";
    private String shareContent = "你的好友#空虾用户名#邀请您下载空虾App，聊天都能赚钱的空闲时间分享平台";

    /**
     * Builds the share poster and the QR code from the invite data.
     */
    private void initShare(PartnerInvitateCodeBean initCode) {
        // A ViewStub can inflate only once and leaves its parent when it does, so a later call
        // looks up the inflated view by its id.
        if (shortCut.getParent() != null) {
            parentView = (RelativeLayout) shortCut.inflate();
        } else {
            parentView = (RelativeLayout) findViewById(R.id.inflated_sv);
        }

        //用户信息
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // Without a logged-in user the poster is not filled and shareLayout stays unset.
        if (loginUser == null) {
            return;
        }

        shareLayout = parentView;
        btnLayout = (LinearLayout) parentView.findViewById(R.id.ll_btn);
        closeBtn = (ImageView) parentView.findViewById(R.id.img_back);
        // Hides the buttons and back icon so they do not appear in the bitmap captured for image
        // sharing.
        btnLayout.setVisibility(View.INVISIBLE);
        closeBtn.setVisibility(View.INVISIBLE);

        //用户头像
        SimpleDraweeView ivPhoto = (SimpleDraweeView) parentView.findViewById(R.id.iv_user_photo);
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(10f, 10f, 10f, 10f);
        ivPhoto.getHierarchy().setRoundingParams(roundingParams);
        String userAvatar = loginUser.getAvatar();

        String pictureUrl = userAvatar;
        // When the avatar's manual status is 1 and an old avatar exists, the old avatar is shown
        // instead.
        if (loginUser.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(loginUser.getOld_avatar())) {
            pictureUrl = loginUser.getOld_avatar();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
        // Makes the photo a square whose side is the screen width minus 74dp.
        params.height = params.width = PixelUtils.getScreenWidth(this) - PixelUtils.dip2px(this, 74);
        ivPhoto.setLayoutParams(params);
        ivPhoto.setImageURI(pictureUrl);

        //用户名称
        TextView tvUserName = (TextView) parentView.findViewById(R.id.tv_user_name);

        //用户空虾号
        TextView tvMmNumber = (TextView) parentView.findViewById(R.id.tv_mm_number);

        //分享邀请用户姓名
        TextView tvInviteUserName = (TextView) parentView.findViewById(R.id.tv_user_name);

        //主标题
        TextView tvTitle = (TextView) parentView.findViewById(R.id.tv_title);

        //提示
        TextView tvHint1 = (TextView) parentView.findViewById(R.id.tv_hint1);
        TextView tvHint2 = (TextView) parentView.findViewById(R.id.tv_hint2);

        //二维码
        ImageView ivQRCode = (ImageView) parentView.findViewById(R.id.iv_qrcode);

        // These are found through the activity's findViewById, which searches the whole content
        // view, including the inflated poster.
        LinearLayout llFirstSkill = (LinearLayout) findViewById(R.id.ll_first_skill);
        LinearLayout llSecondSkill = (LinearLayout) findViewById(R.id.ll_second_skill);
        LinearLayout llThirdSkill = (LinearLayout) findViewById(R.id.ll_third_skill);

        TextView tvFirstSkill = (TextView) findViewById(R.id.tv_first_skill);
        TextView tvSecondSkill = (TextView) findViewById(R.id.tv_second_skill);
        TextView tvThirdSkill = (TextView) findViewById(R.id.tv_third_skill);

        tvUserName.setText(loginUser.getNickname());
        tvMmNumber.setText(getString(R.string.zwm_id_colon, loginUser.getZWMId()));

        // All three slots are hidden first, then shown again by the loop below.
        llFirstSkill.setVisibility(View.GONE);
        llSecondSkill.setVisibility(View.GONE);
        llThirdSkill.setVisibility(View.GONE);

        // Reads the loginUser field set in initData, not the local copy fetched above.
        if (this.loginUser.getRent() != null && this.loginUser.getRent().getTopics() != null && this.loginUser.getRent().getTopics().size() > 0) {
            for (int i = 0; i < this.loginUser.getRent().getTopics().size(); i++) {
                RentBean.TopicsBean topicsBean = this.loginUser.getRent().getTopics().get(i);
                // Shows the first skill of each of the first three topics. Slots go by topic
                // index, so a topic with no skill leaves its slot hidden and later topics do not
                // move up.
                if (topicsBean != null && topicsBean.getSkills() != null && topicsBean.getSkills().size() > 0 && topicsBean.getSkills().get(0) != null) {
                    if (i == 0) {
                        llFirstSkill.setVisibility(View.VISIBLE);
                        tvFirstSkill.setText(topicsBean.getSkills().get(0).getName());
                    } else if (i == 1) {
                        llSecondSkill.setVisibility(View.VISIBLE);
                        tvSecondSkill.setText(topicsBean.getSkills().get(0).getName());
                    } else if (i == 2) {
                        llThirdSkill.setVisibility(View.VISIBLE);
                        tvThirdSkill.setText(topicsBean.getSkills().get(0).getName());
                    }
                }
            }
        }

        // Replaces the default share title and content only when the server sends withdrawal text.
        if (initCode != null && initCode.getData() != null && initCode.getData().getTip() != null && initCode.getData().getTip().getTixian_text() != null) {
            shareTitle = initCode.getData().getTip().getTixian_text().getTitle();
            Log.e("dev", "设置分享文案:" + shareTitle);
            shareContent = initCode.getData().getTip().getTixian_text().getContent();
        }

        if (initCode != null && initCode.getData() != null && initCode.getData().getTip() != null && initCode.getData().getTip().getUser() != null) {
            PartnerInvitateCodeData.User user = initCode.getData().getTip().getUser();
            tvTitle.setText(user.getTitle_b());

            // The first and second tip entries fill the two hints; each hint is hidden when its
            // entry is missing.
            if (user.getTip_b() != null && user.getTip_b().size() > 0) {
                tvHint1.setText(user.getTip_b().get(0));
                tvHint1.setVisibility(View.VISIBLE);
            } else {
                tvHint1.setVisibility(View.GONE);
            }

            if (user.getTip_b() != null && user.getTip_b().size() > 1) {
                tvHint2.setText(user.getTip_b().get(1));
                tvHint2.setVisibility(View.VISIBLE);
            } else {
                tvHint2.setVisibility(View.GONE);
            }

        }
        if (initCode != null && initCode.getData() != null) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            tvInviteUserName.setText(userInfo.getNickname());

            //用户姓名
            String userName = "";
            if (userInfo != null) {
                userName = userInfo.getNickname();
            }

            Resources res = getResources();
            Bitmap logo = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
            // The code is saved for shareLink. The QR code encodes the same URL that shareLink
            // builds and is drawn at 450dp square with the launcher icon as its logo.
            this.code = initCode.getData().getCode();
            Bitmap bitmap = QRCodeUtils.generateQRBitmap(shareUrl + "code=" + initCode.getData().getCode() + "&uid=" + SpHelper.getLoginUId() + "&name=" + Uri.encode(userName),
                    PixelUtils.dip2px(this, 450), PixelUtils.dip2px(this, 450), logo);
            ivQRCode.setImageBitmap(bitmap);
        }
    }

    /**
     * Implemented by the lambda in initListener, which receives WITHDRAW_WAY_WECHAT or
     * WITHDRAW_WAY_BANKCARD.
     */
    private interface OnSelectedWithdrawWayListener {
        void onSelected(String withdrawWay);
    }


}
