package com.selrelix.kongxia.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.YJPercent;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DialogUtils {
    /**
     * This is static, so it is shared by every dialog this class opens. Each call resets it, and
     * the last tap on a pay icon is what the pay button reports.
     */
    private static int payType = 0;//支付方式
    //1是微信，2是支付宝,3是钱包
    private static boolean isShowDetail = false;//是否展开详情
    private static List<String> randomList;
    /**
     * This is read once, when the class is first loaded, and every open dialog shares it. The
     * listeners below compute fees from this copy, while the preset amounts shown at open ask
     * DBManager again each time.
     */
    private static YJPercent commission = DBManager.getInstance(RMApplication.getContext()).getPlatformCommission();
    private static double startMoney = 2.0;
    private static boolean isRandom = true;

    /**
     * 打赏
     */
    public static void createDaShangDialog(final Context mContext, final int AskType, final boolean isMoment, final String balance, boolean useWallet, final OnDiaLogClickListener3 dialogClickListener, final OnDialogNoBalanceListener noBalanceListener, final OnDiaLogCancelClickListener cancelClickListener) {
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View headView = View.inflate(mContext, R.layout.dialog_memeda_da_shang, null);
        // This list is rebuilt on every open because it is static. Private messages draw from
        // higher amounts than the other types.
        randomList = new ArrayList<>();
        if (AskType == 2) {
            randomList.add("20");
            randomList.add("30");
            randomList.add("50");
            randomList.add("66");
            randomList.add("88");
            randomList.add("99");
            randomList.add("128");
            randomList.add("150");
        }
        else {
            randomList.add("5.5");
            randomList.add("6.6");
            randomList.add("8.8");
            randomList.add("10");
            randomList.add("15");
            randomList.add("20");
            randomList.add("30");
            randomList.add("50");
        }
        //是否使用钱包支付
        if (useWallet) {
            // Wallet pay is forced here, and the last stored choice is ignored.
            payType = 3;//钱包
        }
        else {
            payType = PreferencesSaver.getIntAttr("history_pay_type");
        }

        ImageView img_close = headView.findViewById(R.id.img_close);
        final RelativeLayout rl_random = headView.findViewById(R.id.rl_random);
        final LinearLayout rl_edit_price = headView.findViewById(R.id.rl_edit_price);
        final TextView tv_random_price = headView.findViewById(R.id.tv_random_price);
        final ImageView img_edit = headView.findViewById(R.id.img_edit);
        final EditText et_price = headView.findViewById(R.id.et_price);
        final TextView tv_random_btn = headView.findViewById(R.id.tv_random_btn);
        final TextView tv_pay_da_shang = headView.findViewById(R.id.tv_pay_da_shang);
        final ImageView img_wechat = headView.findViewById(R.id.img_wechat);
        final ImageView img_alipay = headView.findViewById(R.id.img_alipay);
        final ImageView img_mywallet = headView.findViewById(R.id.img_mywallet);
        final TextView tv_pay_text = headView.findViewById(R.id.tv_pay_text);
        final ImageView img_more = headView.findViewById(R.id.img_more);
        final LinearLayout ll_more_detail = headView.findViewById(R.id.ll_more_detail);
        final TextView tv_dashang_price = headView.findViewById(R.id.tv_dashang_price);
        final TextView tv_service_price = headView.findViewById(R.id.tv_service_price);
        // The dialog opens in typed-amount mode, so pay reads et_price until the random button is
        // tapped.
        isRandom = false;
        isShowDetail = false;
        if (payType == 2) {
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_select);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
            tv_pay_text.setText("使用支付宝支付");
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_51b6ec));
        }
        else if (payType == 3) {
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
            // Here the balance is shown as passed in. A later tap on the wallet icon formats it
            // with getStringPrice2 instead.
            tv_pay_text.setText("钱包余额￥" + balance);
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.title_bg));
        }
        else {
            // Any stored value other than 2 or 3, including an unset 0, falls back to WeChat.
            // payType is written back to 1 so that pay reports a valid type.
            payType = 1;//微信
            img_wechat.setImageResource(R.mipmap.rp_wechat_select);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
            tv_pay_text.setText("使用微信支付");
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_72c448));
        }
        // AskType 0 is a tip, 1 is a secret question and 2 is a private message. Any other value
        // presets nothing, and startMoney keeps the value left by the previous dialog, because it
        // is static.
        switch (AskType) {
            case 0://打赏
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("tip_min_price"))) {
                    // A stored minimum overrides the default of 2.0. It sets the lower bound for
                    // both the hint and the range check on pay.
                    startMoney = NumberFormatUtils.toDouble(PreferencesSaver.getStringAttr("tip_min_price"));
                }
                else {
                    startMoney = 2.0;
                }
                et_price.setHint(StringUtils.getDoubleString(startMoney) + " - 2000");
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("dashang_money"))) {
                    String oldPrice = PreferencesSaver.getStringAttr("dashang_money");
                    et_price.setText(oldPrice);
                    try {
                        if (!isMoment) {
                            // The fee is the price times the rate, rounded to 2 places. The net is
                            // the price minus that rounded fee, so the two labels always add up to
                            // the price. For example, 10 at a rate of 0.2 shows a net of ￥8 and a
                            // fee of ￥2.
                            tv_dashang_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) - StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getMmdTip()), 2)), 2)));
                            tv_service_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getMmdTip()), 2)));
                        }
                        else {
                            tv_dashang_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) - StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getSkTip()), 2)), 2)));
                            tv_service_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getSkTip()), 2)));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The hint is cleared because the field is already prefilled.
                    et_price.setHint("");
                }
                else {
                    // No saved amount means the field opens empty with the range shown as its
                    // hint, for example "2 - 2000".
                    et_price.setText("");
                }
                break;
            case 1://偷偷问
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("public_min_price"))) {
                    startMoney = NumberFormatUtils.toDouble(PreferencesSaver.getStringAttr("public_min_price"));
                }
                else {
                    startMoney = 5.0;
                }
                et_price.setHint(StringUtils.getDoubleString(startMoney) + " - 2000");
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("ask_money"))) {
                    String oldPrice = PreferencesSaver.getStringAttr("ask_money");
                    et_price.setText(oldPrice);
                    try {
                        tv_dashang_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) - StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getMmd()), 2)), 2)));
                        tv_service_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getMmd()), 2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    et_price.setHint("");
                }
                else {
                    et_price.setText("");
                }
                break;
            case 2://私信
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("private_min_price"))) {
                    startMoney = NumberFormatUtils.toDouble(PreferencesSaver.getStringAttr("private_min_price"));
                }
                else {
                    startMoney = 6.0;
                }
                et_price.setHint(StringUtils.getDoubleString(startMoney) + " - 2000");
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("sixin_money"))) {
                    String oldPrice = PreferencesSaver.getStringAttr("sixin_money");
                    et_price.setText(oldPrice);
                    try {
                        tv_dashang_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) - StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getMmdPrivate()), 2)), 2)));
                        tv_service_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(oldPrice) * DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getMmdPrivate()), 2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    et_price.setHint("");
                }
                else {
                    et_price.setText("");
                }
                break;
        }

        //检测输入框监听
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否有数据
                if (StringUtils.isNotNullOrEmpty(s.toString())) {
                    et_price.setHint("");
                }
                else {
                    // The range hint is restored whenever the field is emptied.
                    et_price.setHint(StringUtils.getDoubleString(startMoney) + " - 2000");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                Utils.hideSoftKeyBroad(mContext, et_price);
                // The caller is notified before the dialog is dismissed.
                if (cancelClickListener != null) {
                    cancelClickListener.onDialogCancelClick(view);
                }
                dialog.dismiss();
            }
        });
        //选择其他金额
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRandom = false;
                // Typed-amount mode is shown again. The last random value stays in tv_random_price
                // but is no longer used by pay.
                rl_random.setVisibility(View.GONE);
                rl_edit_price.setVisibility(View.VISIBLE);
            }
        });
        tv_random_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRandom = false;
                rl_random.setVisibility(View.GONE);
                rl_edit_price.setVisibility(View.VISIBLE);
            }
        });
        //随机
        tv_random_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden because the random panel replaces the text field.
                imm.hideSoftInputFromWindow(et_price.getWindowToken(), 0);
                rl_random.setVisibility(View.VISIBLE);
                rl_edit_price.setVisibility(View.GONE);
                double sxfPrice = 0.0;
                Random random = new Random();
                // The bound 8 must match the size of randomList. Both branches above add exactly
                // eight amounts, so adding or removing one without changing this bound either
                // skips entries or throws IndexOutOfBoundsException.
                String sjPrice = randomList.get(random.nextInt(8));
                tv_random_price.setText(sjPrice);
                // From this point, pay uses tv_random_price and skips the range check.
                isRandom = true;
                try {
                    switch (AskType) {
                        case 0://打赏
                            if (!isMoment) {
                                // The rate depends on AskType, and for tips also on isMoment. It
                                // has to stay in step with the rate picked in the preset block and
                                // in the typed-amount watcher.
                                sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(sjPrice) * commission.getMmdTip(), 2);
                            }
                            else {
                                sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(sjPrice) * commission.getSkTip(), 2);
                            }

                            break;
                        case 1://偷偷问
                            sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(sjPrice) * commission.getMmd(), 2);

                            break;
                        case 2://私信
                            sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(sjPrice) * commission.getMmdPrivate(), 2);

                            break;
                    }
                    // The net is the amount minus the rounded fee, so net plus fee equals the
                    // drawn amount.
                    tv_dashang_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(sjPrice) - sxfPrice), 2)));
                    tv_service_price.setText("￥" + StringUtils.getDoubleString(sxfPrice));
                } catch (Exception e) {
                }
            }
        });
        //支付
        tv_pay_da_shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A random amount is taken as is from randomList. Only a typed amount goes through
                // the startMoney to 2000 check below.
                if (isRandom) {
                    switch (AskType) {
                        case 0://打赏
                            // The amount is saved under the key for this AskType. The next dialog
                            // of the same type preloads it into et_price.
                            PreferencesSaver.setStringAttr("dashang_money", tv_random_price.getText().toString());
                            break;
                        case 1://偷偷问
                            PreferencesSaver.setStringAttr("ask_money", tv_random_price.getText().toString());
                            break;
                        case 2://私信
                            PreferencesSaver.setStringAttr("sixin_money", tv_random_price.getText().toString());
                            break;
                    }
                    //判断余额是否足够
                    if (payType == 3) {
                        if (NumberFormatUtils.toDouble(tv_random_price.getText().toString()) > NumberFormatUtils.toDouble(balance)) {
                            if (noBalanceListener != null) {
                                noBalanceListener.onDialogNoBalance(view);
                            }
                            else {
                                ToastManager.showLongToast("钱包余额不足");
                            }
                            dialog.dismiss();
                            return;
                        }
                    }
                    if (dialogClickListener != null) {
                        dialogClickListener.onDialogClick(view, payType, tv_random_price.getText().toString());
                    }
                }
                else {
                    //判断是否输入金额
                    if (!StringUtils.isNotNullOrEmpty(et_price.getText().toString())) {
                        ToastManager.showLongToast("请输入金额");
                        return;
                    }
                    //判断金额范围
                    if (NumberFormatUtils.toDouble(et_price.getText().toString()) >= startMoney && NumberFormatUtils.toDouble(et_price.getText().toString()) <= 2000) {
                        switch (AskType) {
                            case 0://打赏
                                PreferencesSaver.setStringAttr("dashang_money", et_price.getText().toString());
                                break;
                            case 1://偷偷问
                                PreferencesSaver.setStringAttr("ask_money", et_price.getText().toString());
                                break;
                            case 2://私信
                                PreferencesSaver.setStringAttr("sixin_money", et_price.getText().toString());
                                break;
                        }
                        //判断余额是否足够
                        if (payType == 3) {
                            if (NumberFormatUtils.toDouble(et_price.getText().toString()) > NumberFormatUtils.toDouble(balance)) {
                                if (noBalanceListener != null) {
                                    noBalanceListener.onDialogNoBalance(view);
                                }
                                else {
                                    ToastManager.showLongToast("钱包余额不足");
                                }
                                dialog.dismiss();
                                return;
                            }
                        }
                        if (dialogClickListener != null) {
                            dialogClickListener.onDialogClick(view, payType, et_price.getText().toString());
                        }
                    }
                    else {
                        // The dialog stays open so the amount can be corrected.
                        ToastManager.showLongToast("请输入" + StringUtils.getDoubleString(startMoney) + "-2000之间的金额");
                        return;
                    }
                }

                // The dialog is reached and dismissed here only after dialogClickListener has been
                // given the choice, or skipped when that listener is null.
                dialog.dismiss();
            }
        });
        //检测输入框监听
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sss, int start, int before, int count) {
                String s = sss.toString();
                if (s.contains(".")) {
                    //最多保留两位小数
                    int bit = s.indexOf(".") + 3;
                    if (bit < s.length()) {
                        s = s.substring(0, bit);
                        // setText fires both watchers again. The nested call sees text that is
                        // already cut, so it does no further trimming. This call then goes on with
                        // the cut string.
                        et_price.setText(s);
                        et_price.setSelection(s.length());
                    }
                }
                //判断是否有数据
                if (StringUtils.isNotNullOrEmpty(s)) {
                    double sxfPrice = 0.0;
                    try {
                        switch (AskType) {
                            case 0://打赏
                                if (!isMoment) {
                                    sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(s) * commission.getMmdTip(), 2);
                                }
                                else {
                                    sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(s) * commission.getSkTip(), 2);
                                }

                                break;
                            case 1://偷偷问
                                sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(s) * commission.getMmd(), 2);

                                break;
                            case 2://私信
                                sxfPrice = StringUtils.round(NumberFormatUtils.toDouble(s) * commission.getMmdPrivate(), 2);

                                break;
                        }
                        tv_dashang_price.setText("￥" + StringUtils.getDoubleString(StringUtils.round(Double.valueOf(NumberFormatUtils.toDouble(s) - sxfPrice), 2)));
                        tv_service_price.setText("￥" + StringUtils.getDoubleString(sxfPrice));
                    } catch (Exception e) {
                    }
                }
                else {
                    // An empty field resets both labels instead of leaving figures from the last
                    // amount.
                    tv_dashang_price.setText("￥0");
                    tv_service_price.setText("￥0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //微信支付
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the icon already selected changes nothing.
                if (payType != 1) {
                    payType = 1;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_select);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                    tv_pay_text.setText("使用微信支付");
                    tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_72c448));
                }
            }
        });
        //支付宝支付
        img_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType != 2) {
                    payType = 2;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_select);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                    tv_pay_text.setText("使用支付宝支付");
                    tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_51b6ec));
                }
            }
        });
        //钱包支付
        img_mywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType != 3) {
                    payType = 3;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
                    tv_pay_text.setText("钱包余额￥" + StringUtils.getStringPrice2(balance));
                    tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.title_bg));
                }
            }
        });
        //展开详情
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This toggles the fee breakdown, and the arrow icon follows its state.
                if (isShowDetail) {
                    isShowDetail = false;
                    img_more.setImageResource(R.mipmap.dialog_down);
                    ll_more_detail.setVisibility(View.GONE);
                }
                else {
                    isShowDetail = true;
                    img_more.setImageResource(R.mipmap.dialog_up);
                    ll_more_detail.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setContentView(headView);
        dialog.show();
        //设置弹出键盘
        et_price.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置弹出键盘
                if (et_price != null) {
                    et_price.setFocusable(true);
                    et_price.setFocusableInTouchMode(true);
                    et_price.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_price, 0);
                }
            }
        }, 200);
    }

    //监听
    public interface OnDiaLogClickListener3 {
        /**
         * payType is 1 for WeChat, 2 for Alipay or 3 for the wallet. The price is the random or
         * typed amount as text, for example "6.6".
         */
        public void onDialogClick(View v, int payType, String price);
    }

    public interface OnDiaLogCancelClickListener {
        /**
         * This is called from the close icon before the dialog is dismissed.
         */
        public void onDialogCancelClick(View v);
    }

    public interface OnDialogNoBalanceListener {
        /**
         * This is called instead of the "钱包余额不足" toast when wallet pay exceeds the balance. The
         * dialog closes right after.
         */
        public void onDialogNoBalance(View v);
    }

}
