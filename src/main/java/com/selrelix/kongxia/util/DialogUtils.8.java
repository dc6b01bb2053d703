package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.VirtualCoinChargeActivity;
import com.selrelix.kongxia.activity.user.MyWeChat2Activity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.FirstRentTipBean;
import com.selrelix.kongxia.model.bean.PartnerRemindBean;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.view.TimeTextView;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;

/**
 * Static builders for the app's modal dialogs. Each call inflates a fresh layout, wires its
 * buttons and shows it at once, so nothing is kept between calls.
 */
public class DialogUtils {

    /**
     * Receives the clicked view. Where a dialog has both a callback and a dismiss, the callback
     * runs first.
     */
    public interface OnDiaLogClickListener {
        void onDiaLogClick(View view);
    }

    /**
     * Only texts[0] is used. Null or no texts keeps the layout's own message. The dialog is not
     * cancelable, so only the cancel and go_charge buttons close it.
     */
    public static void showInsufficientBalance(Context context, String... texts) {
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_coin_empty))
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(DensityUtil.dip2px(context, 340.0F))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        View.OnClickListener dismissListener = v -> {
            dialogPlus.dismiss();
        };
        TextView tvText = (TextView) dialogPlus.findViewById(R.id.text);
        if (tvText != null && texts != null && texts.length > 0) {
            tvText.setText(texts[0]);
        }
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(dismissListener);
        // Opens the charge screen first, then dismisses, using the caller's context.
        dialogPlus.findViewById(R.id.go_charge).setOnClickListener(v -> {
            Intent intent = new Intent(context, VirtualCoinChargeActivity.class);
            context.startActivity(intent);
            dialogPlus.dismiss();
        });
        dialogPlus.show();
    }

    /**
     * Not cancelable by back or outside touch, so tv_change is the only way out, and it always
     * opens the profile editor. An empty photoUrl skips loading and leaves the layout's image.
     */
    public static void createPhotoUnPass(Context context, String photoUrl, String reason) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_photo_unpass, null);
        CustomShapeImageView imgPhoto = (CustomShapeImageView) contentView.findViewById(R.id.img_photo);
        TextView tvReason = (TextView) contentView.findViewById(R.id.tv_reason);
        TextView tvChange = (TextView) contentView.findViewById(R.id.tv_change);
        if (StringUtils.isNotNullOrEmpty(photoUrl)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(context, imgPhoto, photoUrl, 0);
        }
        tvReason.setText(reason);
        tvChange.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserEditFragmentActivity.class);
            context.startActivity(intent);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void createUpdateDialog(Context context, String content, OnDiaLogClickListener onDiaLogClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_update_info, null);
        TextView tvNick = (TextView) contentView.findViewById(R.id.tv_nickname);
        TextView tvActionText = (TextView) contentView.findViewById(R.id.tv_update_txt);
        ImageView ivUpdate = (ImageView) contentView.findViewById(R.id.img_update);
        ImageView imgClose = contentView.findViewById(R.id.img_close);
        // Null or empty content keeps the layout's default text.
        if (StringUtils.isNotNullOrEmpty(content)) {
            tvActionText.setText(content);
        }
        ivUpdate.setOnClickListener(v -> {
            if (onDiaLogClickListener != null) {
                onDiaLogClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        imgClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void LMIssueHintDialog(Context context, OnDiaLogClickListener onDiaLogClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_lm_issue_hint, null);
        TextView tvLeft = (TextView) contentView.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) contentView.findViewById(R.id.tv_right);
        CheckBox no_next_time = (CheckBox) contentView.findViewById(R.id.no_next_time);
        // The PRICE_CONFIG object cached in preferences may override the hint text. A read failure
        // only logs, and the layout text stays.
        try {
            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
            if (priceConfig != null && priceConfig.getText() != null && !TextUtils.isEmpty(priceConfig.getText().getRelease_task())) {
                TextView tvText = contentView.findViewById(R.id.tv_text);
                tvText.setText(priceConfig.getText().getRelease_task());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        tvRight.setOnClickListener((v) -> {
            if (onDiaLogClickListener != null) {
                onDiaLogClickListener.onDiaLogClick(v);
            }
            // Only the right button stores the checkbox state. The left button closes without
            // writing, so "lian_mai_issue_hint" keeps its previous value.
            PreferencesSaver.setBooleanAttr("lian_mai_issue_hint", no_next_time.isChecked());
            dialog.dismiss();
        });
        tvLeft.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 连续取消任务的提示，达到上限后2小时内无法发布任务
     */
    public static void LMDialog1(Activity activity, int drawId, String title, boolean showRight, String
            content, OnDiaLogClickListener leftClickListener, OnDiaLogClickListener rightClickListener) {
        Dialog dialog = new Dialog(activity, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(activity, R.layout.dialog_lm_cancel_count, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        ImageView ivIcon = contentView.findViewById(R.id.img_icon);
        TextView tvText1 = contentView.findViewById(R.id.tv_text);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        if (drawId != 0) {
            ivIcon.setImageResource(drawId);
        }
        CharSequence text = "";
        // The message uses the stored cancel count and the stored limit, which defaults to 3. With
        // count 2 and limit 3 it reads "您今日已连续取消2次，若连续取消3次任务，2小时内将无法发布任务". With count 0 the first
        // clause is left out.
        int lianMaiCancelCount = PreferencesSaver.getIntAttr("lian_mai_cancel_count");
        int lianMaiMaxCancel = PreferencesSaver.getIntAttr("lian_mai_max_cancel_count", 3);
        if (lianMaiCancelCount == 0) {
            text = new SpannableString("若连续取消" + lianMaiMaxCancel + "次任务，2小时内将无法发布任务");
        } else {
            text = new SpannableString("您今日已连续取消" + lianMaiCancelCount + "次，若连续取消" + lianMaiMaxCancel + "次任务，2小时内将无法发布任务");
        }

        tvText1.setText(text);

        if (showRight) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }

        tvLeft.setText(title);
        tvRight.setText(content);

        tvLeft.setOnClickListener((v) -> {
            if (leftClickListener != null) {
                leftClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        tvRight.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * content must be non-null, because it is wrapped in a SpannableString. Types other than 4 and
     * 7 change nothing here.
     */
    public static void LMDialog2(Context context, int type, int drawId, String title, String content, boolean showCancel, String
            leftContent, boolean showRight, String rightContent, OnDiaLogClickListener leftClickListener, OnDiaLogClickListener rightClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_lm2, null);
        ImageView ivClose = contentView.findViewById(R.id.img_close);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        ImageView ivIcon = contentView.findViewById(R.id.img_icon);
        TextView tvText = contentView.findViewById(R.id.tv_text);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        if (drawId != 0) {
            ivIcon.setImageResource(drawId);
        }
        SpannableString text = new SpannableString(content);
        switch (type) {
            case 1:
            case 2:
                break;
            case 4:
                // INVISIBLE keeps the close icon's space in the layout, so the layout does not
                // shift.
                ivClose.setVisibility(View.INVISIBLE);
                break;
            case 5:
                break;
            case 7:
                // Type 7 also blocks back and outside touch. Only the left and right buttons can
                // then close the dialog, and each one closes it only when its show flag is true.
                ivClose.setVisibility(View.INVISIBLE);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                break;
            default:
                break;
        }
        tvText.setText(text);
        tvTitle.setText(title);
        if (showCancel) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftContent);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        if (showRight) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightContent);
        } else {
            tvRight.setVisibility(View.GONE);
        }

        tvLeft.setOnClickListener((v) -> {
            if (leftClickListener != null) {
                leftClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        ivClose.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        tvRight.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });

        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    public static void LMDialog3(Context context, String content, OnDiaLogClickListener
            rightClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_pick_up_notice, null);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvRight = contentView.findViewById(R.id.tv_close);
        if (StringUtils.isNotNullOrEmpty(content)) {
            tvContent.setText(content);
        }
        tvRight.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 连麦注意事项，可勾选下次不再提示
     */
    public static void LMDialog4(Context context, OnDiaLogClickListener
            rightClickListener) {
        // Uses R.style.dialog, unlike the other dialogs here.
        Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = View.inflate(context, R.layout.dialog_lm4, null);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        CheckBox check_box = contentView.findViewById(R.id.no_next_time);


        tvRight.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onDiaLogClick(v);
            }
            // Stores the checkbox under "lian_mai_cancel_tips" only on the right button, after the
            // callback. The left button leaves the stored value as it is.
            PreferencesSaver.setBooleanAttr("lian_mai_cancel_tips", check_box.isChecked());
            dialog.dismiss();
        });
        tvLeft.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }


    public static void guaranteeDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_guarantee, null);
        dialog.setContentView(contentView);

        TextView tvGotIt = contentView.findViewById(R.id.tv_got_it);
        tvGotIt.setOnClickListener(v -> {
            dialog.dismiss();
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Not cancelable, so only iv_close or the apply button closes it. A null dto, or a dto with an
     * error, keeps the layout's default title and tips.
     */
    public static void applyDarenDialog(Context context, FirstRentTipBean dto, OnDiaLogClickListener rightClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_apply_daren, null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        contentView.findViewById(R.id.tv_apply_daren).setOnClickListener(v -> {
            if (rightClickListener != null) {
                // Passes the whole content view, not the clicked button, to the callback.
                rightClickListener.onDiaLogClick(contentView);
            }
            dialog.dismiss();
        });
        if (dto != null && dto.getError() == null) {
            TextView tvTitle = contentView.findViewById(R.id.tv_title);
            TextView tvTip1 = contentView.findViewById(R.id.tv_tip_1);
            TextView tvTip2 = contentView.findViewById(R.id.tv_tip_2);
            TextView tvTip3 = contentView.findViewById(R.id.tv_tip_3);
            if (dto.getData() != null) {
                tvTitle.setText(dto.getData().getTitle());
                // Fills at most three tip rows, in list order, and makes each one visible. With
                // only two tips, the third row keeps its layout visibility.
                if (dto.getData().getTipArr() != null) {
                    if (dto.getData().getTipArr().size() > 0) {
                        tvTip1.setText(dto.getData().getTipArr().get(0));
                        tvTip1.setVisibility(View.VISIBLE);
                    }
                    if (dto.getData().getTipArr().size() > 1) {
                        tvTip2.setText(dto.getData().getTipArr().get(1));
                        tvTip2.setVisibility(View.VISIBLE);
                    }
                    if (dto.getData().getTipArr().size() > 2) {
                        tvTip3.setText(dto.getData().getTipArr().get(2));
                        tvTip3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示剩余通话时间
     */
    public static void LMDialog5(Context context, long remaingMillis, OnDiaLogClickListener
            rightClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_lm5, null);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        TimeTextView tvText = contentView.findViewById(R.id.tv_text);
        // The remaining time is given in milliseconds, and TimeTextView takes it from there.
        tvText.setTimes(remaingMillis);

        tvRight.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        tvLeft.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        // 设置
        dialog.setContentView(contentView);
        dialog.show();
    }

    public interface OnDiaLogCancelClickListener {
        void onDialogCancelClick(View view);
    }

    public interface OnDialogNoBalanceListener {
        void onDialogNoBalance(View view);
    }

    public interface OnDiaLogClickListener2 {
        void onDialogClick(View view, int position, int state);
    }

    public interface OnDiaLogClickListener3 {
        void onDialogClick(View view, int position, String text);
    }

    public interface OnDiaLogClickListener4 {
        void onDiaLogClick4(View view, int position);
    }

    /**
     * dto, its data and its msg must all be non-null, because msg is read without checks.
     */
    public static void partnerRemindDialog(Context context, PartnerRemindBean dto) {

        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_partner_remind, null);

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvAction = contentView.findViewById(R.id.tv_apply_daren);
        ImageView ivImg = contentView.findViewById(R.id.iv_img);

        String text = dto.getData().getMsg();
        // The search starts at index 2, so it finds a '#' after the first two characters.
        // Everything up to and including that '#' is blue, and the rest is dark. For "#ab#cd",
        // index is 3, so blue covers 0..4 ("#ab#") and dark covers 4..6.
        int index = text.indexOf("#", 2);
        SpannableString ss = new SpannableString(dto.getData().getMsg());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4a90e2"));
        ss.setSpan(colorSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#3f3a3a"));
        ss.setSpan(colorSpan2, index + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(ss);

        // Later screens start from the activity current when the dialog is built, not from the
        // passed context.
        Activity activity = AppManager.getAppManager().getCurrentActivity();


        if ("wechat".equals(dto.getData().getType())) {
            tvTitle.setText("填微信 赚收益");
            tvAction.setText("去填写微信号");
            ivImg.setImageResource(R.mipmap.pic_tianxieweixin);
            tvAction.setOnClickListener(v -> {
                dialog.dismiss();
                // The flag chooses which WeChat entry screen to open.
                if (SpHelper.isWechatNewVersion()) {
                    Intent intent = new Intent(context, MyWeChat2Activity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MyWeChatActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else {
            tvTitle.setText("成为达人 赚取收益");
            tvAction.setText("去申请达人");
            ivImg.setImageResource(R.mipmap.pic_tanchuang_sqdr);
            tvAction.setOnClickListener(v -> {
                dialog.dismiss();
                UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                // A user whose avatar status is not 1 and whose "release_rent" function is limited
                // stops here. The dialog is already dismissed at this point.
                if (userInfo.getAvatar_manual_status() != 1 && new UserIdentifyUtils(activity).isFunctionLimit("release_rent", false)) {
                    return;
                }
                // Rent status 0 opens the apply page, and only after location permission is
                // granted. Any other status goes to theme management.
                if (userInfo.getRent().getStatus() == 0) {
                    PermissionUtils.getInstance().checkLocationPermission(activity, (data) -> {
                        Intent intent = new Intent();
                        intent.setClass(activity, RentMeWebViewFull.class);
                        intent.putExtra("WEB_URL", "http://static.rental.example/rent/apply.html?value2=my");
                        activity.startActivity(intent);
                    }, (data) -> {
                        // When a rationale can be shown, a toast asks the user to enable location.
                        // When the permission is denied for good, the settings prompt is shown. In
                        // any other case the denial is silent.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                            ToastManager.showShortToast("请先打开定位");
                        } else if (AndPermission.hasAlwaysDeniedPermission(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                            StringBuilder nameBuilder = new StringBuilder();
                            nameBuilder.append("以下权限\n").
                                    append(Permission.transformText(activity, "android.permission.ACCESS_FINE_LOCATION").toString()).
                                    append("对于正常使用\"空虾\"非常重要,请手动开启");
                            new PermissionSetting(activity).showVideoSetting(nameBuilder.toString());
                        }
                    });
                } else {
                    ThemeManageActivity.startNewActivty(activity);
                }
            });
        }

        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.show();
    }


    /**
     * Both confirm listeners are called without a null check, so both must be non-null. Each one
     * runs before the dialog is dismissed.
     */
    public static void giftDialog(Context context, String title, OnDiaLogClickListener
            confirmOneListener, OnDiaLogClickListener confirmTwoListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_gift_confirm, null);

        TextView tvTitle = contentView.findViewById(R.id.title);
        TextView confirmOne = contentView.findViewById(R.id.confirm_one);
        TextView confirmTwo = contentView.findViewById(R.id.confirm_two);
        TextView cancel = contentView.findViewById(R.id.cancel);

        tvTitle.setText(title);

        confirmOne.setOnClickListener(v -> {
            confirmOneListener.onDiaLogClick(confirmOne);
            dialog.dismiss();
        });

        confirmTwo.setOnClickListener(v -> {
            confirmTwoListener.onDiaLogClick(confirmTwo);
            dialog.dismiss();
        });

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(contentView);
        dialog.show();
    }
}
