package com.selrelix.kongxia.util;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.YJPercent;
import java.util.List;

// Listener interfaces, shared static state and the builders for the app's styled dialogs.
public class DialogUtils {
    /**
     * Callback for the cancel button, given the clicked view.
     */
    public interface OnDiaLogCancelClickListener {
        void onDialogCancelClick(View view);
    }

    /**
     * Callback for a confirm-style button, given the clicked view.
     */
    public interface OnDiaLogClickListener {
        void onDiaLogClick(View view);
    }

    private static int followIndex;
    private static int payType;
    private static List<String> randomList;
    private static int shareType;
    /**
     * Read from the database once, when the class is first loaded, so the first call to any dialog
     * builder here also triggers this lookup through the application context.
     */
    private static YJPercent commission = DBManager.getInstance(RMApplication.getContext()).getPlatformCommission();
    private static boolean isRandom = true;
    private static boolean isShowDetail = false;
    private static double startMoney = 2.0;
    private static boolean isFollow = false;
    private static String followUrl = "";
    private static boolean haveReportedWechat = false;

    /**
     * Two-button dialog where only the sure button reports back, and cancel just dismisses.
     * hideSure removes the sure button and the divider.
     */
    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, OnDiaLogClickListener listener) {
        // Every builder here uses the same dialog style.
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.my_dailog, null);
        Button bt_sure1 = (Button) inflate1.findViewById(R.id.bt_sure);
        Button bt_cancle1 = (Button) inflate1.findViewById(R.id.bt_cancle);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent1 = (TextView) inflate1.findViewById(R.id.tv_title_content);
        View splitLine = inflate1.findViewById(R.id.split_line);
        if (hideSure) {
            bt_sure1.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            bt_sure1.setText(sureTextS);
        }
        bt_cancle1.setText(cancelTextS);
        tvContent1.setText(content);
        // A null or empty title removes the title row instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle1.setVisibility(View.GONE);
        } else {
            tvTitle1.setText(title);
        }
        bt_sure1.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDiaLogClick(v);
            }
        });
        bt_cancle1.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Content is aligned with the given gravity flags. Each button appears only when its text is
     * non-empty.
     */
    public static void createDialog(Context context, int gravity, String title, String content, String sureTextS, String cancelTextS, DialogInterface.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.my_dailog, null);
        Button bt_sure1 = (Button) inflate1.findViewById(R.id.bt_sure);
        Button bt_cancle1 = (Button) inflate1.findViewById(R.id.bt_cancle);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent1 = (TextView) inflate1.findViewById(R.id.tv_title_content);
        tvContent1.setGravity(gravity);
        View splitLine =  inflate1.findViewById(R.id.split_line);
        // An empty or null sure text hides the sure button and the divider, leaving cancel alone.
        // That check wins, so if both texts are empty only an empty cancel button remains. An
        // empty cancel text with a sure text hides cancel instead.
        if (TextUtils.isEmpty(sureTextS)) {
            bt_sure1.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            bt_cancle1.setText(cancelTextS);
        } else {
            if (TextUtils.isEmpty(cancelTextS)) {
                bt_cancle1.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                bt_sure1.setText(sureTextS);
            } else {
                bt_sure1.setText(sureTextS);
                bt_cancle1.setText(cancelTextS);
                splitLine.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle1.setVisibility(View.GONE);
        } else {
            tvTitle1.setText(title);
        }
        tvContent1.setText(content);
        // With a null listener both buttons only dismiss the dialog.
        bt_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    // The listener gets 0 for cancel and 1 for sure. These are not the
                    // DialogInterface BUTTON_* constants, so callers must test for 0 and 1. When a
                    // listener is given, the dialog stays open until the listener dismisses it.
                    listener.onClick(dialog, 0);
                }
            }
        });
        bt_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onClick(dialog, 1);
                }
            }
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, OnDiaLogClickListener listener, OnDiaLogCancelClickListener cancelClickListener) {
        // Defaults to dismissing on cancel.
        createDialog(context, title, content, sureTextS, cancelTextS, hideSure, listener, cancelClickListener, true);
    }

    /**
     * Sure and cancel each have their own callback. Title and content are set as given, without
     * hiding when empty.
     */
    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, OnDiaLogClickListener listener, OnDiaLogCancelClickListener cancelClickListener, boolean isCancelDismiss) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.my_dailog, null);
        Button bt_sure1 = (Button) inflate1.findViewById(R.id.bt_sure);
        Button bt_cancle1 = (Button) inflate1.findViewById(R.id.bt_cancle);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent1 = (TextView) inflate1.findViewById(R.id.tv_title_content);
        View splitLine = inflate1.findViewById(R.id.split_line);
        // The hidden button's text and listener are still set below. They have no effect while it
        // is GONE.
        if (hideSure) {
            bt_sure1.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }
        bt_sure1.setText(sureTextS);
        bt_cancle1.setText(cancelTextS);
        tvTitle1.setText(title);
        tvContent1.setText(content);
        bt_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss here, while the first overload dismisses first.
                // Keep this order if callers rely on the dialog still showing during the callback.
                if (listener != null) {
                    listener.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        bt_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onDialogCancelClick(v);
                }
                // With isCancelDismiss false, cancel runs its callback but leaves the dialog open,
                // so the caller must dismiss it.
                if (isCancelDismiss) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * The left view is the cancel path and the right view is the confirm path. Both dismiss before
     * their callback runs.
     */
    public static void createGiveUpDialog(Context context, String title, String content1, String content2, OnDiaLogClickListener listener, OnDiaLogCancelClickListener cancelClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.dialog_give_up_pd, null);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent11 = (TextView) inflate1.findViewById(R.id.tv_title_content1);
        TextView tvContent21 = (TextView) inflate1.findViewById(R.id.tv_title_content2);
        tvTitle1.setText(title);
        // Each content line is collapsed when its text is null or empty, so either line can be
        // omitted.
        if (!TextUtils.isEmpty(content1)) {
            tvContent11.setText(content1);
            tvContent11.setVisibility(View.VISIBLE);
        } else {
            tvContent11.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content2)) {
            tvContent21.setText(content2);
            tvContent21.setVisibility(View.VISIBLE);
        } else {
            tvContent21.setVisibility(View.GONE);
        }
        inflate1.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onDialogCancelClick(v);
                }
            }
        });
        inflate1.findViewById(R.id.tv_right).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDiaLogClick(v);
            }
        });
        // The close icon dismisses without calling either listener, so neither the cancel nor the
        // confirm path runs.
        inflate1.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Two-action dialog with an icon and one content line. Each side dismisses first, then runs
     * its own callback.
     */
    public static void createDefaultDialog(Context context, String title, int resId, String content, String left, String right, OnDiaLogClickListener leftListener, OnDiaLogClickListener rightListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.dialog_give_up_pd, null);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        ImageView ivIcon = (ImageView) inflate1.findViewById(R.id.icon);
        TextView tvContent11 = (TextView) inflate1.findViewById(R.id.tv_title_content1);
        TextView tvContent21 = (TextView) inflate1.findViewById(R.id.tv_title_content2);
        TextView tvLeft = (TextView) inflate1.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) inflate1.findViewById(R.id.tv_right);
        tvTitle1.setText(title);
        // resId must be a valid drawable resource id for the icon.
        ivIcon.setImageResource(resId);
        tvContent11.setText(content);
        // This dialog reuses the give-up layout with a single content line, so the second one is
        // always hidden.
        tvContent21.setVisibility(View.GONE);
        tvLeft.setText(left);
        tvRight.setText(right);
        tvLeft.setOnClickListener(v -> {
            dialog.dismiss();
            if (leftListener != null) {
                leftListener.onDiaLogClick(v);
            }
        });
        tvRight.setOnClickListener(v -> {
            dialog.dismiss();
            if (rightListener != null) {
                rightListener.onDiaLogClick(v);
            }
        });
        inflate1.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * The cancel flag sets whether back or an outside touch may close the dialog.
     */
    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, boolean cancel, OnDiaLogClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.my_dailog, null);
        Button bt_sure1 = (Button) inflate1.findViewById(R.id.bt_sure);
        Button bt_cancle1 = (Button) inflate1.findViewById(R.id.bt_cancle);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent1 = (TextView) inflate1.findViewById(R.id.tv_title_content);
        View splitLine = inflate1.findViewById(R.id.split_line);
        if (hideSure) {
            bt_sure1.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }
        bt_sure1.setText(sureTextS);
        bt_cancle1.setText(cancelTextS);
        tvTitle1.setText(title);
        tvContent1.setText(content);
        bt_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // In this overload the listener is bound to the cancel button, and the sure button only
        // dismisses.
        bt_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        // The same flag controls both the back key and touches outside. False makes the two
        // buttons the only way to close the dialog.
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.setCancelable(cancel);
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Title, one content line and two actions. Each action runs its callback before dismissing.
     */
    public static void createNormalDialog(Context context, String title, String content, String left, String right, OnDiaLogClickListener leftListener, OnDiaLogClickListener rightListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.normal_dialog_pd, null);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent11 = (TextView) inflate1.findViewById(R.id.tv_title_content1);
        TextView tvLeft = (TextView) inflate1.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) inflate1.findViewById(R.id.tv_right);
        inflate1.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        tvTitle1.setText(title);
        tvContent11.setText(content);
        tvLeft.setText(left);
        tvRight.setText(right);
        tvLeft.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        tvRight.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        // Back and outside touches are disabled, so the dialog closes only through the two buttons
        // or the close icon.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate1);
        dialog.show();
    }

    public static void createNormalNoLeftDialog(Context context, String title, String content, boolean showLeft, String left, String right, OnDiaLogClickListener leftListener, OnDiaLogClickListener rightListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.normal_dialog_pd, null);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent11 = (TextView) inflate1.findViewById(R.id.tv_title_content1);
        TextView tvLeft = (TextView) inflate1.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) inflate1.findViewById(R.id.tv_right);
        inflate1.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        tvTitle1.setText(title);
        tvContent11.setText(content);
        tvLeft.setText(left);
        tvRight.setText(right);
        // showLeft false removes the left button, leaving the right one as the only action besides
        // the close icon.
        if (showLeft) {
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        // Visibility follows the title text, and the text was already set above, so an empty title
        // collapses the row.
        if (TextUtils.isEmpty(title)) {
            tvTitle1.setVisibility(View.GONE);
        } else {
            tvTitle1.setVisibility(View.VISIBLE);
        }
        tvLeft.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        tvRight.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onDiaLogClick(v);
            }
            dialog.dismiss();
        });
        // As in createNormalDialog, only the buttons and the close icon close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Confirm runs the listener and then dismisses. The checkbox only records the preference and
     * does not close the dialog.
     */
    public static void createDepositDialog(Context context, OnDiaLogClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.dialog_deposit, null);
        TextView tvConfirm = (TextView) inflate1.findViewById(R.id.tv_confirm);
        inflate1.findViewById(R.id.iv_close_hint_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CheckBox cbRead = (CheckBox) inflate1.findViewById(R.id.cb_read);
        cbRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every toggle, before and whether or not confirm is
                // pressed. Closing with the close icon keeps the last checked state.
                PreferencesSaver.setBooleanAttr("unShowHintDialog", isChecked);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Shows the given bitmap. The share view runs the listener and then dismisses, and nothing
     * else here closes the dialog.
     */
    public static void createQRCodeDialog(Context context, Bitmap bmp, OnDiaLogClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.dialog_qrcode, null);
        TextView tvShare = (TextView) inflate1.findViewById(R.id.tv_share);

        ImageView qrcode = (ImageView) inflate1.findViewById(R.id.img_share_pic);
        qrcode.setImageBitmap(bmp);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

}
