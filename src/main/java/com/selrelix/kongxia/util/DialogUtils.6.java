package com.selrelix.kongxia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.user.WeChatReportActivity;
import com.selrelix.kongxia.activity.user.WeChatReportSuccessActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.ExitsReportWechatBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Static helpers that build and show the order, chat-warning, WeChat payment and WeChat evaluation
 * dialogs. Each call inflates a fresh view and shows it at once.
 */
public class DialogUtils {

    /**
     * Payment method of the payment dialog currently open: 1 WeChat, 2 Alipay, 3 wallet, going by
     * the labels the dialog shows. It is static, so every dialog shares one value. Each
     * createRDWeChatDialog call resets it, and the pay click reads it.
     */
    private static int payType;
    /**
     * Filled in by the report check in showWeChatEvaluate, and only when that check succeeds
     * without an error. Until then it keeps whatever value was stored last.
     */
    private static boolean haveReportedWechat = false;

    /**
     * Accept and refuse each call their listener, if it is non-null, and then dismiss. The close
     * icon only dismisses and calls neither listener.
     */
    public static void createOrderDealDialog(Context context, OnDiaLogClickListener addListener, OnDiaLogCancelClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(context, R.layout.dialog_order_deal, null);
        TextView tvAccept = (TextView) view.findViewById(R.id.tv_accept);
        TextView tvRefuse = (TextView) view.findViewById(R.id.tv_refuse);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onDialogCancelClick(v);
                }
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 消息警告1
     *
     * @param context
     * @param showSecondText
     */
    public static void createChatWarningDialog(Context context, boolean showSecondText) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(context, R.layout.dialog_chat_warning, null);
        TextView tvTop = (TextView) view.findViewById(R.id.tv_top);
        TextView tvText2 = (TextView) view.findViewById(R.id.tv_text2);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        if (showSecondText) {
            tvText2.setVisibility(View.VISIBLE);
        } else {
            tvText2.setVisibility(View.GONE);
        }
        SpannableString s = new SpannableString("您发送的内容可能涉嫌引导平台外交易继续发送此类消息将面临以下风险：");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF000B"));
        // Offsets 10 to 17 cover the seven characters "引导平台外交易" of the literal above. Move them if
        // that text changes.
        s.setSpan(redSpan, 10, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTop.setText(s);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 消息警告2
     *
     * @param context
     */
    public static void createChatWarningDialog2(Context context) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(context, R.layout.dialog_chat_warning2, null);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        String str = context.getString(R.string.dialog_warning_hint);
        SpannableString s = new SpannableString(str);
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#FF000B"));
        // These offsets point into the dialog_warning_hint resource, so they must follow any edit
        // to that text. The resource must be at least 38 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        s.setSpan(redSpan1, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#FF000B"));
        s.setSpan(redSpan2, 25, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(s);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    public interface OnDialogNoBalanceListener {
        void onDialogNoBalance(View view);
    }

    /**
     * 显示微信号的dialog
     *
     * @param mContext
     * @param money
     * @param balance
     * @param likeCount
     * @param cannotGetWechat
     * @param onDiaLogClickListener3
     * @param onDialogNoBalanceInterface
     */
    public static void createRDWeChatDialog(Context mContext, double money, String balance, int likeCount, boolean cannotGetWechat, OnDiaLogClickListener3 onDiaLogClickListener3, OnDialogNoBalanceListener onDialogNoBalanceInterface) {
        ThemeChooseActivity.themeBean.setAddType(null);
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.dialog_get_wechat))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View holderView = dialog.getHolderView();
        ImageView imgClose = (ImageView) holderView.findViewById(R.id.img_close);
        TextView tvMoney = (TextView) holderView.findViewById(R.id.tv_money);
        TextView howMuchLike = (TextView) holderView.findViewById(R.id.how_much_like);
        // A zero or negative count hides both the like text and its separator line.
        if (likeCount <= 0) {
            howMuchLike.setVisibility(View.GONE);
            dialog.getHolderView().findViewById(R.id.line).setVisibility(View.GONE);
        } else
            howMuchLike.setText(mContext.getString(R.string.how_much_like, likeCount));
        final ImageView img_wechat = (ImageView) holderView.findViewById(R.id.img_wechat);
        final ImageView img_alipay = (ImageView) holderView.findViewById(R.id.img_alipay);
        final ImageView img_mywallet = (ImageView) holderView.findViewById(R.id.img_mywallet);
        final TextView tv_pay_text = (TextView) holderView.findViewById(R.id.tv_pay_text);
        TextView tvPay = (TextView) holderView.findViewById(R.id.tv_pay);
        // Double concatenation, so for example 20 is shown as "20.0". The same form is passed to
        // the pay listener.
        tvMoney.setText(money + "");

        // When the user cannot get a WeChat ID, the wallet is preselected. Otherwise the last
        // saved method is used.
        if (cannotGetWechat) {
            payType = 3;
        } else
            payType = PreferencesSaver.getIntAttr("history_pay_type");

        if (payType == 2) {
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_select);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
            tv_pay_text.setText("使用支付宝支付");
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_51b6ec));
        } else if (payType == 3) {
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
            tv_pay_text.setText("钱包余额￥" + balance);
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.title_bg));
        } else {
            payType = 1;
            img_wechat.setImageResource(R.mipmap.rp_wechat_select);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
            tv_pay_text.setText("使用微信支付");
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_72c448));
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wallet is chosen and the price exceeds the parsed balance, the no-balance
                // listener runs, or a toast shows when that listener is null. The dialog then
                // closes without calling the pay listener.
                if (payType == 3 && money > NumberFormatUtils.toDouble(balance)) {
                    if (onDialogNoBalanceInterface != null)
                        onDialogNoBalanceInterface.onDialogNoBalance(v);
                    else
                        ToastManager.showLongToast("钱包余额不足");
                    dialog.dismiss();
                    return;
                }
                if (onDiaLogClickListener3 != null) {
                    onDiaLogClickListener3.onDialogClick(v, payType, money + "");
                }
                dialog.dismiss();
            }
        });
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the method that is already selected changes nothing. The same holds for
                // the other two icons.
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
        img_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        img_mywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType != 3) {
                    payType = 3;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
                    // After a tap, the balance is shown through StringUtils.getStringPrice2. The
                    // initial wallet label uses the raw string.
                    tv_pay_text.setText("钱包余额￥" + StringUtils.getStringPrice2(balance));
                    tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.title_bg));
                }
            }
        });

        dialog.show();
    }

    public static void createFirstWeChat(Context context) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(context, R.layout.dialog_first_wechat, null);

        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Evaluation sheet for another user's WeChat ID: copy, report, and a one-time good or bad
     * rating with up to four reasons. Once the user has commented, the sheet only shows the
     * earlier rating.
     */
    public static void showWeChatEvaluate(Context mContext, UserInfo userInfo) {
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.dialog_evaluate_wechat))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.img_close).setOnClickListener(view -> dialog.dismiss());
        holderView.findViewById(R.id.copy_wechat).setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Assumes userInfo carries a non-null WeChat object.
            clipboard.setText(userInfo.getWechat().getNo());
            ToastManager.showLongToast("复制成功，请前往微信添加");
        });
        final ImageView good = (ImageView) holderView.findViewById(R.id.good);
        final ImageView bad = (ImageView) holderView.findViewById(R.id.bad);
        final RelativeLayout rlBadContent = (RelativeLayout) holderView.findViewById(R.id.rl_bad_content);
        final TextView content1 = holderView.findViewById(R.id.content1);
        final TextView content2 = holderView.findViewById(R.id.content2);
        final TextView content3 = holderView.findViewById(R.id.content3);
        final TextView content4 = holderView.findViewById(R.id.content4);
        final TextView reportWechat = holderView.findViewById(R.id.report_wechat);
        String str2 = mContext.getString(R.string.report_wechat);
        SpannableString style = new SpannableString(str2);
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#4a90e2"));
        // Colors the last four characters of the report_wechat resource. The text must be at least
        // four characters long.
        style.setSpan(redSpan2, str2.length() - 4, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportWechat.setText(style);

        final TextView evaluate = holderView.findViewById(R.id.evaluate_now);
        // Tapping a reason also marks the rating as bad and toggles that reason. It enables
        // submission even when no rating was chosen.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bad.setSelected(true);
                v.setSelected(!v.isSelected());
                evaluate.setEnabled(true);
            }
        };

        // Fewer than four items, or empty items, hide the matching reason views. Hidden reasons
        // cannot be tapped, so they never enter the submitted content.
        String[] contents = SpHelper.getWechatEvaluateItem();
        if (contents.length > 0 && !TextUtils.isEmpty(contents[0])) {
            content1.setVisibility(View.VISIBLE);
            content1.setText(contents[0]);
        } else {
            content1.setVisibility(View.GONE);
        }
        if (contents.length > 1 && !TextUtils.isEmpty(contents[1])) {
            content2.setVisibility(View.VISIBLE);
            content2.setText(contents[1]);
        } else {
            content2.setVisibility(View.GONE);
        }
        if (contents.length > 2 && !TextUtils.isEmpty(contents[2])) {
            content3.setVisibility(View.VISIBLE);
            content3.setText(contents[2]);
        } else {
            content3.setVisibility(View.GONE);
        }
        if (contents.length > 3 && !TextUtils.isEmpty(contents[3])) {
            content4.setVisibility(View.VISIBLE);
            content4.setText(contents[3]);
        } else {
            content4.setVisibility(View.GONE);
        }

        //判断用户是否举报过此微信号
        OrderModel.getOrderModelInstance().existReportWechat(SpHelper.getLoginUId(), userInfo.getUid(), new JavaBeanResponseCallback<ExitsReportWechatBean>() {
            @Override
            public void requestSuccess(ExitsReportWechatBean response) {
                // A response carrying an error leaves the flag unchanged.
                if (response.getError() == null) {
                    haveReportedWechat = response.isData();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });


        reportWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already reported: show the success screen. Otherwise open the report form with
                // the viewer and target ids.
                if (haveReportedWechat) {
                    Intent intent = new Intent(mContext, WeChatReportSuccessActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WeChatReportActivity.class);
                    intent.putExtra("fromId", SpHelper.getLoginUId());
                    intent.putExtra("toId", userInfo.getUid());
                    mContext.startActivity(intent);
                }
            }
        });

        // The rating listeners are attached only while no comment exists. Otherwise the views just
        // reflect the stored rating.
        if (!userInfo.have_commented_wechat_no) {
            good.setOnClickListener(view -> {
                evaluate.setEnabled(true);
                good.setSelected(true);
                bad.setSelected(false);
                rlBadContent.setVisibility(View.GONE);
            });
            bad.setOnClickListener(view -> {
                evaluate.setEnabled(true);
                good.setSelected(false);
                bad.setSelected(true);
                rlBadContent.setVisibility(View.VISIBLE);
            });


            content1.setOnClickListener(onClickListener);
            content2.setOnClickListener(onClickListener);
            content3.setOnClickListener(onClickListener);
            content4.setOnClickListener(onClickListener);

            evaluate.setOnClickListener(v -> {
                String urlForEvaluateWechat = RequestUrl.getInstance().getUrlForEvaluateWechat(userInfo.getUid());
                RequestParams params = new RequestParams();
                // Good gives a score of 5. Anything else, meaning bad, gives 1.
                params.put("score", good.isSelected() ? 5 : 1);
                // 差评
                if (bad.isSelected()) {
                    // Selected reasons are joined with "|" in view order. For example, reasons 2
                    // and 4 selected gives "B|D". The content field is omitted when no reason is
                    // selected.
                    String realStr = "";
                    if (content1.isSelected()) {
                        if (TextUtils.isEmpty(realStr)) {
                            realStr = contents[0];
                        } else {
                            realStr = "|" + contents[0];
                        }
                    }
                    if (content2.isSelected()) {
                        if (TextUtils.isEmpty(realStr)) {
                            realStr = contents[1];
                        } else {
                            realStr += "|" + contents[1];
                        }
                    }
                    if (content3.isSelected()) {
                        if (TextUtils.isEmpty(realStr)) {
                            realStr = contents[2];
                        } else {
                            realStr += "|" + contents[2];
                        }
                    }
                    if (content4.isSelected()) {
                        if (TextUtils.isEmpty(realStr)) {
                            realStr = contents[3];
                        } else {
                            realStr += "|" + contents[3];
                        }
                    }
                    if (!TextUtils.isEmpty(realStr)) {
                        params.put("content", realStr);
                    }
                }
                RequestUtils.post(RequestTAG.VIDEO_CHAT_REPORT, urlForEvaluateWechat,
                        BaseBean.class, params,
                        new JavaBeanResponseCallback<BaseBean>() {
                            @Override
                            public void requestSuccess(BaseBean response) {
                                // The sheet closes on any response that reaches here. A server
                                // error is then shown with its message in a separate tips dialog
                                // instead of a toast.
                                dialog.dismiss();
                                if (response.getError() == null) {
                                    ToastManager.showShortToast("评价成功");
                                } else {
                                    Dialog tipsDialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
                                    View view = View.inflate(mContext, R.layout.dialog_evaluate_wechat_tips, null);
                                    view.findViewById(R.id.img_close).setOnClickListener(closeView -> tipsDialog.dismiss());
                                    TextView content = (TextView) view.findViewById(R.id.content);
                                    content.setText(response.getError().getMessage());
                                    tipsDialog.setContentView(view);
                                    tipsDialog.show();
                                }
                            }

                            @Override
                            public void requestError(VolleyError error) {
                                ToastManager.showShortToast(error.getMessage());
                            }
                        });
            });
        } else {
            evaluate.setText("已评价");
            evaluate.setEnabled(false);
            // A stored score of 5 shows good. Any other score shows bad, and each reason is
            // re-selected when its text appears anywhere in the stored comment string.
            if (userInfo.wechat_comment_score == 5) {
                good.setSelected(true);
                rlBadContent.setVisibility(View.GONE);
            } else {
                bad.setSelected(true);
                rlBadContent.setVisibility(View.VISIBLE);
                content1.setSelected(userInfo.wechat_comment_content.contains(contents[0]));
                content2.setSelected(userInfo.wechat_comment_content.contains(contents[1]));
                content3.setSelected(userInfo.wechat_comment_content.contains(contents[2]));
                content4.setSelected(userInfo.wechat_comment_content.contains(contents[3]));
            }
        }
        dialog.show();
    }

    /**
     * payType is 1, 2 or 3 as set by the payment dialog. money is the double price formatted as a
     * string.
     */
    public interface OnDiaLogClickListener3 {
        void onDialogClick(View view, int payType, String money);

    }

    public interface OnDiaLogClickListener {
        void onDiaLogClick(View view);
    }

    public interface OnDiaLogCancelClickListener {
        void onDialogCancelClick(View view);
    }

}
