/*
 * Builds and shows the app's modal dialogs: confirmations, tip and payment pickers, share pickers,
 * red-packet notices, permission status, WeChat evaluation, real-avatar prompts and live-link
 * notices. Each builder inflates a layout into a plain Dialog or a DialogPlus sheet, fills its
 * views from the arguments, from PreferencesSaver values or from a commission record cached at
 * class load, wires click handlers and calls show(). Results reach the caller through the listener
 * interfaces declared here, usually around the moment the dialog is dismissed; some builders also
 * send network requests, persist choices to preferences or start activities themselves. Selections
 * that are in progress, such as payment method, share target, random mode, detail panel state and
 * follow state, live in static fields that the builders using them reset on entry, so only one
 * such dialog keeps its state at a time. The two showRealAvatar methods and applyTalent are
 * instance members, while every other builder is static.
 */
package com.selrelix.kongxia.util;
import android.app.AppOpsManager;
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
import android.widget.RelativeLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.Random;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.android.volley.VolleyError;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.umeng.analytics.MobclickAgent;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View.OnClickListener;
import com.selrelix.kongxia.view.CircularImage;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.view.Gravity;
import android.view.ViewGroup;
import com.selrelix.kongxia.activity.user.WeChatReportActivity;
import com.selrelix.kongxia.activity.user.WeChatReportSuccessActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.ExitsReportWechatBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.volley.RequestParams;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.model.bean.SystemConfigBean;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.pay_chat.bean.WeChatOderDetailv2Bean;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import java.io.IOException;
import com.selrelix.kongxia.activity.VirtualCoinChargeActivity;
import com.selrelix.kongxia.activity.user.MyWeChat2Activity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.model.bean.FirstRentTipBean;
import com.selrelix.kongxia.model.bean.PartnerRemindBean;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.view.TimeTextView;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;

// Listener interfaces, shared static state and the builders for the app's styled dialogs.
public class DialogUtils {
    /**
     * Callback for a dialog's secondary action. Several builders wire it to buttons that are not a
     * cancel at all, such as rent, hide, record, scan or refuse, so treat it as "the other button"
     * of that dialog.
     */
    public interface OnDiaLogCancelClickListener {
        void onDialogCancelClick(View view);
    }

    /**
     * Callback for a dialog's main action. It receives the clicked view, so one listener reused
     * for several views, as in createPermission, can tell them apart by view id.
     */
    public interface OnDiaLogClickListener {
        void onDiaLogClick(View view);
    }
    /**
     * Kept as a static field so the close handler of createChatDialog can report the status
     * returned by the latest follow request, not the value the dialog was opened with. Labels in
     * that builder map 0, 1 and 2 to not followed, followed and mutual.
     */
    private static int followIndex;//关注状态

    /**
     * Payment choice of the open payment dialog: 0 means none selected, 1 WeChat, 2 Alipay, 3
     * wallet, matching the inline labels in the builders. It is shared by createRedPackDialog,
     * createDaShangDialog and createRDWeChatDialog, so opening any of them overwrites the value
     * left by another.
     */
    private static int payType;
    /**
     * Candidate amounts for the random button of createDaShangDialog. Each call rebuilds it with
     * exactly eight entries, which the random pick relies on.
     */
    private static List<String> randomList;

    private static int shareType;//分享方式：0为未选中 1为朋友圈 2为微信 3为QQ 4为微博
    /**
     * Commission rates read once when the class is first loaded. The text watcher, the random
     * button, createHongBao2Dialog and createConversationHBStatusDialog use this snapshot, whereas
     * the restored-amount preview in createDaShangDialog queries DBManager again on every call.
     */
    private static YJPercent commission = DBManager.getInstance(RMApplication.getContext()).getPlatformCommission();
    /**
     * True while the tip dialog shows a random amount. The pay handler reads the random label when
     * this is true and the edit box otherwise.
     */
    private static boolean isRandom = true;
	/**
	 * Expanded state of the fee-detail panel. Each builder that has such a panel resets it to
	 * false, so the panel always opens collapsed.
	 */
	private static boolean isShowDetail = false;
    /**
     * Lower bound accepted by the tip dialog's edit box, taken from preferences per ask type. The
     * upper bound is the literal 2000 used in the hint and range check.
     */
    private static double startMoney = 2.0;
    /**
     * Chooses between the follow and unfollow endpoint in createChatDialog. It is rewritten from
     * the server's follow status after every successful request.
     */
    private static boolean isFollow = false;
    /**
     * Last answer of the report-status query made by showWeChatEvaluate. It is only written when
     * that asynchronous reply arrives without an error, never reset here.
     */
    private static boolean haveReportedWechat = false;

    /**
     * Basic confirm dialog on the shared bottom style. An empty title hides the title row;
     * hideSure removes the sure button and divider so only cancel remains and sureTextS is
     * ignored. Sure dismisses and then calls listener; cancel only dismisses and never reports
     * back.
     */
    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, OnDiaLogClickListener listener) {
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
        if (TextUtils.isEmpty(title)) {
            tvTitle1.setVisibility(View.GONE);
        } else {
            tvTitle1.setText(title);
        }
        // The dialog is dismissed before the listener runs, so the listener sees it already closed
        // and may open another dialog freely.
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
     * Variant reporting both buttons to one DialogInterface.OnClickListener, with which = 0 for
     * cancel and 1 for sure. When a listener is given the dialog is not dismissed here; the
     * listener receives the Dialog and must dismiss it itself, otherwise it stays open. With a
     * null listener either button just closes it. gravity aligns the content text.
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
        // Buttons follow the texts: empty sure text shows cancel alone, empty cancel text shows
        // sure alone, both non-empty show both with the divider. If both are empty the sure branch
        // wins, leaving a cancel button with empty text.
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
        bt_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener falls back to a plain dismiss so the dialog can always be
                // closed.
                if (listener == null) {
                    dialog.dismiss();
                } else {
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

    /**
     * Convenience overload that passes isCancelDismiss = true, so cancel closes the dialog after
     * cancelClickListener runs.
     */
    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, OnDiaLogClickListener listener, OnDiaLogCancelClickListener cancelClickListener) {
        createDialog(context, title, content, sureTextS, cancelTextS, hideSure, listener, cancelClickListener, true);
    }

    /**
     * Full variant: both buttons call their listener first and then handle dismissal. Sure always
     * dismisses; cancel dismisses only when isCancelDismiss is true, which lets the caller keep
     * the dialog up after the cancel callback. Unlike the first overload, the title is always set,
     * so an empty title leaves a visible but blank title row.
     */
    public static void createDialog(Context context, String title, String content, String sureTextS, String cancelTextS, boolean hideSure, OnDiaLogClickListener listener, OnDiaLogCancelClickListener cancelClickListener, boolean isCancelDismiss) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.my_dailog, null);
        Button bt_sure1 = (Button) inflate1.findViewById(R.id.bt_sure);
        Button bt_cancle1 = (Button) inflate1.findViewById(R.id.bt_cancle);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent1 = (TextView) inflate1.findViewById(R.id.tv_title_content);
        View splitLine = inflate1.findViewById(R.id.split_line);
        // Only the visibility changes here; sureTextS is still written to the hidden button below.
        if (hideSure) {
            bt_sure1.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }
        bt_sure1.setText(sureTextS);
        bt_cancle1.setText(cancelTextS);
        tvTitle1.setText(title);
        tvContent1.setText(content);
        // Listener-then-dismiss order, the reverse of the first overload, so the callback runs
        // while the dialog is still showing.
        bt_sure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (isCancelDismiss) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Notice with up to two content lines, a left cancel action, a right confirm action and a
     * close icon. Each content line is hidden when its text is empty, so either or both may be
     * omitted. Left and right dismiss before their callbacks; the close icon dismisses without any
     * callback.
     */
    public static void createGiveUpDialog(Context context, String title, String content1, String content2, OnDiaLogClickListener listener, OnDiaLogCancelClickListener cancelClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View inflate1 = View.inflate(context, R.layout.dialog_give_up_pd, null);
        TextView tvTitle1 = (TextView) inflate1.findViewById(R.id.tv_mine_title);
        TextView tvContent11 = (TextView) inflate1.findViewById(R.id.tv_title_content1);
        TextView tvContent21 = (TextView) inflate1.findViewById(R.id.tv_title_content2);
        tvTitle1.setText(title);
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
        inflate1.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Reuses the give-up layout with an icon from resId and one content line; the second line is
     * always hidden. Both buttons dismiss before calling their listener, and the close icon closes
     * silently.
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
        ivIcon.setImageResource(resId);
        tvContent11.setText(content);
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
     * Variant where cancel controls both back-key and outside-touch cancelling. Note the wiring:
     * the sure button only dismisses, and listener is attached to the cancel button, firing before
     * the dismissal.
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
        bt_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        // Both calls take the same flag, so false leaves the buttons as the only way to close the
        // dialog.
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.setCancelable(cancel);
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Two-button dialog that back and outside touches cannot close; only the close icon or a
     * button ends it. Each button calls its listener and then dismisses; the close icon reports
     * nothing.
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
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Same as createNormalDialog, but showLeft can remove the left button and an empty title hides
     * the title row. The title text itself is set before the emptiness check, so a non-empty title
     * is shown as given.
     */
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
        if (showLeft) {
            tvLeft.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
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
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate1);
        dialog.show();
    }

    /**
     * Deposit notice with a do-not-show-again checkbox, a confirm button and a close icon. Confirm
     * calls listener and then dismisses; the close icon only dismisses.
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
                // Written on every toggle rather than on confirm, so the last checkbox state is
                // kept even when the dialog is closed with the close icon.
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
     * Shows the given QR bitmap; the share button calls listener and then dismisses. There is no
     * close control in this code, so closing otherwise depends on the dialog style's default
     * cancel behaviour.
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

    /**
     * which tells the action apart (0 pay, 1 share in createRedPackDialog and the share builders),
     * and the third argument carries payType for which 0 but shareType for which 1, despite its
     * name.
     */
    public interface OnDiaLogClickListener2 {
        void onDialogClick(View view, int which, int payType);
    }

    /**
     * Red-packet dialog with a pay tab and a share tab. payType and shareType record the
     * selections; each icon toggles, so tapping the selected one clears the choice to 0. The pay
     * and share buttons refuse a 0 choice with a toast and keep the dialog open; otherwise they
     * call listener with which 0 or 1 and dismiss.
     */
    public static void createRedPackDialog(final Context mContext, final OnDiaLogClickListener2 listener) {
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(mContext, R.layout.dialog_memeda_red_pack, null);
        // Restores the last saved payment choice. Any value other than 1 or 2 falls back to the
        // wallet (3) below.
        payType = PreferencesSaver.getIntAttr("history_pay_type");
        // Share starts preselected with value 1 on every open; the share icons themselves keep
        // whatever images the layout defines.
        shareType = 1;
        final TextView tab_red_pack = (TextView) view.findViewById(R.id.tab_red_pack);
        final TextView tab_share = (TextView) view.findViewById(R.id.tab_share);
        final RelativeLayout rl_red_pack = (RelativeLayout) view.findViewById(R.id.rl_red_pack);
        TextView tvRedPackMoney = (TextView) view.findViewById(R.id.tv_red_pack_money);
        final ImageView img_wechat = (ImageView) view.findViewById(R.id.img_wechat);
        final ImageView img_alipay = (ImageView) view.findViewById(R.id.img_alipay);
        final ImageView img_mywallet = (ImageView)view.findViewById(R.id.img_mywallet);
        TextView tvPayRedPack = (TextView) view.findViewById(R.id.tv_pay_red_pack);
        final RelativeLayout rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        TextView tvShare = (TextView)view.findViewById(R.id.tv_share);

        final ImageView img_share_pyq = (ImageView)view.findViewById(R.id.img_share_pyq);
        final ImageView img_share_wechat = (ImageView)view.findViewById(R.id.img_share_wechat);
        final ImageView img_share_qq = (ImageView)view.findViewById(R.id.img_share_qq);
        final ImageView img_share_weibo = (ImageView)view.findViewById(R.id.img_share_weibo);

        tab_red_pack.setVisibility(View.VISIBLE);
        tab_share.setVisibility(View.VISIBLE);
        // Initial icons mirror the restored choice so the highlighted method matches payType.
        if(payType == 1){//微信
            img_wechat.setImageResource(R.mipmap.rp_wechat_select);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
        }else if(payType == 2){//支付宝
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_select);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
        }else { //钱包
            // Any stored value other than 1 or 2, including 0 or a missing preference, becomes
            // wallet, so payType is never 0 when this dialog opens.
            payType = 3;
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
        }

        // Switching tabs only swaps panels and tab backgrounds; payType and shareType are kept, so
        // returning to a tab shows the earlier selection.
        tab_red_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_red_pack.setVisibility(View.VISIBLE);
                rl_share.setVisibility(View.GONE);
                tab_red_pack.setBackgroundResource(R.drawable.memeda_tab_red_pack_topleft_select);
                tab_share.setBackgroundResource(R.drawable.memeda_tab_red_pack_topright_gray);
                tab_red_pack.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        });

        tab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_red_pack.setVisibility(View.GONE);
                rl_share.setVisibility(View.VISIBLE);
                tab_red_pack.setBackgroundResource(R.drawable.memeda_tab_red_pack_topleft_gray);
                tab_share.setBackgroundResource(R.drawable.memeda_tab_red_pack_topright_select);
                tab_red_pack.setTextColor(mContext.getResources().getColor(R.color.light_black_txt));
            }
        });


        // Toggle pattern shared by the three pay icons: an unselected method becomes the only
        // selected one, while tapping the selected method clears all icons and sets payType to 0.
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payType != 1){
                    payType = 1;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_select);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                }else{
                    payType = 0;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                }

            }
        });
        img_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payType != 2){
                    payType = 2;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_select);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                }else{
                    payType = 0;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                }

            }
        });

        img_mywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payType != 3){
                    payType = 3;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
                }else{
                    payType = 0;
                    img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
                    img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
                    img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
                }

            }
        });

        // Same toggle pattern for the four share targets, each writing its value 1 to 4 or
        // clearing to 0.
        img_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType != 1){
                    shareType = 1;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_select);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }else{
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }

            }
        });
        img_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType != 2){
                    shareType = 2;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_select);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }else{
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });
        img_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType != 3){
                    shareType = 3;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_select);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }else{
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });
        img_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType != 4){
                    shareType = 4;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_select);
                }else{
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        // A cleared pay method shows a toast and returns without dismissing; a set method calls
        // back with which = 0 and the method value, then closes.
        tvPayRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payType == 0){
                    ToastManager.showLongToast("请选择付款方式");
                    return;
                }
                if (listener != null) {
                    listener.onDialogClick(v, 0, payType);
                }
                dialog.dismiss();
            }
        });

        // Same guard for sharing, calling back with which = 1 and the share target.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType == 0){
                    ToastManager.showLongToast("请选择分享方式");
                    return;
                }
                if (listener != null) {
                    listener.onDialogClick(v, 1, shareType);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Information dialog whose only control is the close button.
     */
    public static void createAnonymousDialog(Context context){
        final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(context, R.layout.dialog_anonymous, null);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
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
     * 打赏
     */
    public static void createDaShangDialog(final Context mContext, final int AskType, final boolean isMoment, final String balance, boolean useWallet, final OnDiaLogClickListener3 dialogClickListener, final OnDialogNoBalanceListener noBalanceListener, final OnDiaLogCancelClickListener cancelClickListener) {
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View headView = View.inflate(mContext, R.layout.dialog_memeda_da_shang, null);
        randomList = new ArrayList<>();
        // AskType 2 gets the larger candidates; every other value, including types outside 0–2,
        // uses the small list.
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
            payType = 3;//钱包
        }
        else {
            // Without forced wallet use, the last saved method is restored; values other than 2 or
            // 3 become WeChat below.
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
        // The dialog always opens in edit mode; random mode starts only after the random button is
        // pressed.
        isRandom = false;
        isShowDetail = false;
        // Fallback here is WeChat (1), whereas createRedPackDialog falls back to wallet (3).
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
            tv_pay_text.setText("钱包余额￥" + balance);
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.title_bg));
        }
        else {
            payType = 1;//微信
            img_wechat.setImageResource(R.mipmap.rp_wechat_select);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
            tv_pay_text.setText("使用微信支付");
            tv_pay_text.setTextColor(mContext.getResources().getColor(R.color.color_72c448));
        }
        // Each case sets startMoney from its preference key or a default (2, 5 or 6), shows "min -
        // 2000" as hint, and restores the last paid amount with its preview. An AskType outside
        // 0–2 matches no case, so startMoney keeps the value left by the previous call and nothing
        // is restored.
        switch (AskType) {
            case 0://打赏
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("tip_min_price"))) {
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
                            // Preview arithmetic: fee = round(amount × rate, 2) and net =
                            // round(amount − fee, 2). For example an old amount of 10 with a rate
                            // of 0.2 gives fee 2.00 and net 8.00. Tips outside moments use
                            // getMmdTip, tips on moments use getSkTip.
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
                    // The hint is cleared because the box now holds the restored amount.
                    et_price.setHint("");
                }
                else {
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
                    et_price.setHint(StringUtils.getDoubleString(startMoney) + " - 2000");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Close hides the keyboard first because the dialog requests it right after opening, then
        // reports through cancelClickListener and dismisses.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                Utils.hideSoftKeyBroad(mContext, et_price);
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
                imm.hideSoftInputFromWindow(et_price.getWindowToken(), 0);
                rl_random.setVisibility(View.VISIBLE);
                rl_edit_price.setVisibility(View.GONE);
                double sxfPrice = 0.0;
                Random random = new Random();
                // nextInt(8) yields 0 to 7, matching the eight entries always added above;
                // changing the list size needs the same change here.
                String sjPrice = randomList.get(random.nextInt(8));
                tv_random_price.setText(sjPrice);
                isRandom = true;
                try {
                    switch (AskType) {
                        case 0://打赏
                            if (!isMoment) {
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
                    // For example "66" with a rate of 0.1 gives fee 6.6 and net 59.4, both shown
                    // after the ￥ sign.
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
                // The amount is saved before the balance check, so it is remembered for the next
                // open even if the wallet cannot cover it.
                if (isRandom) {
                    switch (AskType) {
                        case 0://打赏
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
                        ToastManager.showLongToast("请输入" + StringUtils.getDoubleString(startMoney) + "-2000之间的金额");
                        return;
                    }
                }

                dialog.dismiss();
            }
        });
        //检测输入框监听
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String s = text.toString();
                // Truncates, not rounds, to two decimals. "12.345": indexOf('.') = 2, bit = 5 < 6,
                // so the text becomes "12.34". setText re-enters this watcher, which then sees bit
                // 5 not below length 5 and stops, so there is no loop; the cursor is moved to the
                // end.
                if (s.contains(".")) {
                    //最多保留两位小数
                    int bit = s.indexOf(".") + 3;
                    if (bit < s.length()) {
                        s = s.substring(0, bit);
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
         * price is the text shown in the dialog, for example "8.8", not a parsed number; payType
         * is the selected method 1 to 3.
         */
        public void onDialogClick(View v, int payType, String price);
    }

    public interface OnDialogNoBalanceListener {
        /**
         * Called instead of the normal payment callback when a wallet payment exceeds the balance;
         * the dialog is dismissed right after.
         */
        public void onDialogNoBalance(View v);
    }

    /**
     * 分享对话框
     */
    public static void createShareDialog(Context mContext, String type,
                                         String title, boolean isV,
                                         final OnDiaLogClickListener2 listener, final OnDiaLogCancelClickListener listener2) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_memeda_share, null);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_close);

        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        ImageView imgV = (ImageView) view.findViewById(R.id.img_v);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        final ImageView img_share_pyq = (ImageView) view.findViewById(R.id.img_share_pyq);
        final ImageView img_share_wechat = (ImageView) view.findViewById(R.id.img_share_wechat);
        final ImageView img_share_qq = (ImageView) view.findViewById(R.id.img_share_qq);
        final ImageView img_share_weibo = (ImageView) view.findViewById(R.id.img_share_weibo);

        //默认选中朋友圈
        shareType = 1;
        if (StringUtils.isNotNullOrEmpty(type)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, type, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }

        if (isV) {
            imgV.setVisibility(View.VISIBLE);
        }
        tvTitle.setText("分享" + title + "的么么答");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onDialogCancelClick(v);
                }
                dialog.dismiss();
            }
        });
        img_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 1) {
                    shareType = 1;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_select);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        img_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 2) {
                    shareType = 2;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_select);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        img_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 3) {
                    shareType = 3;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_select);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        img_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 4) {
                    shareType = 4;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_select);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType == 0) {
                    ToastManager.showLongToast("请选择分享方式");
                    return;
                }
                if (listener != null) {
                    listener.onDialogClick(v, 1, shareType);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * web页面dialog
     */
    public static void createWebViewDialog(Context mContext, String url) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_webview, null);
        WebView web_view = (WebView) view.findViewById(R.id.web_view);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);

        web_view.loadUrl(url);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(true);
        // A WebViewClient whose overrides only call super keeps link navigation inside this
        // WebView instead of handing it to another app, because the default
        // shouldOverrideUrlLoading returns false.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * 打赏红包对话框
     */
    public static void createHongBaoDialog(Context mContext, String type,
                                           String title, double price, double fee, final OnDiaLogClickListener2 listener) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_hb, null);
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        final ImageView img_share_pyq = (ImageView) view.findViewById(R.id.img_share_pyq);
        final ImageView img_share_wechat = (ImageView) view.findViewById(R.id.img_share_wechat);
        final ImageView img_share_qq = (ImageView) view.findViewById(R.id.img_share_qq);
        final ImageView img_share_weibo = (ImageView) view.findViewById(R.id.img_share_weibo);
        final ImageView img_more = (ImageView) view.findViewById(R.id.img_more);
        final LinearLayout ll_more_detail = (LinearLayout) view.findViewById(R.id.ll_more_detail);
        TextView tv_dashang_price = (TextView) view.findViewById(R.id.tv_dashang_price);//打赏的金额
        TextView tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);//服务费的金额

        //默认详情是关闭的
        isShowDetail = false;

        //默认选中朋友圈
        shareType = 1;
        if (StringUtils.isNotNullOrEmpty(type)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, type, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }

        tvTitle.setText(title+"打赏");
        tvPrice.setText("¥" + StringUtils.getStringPrice2(""+price));//打赏的总金额
        // The values are turned into strings by plain double concatenation before getStringPrice2;
        // for example price 10.0 and fee 1.5 pass "8.5" and "1.5".
        tv_dashang_price.setText("¥" + StringUtils.getStringPrice2(""+(price-fee)));//打赏的金额
        tv_service_price.setText("¥" + StringUtils.getStringPrice2(""+fee));//服务费的金额

        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 1) {
                    shareType = 1;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_select);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        img_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 2) {
                    shareType = 2;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_select);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        img_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 3) {
                    shareType = 3;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_select);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        img_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 4) {
                    shareType = 4;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_select);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no share target selected the bottom button just closes, silently, unlike
                // createShareDialog which toasts and stays open.
                if (shareType == 0) {
                    dialog.dismiss();
                    return;
                }
                if (listener != null) {
                    listener.onDialogClick(v, 1, shareType);
                }
                dialog.dismiss();
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDetail) {
                    isShowDetail = false;
                    img_more.setImageResource(R.mipmap.dialog_down);
                    ll_more_detail.setVisibility(View.GONE);

                } else {
                    isShowDetail = true;
                    img_more.setImageResource(R.mipmap.dialog_up);
                    ll_more_detail.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * 关注、私聊、租TA的操作按钮对话框
     */
    public static void createChatDialog(final Context mContext,
                                        int followIndex, final String userId, final String nickName, boolean isRent, final OnDiaLogClickListener listener1,
                                        final OnDiaLogCancelClickListener listener2, final OnDiaLogClickListener4 listener4) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_chat, null);
        final TextView tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        TextView tvAskTa = (TextView) view.findViewById(R.id.tv_ask_ta);
        TextView tvRentTa = (TextView) view.findViewById(R.id.tv_rent_ta);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

        // The parameter shadows the static field, hence the class-qualified assignment.
        DialogUtils.followIndex=followIndex;
        // A value other than 0, 1 or 2 leaves the layout's label and keeps isFollow from the
        // previous call.
        if (followIndex == 0) {
            isFollow = false;
            tv_follow.setText("+ 关注");
        } else if (followIndex == 1) {
            isFollow = true;
            tv_follow.setText("已关注");
        } else if (followIndex == 2) {
            isFollow = true;
            tv_follow.setText("互相关注");
        }
        // isRent only changes the rent button's look; it stays clickable, so listener2 must decide
        // what a tap means when renting is not available.
        if (isRent) {
            tvRentTa.setBackgroundResource(R.drawable.shape_bg_base_color_btn);
            tvRentTa.setTextColor(Color.BLACK);
        } else {
            tvRentTa.setBackgroundResource(R.drawable.bg_un_rent);
            tvRentTa.setTextColor(Color.parseColor("#979797"));
        }

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while FaceUtils.isBan() reports true; no request is sent.
                if (FaceUtils.isBan()) {
                    return;
                }
                // isFollow chooses the endpoint: true posts unfollow, false posts follow, both for
                // userId on the base URL with the request suffix appended.
                String followUrl = Constants.getInstance().getRMUrl() + "/api/user/" + userId + (isFollow ? "/unfollow" : "/follow") + RequestUrl.getInstance().makeUrlSuffix();
                RequestUtils.post(RequestTAG.FOLLOW_SOMEBODY, followUrl, FollowBean.class, null, new JavaBeanResponseCallback<FollowBean>() {
                    @Override
                    public void requestSuccess(FollowBean bean) {
                        if (bean != null && bean.getData() != null) {
                            // The label follows the status the server returns rather than flipping
                            // locally, so a follow that turns mutual shows the mutual label
                            // straight away.
                            DialogUtils.followIndex = bean.getData().getFollow_status();
                            if (DialogUtils.followIndex == 0) {
                                isFollow = false;
                                tv_follow.setText("+ 关注");
                            } else if (DialogUtils.followIndex == 1) {
                                isFollow = true;
                                tv_follow.setText("已关注");
                            } else if (DialogUtils.followIndex == 2) {
                                isFollow = true;
                                tv_follow.setText("互相关注");
                                //互相关注后打开私聊会话
                                if (TextUtils.isEmpty(userId)) {
                                    throw new IllegalArgumentException();
                                } else if (null == RongContext.getInstance()) {
                                    throw new ExceptionInInitializerError("RongCloud SDK not init");
                                } else {
                                    MobclickAgent.onEvent(mContext, "chat_order");
                                    Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", userId).appendQueryParameter("title", nickName).build();
                                    Intent inIntent = new Intent("android.intent.action.VIEW", uri);
                                    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                    // instance of the conversation screen in the task.
                                    inIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(inIntent);
                                }
                            }
                        } else {
                            ToastManager.showLongToast("操作失败！");

                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showLongToast("网络连接异常！");

                    }
                });

            }
        });
        tvAskTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener1 != null) {
                    listener1.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        tvRentTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onDialogCancelClick(v);
                }
                dialog.dismiss();
            }
        });
        // Reporting the static followIndex lets the caller refresh its own follow button after
        // changes made inside this sheet.
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener4 != null) {
                    listener4.onDiaLogClick4(v,DialogUtils.followIndex);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * followIndex is the follow status at the moment the sheet was closed.
     */
    public interface OnDiaLogClickListener4 {
        void onDiaLogClick4(View v, int followIndex);
    }

	
	/** 用于通用打赏2 */
	public static void createHongBao2Dialog(Context context, String photo, String nickName, double money){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_hb2, null);
		ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_more);
		LinearLayout ll_more_detail = (LinearLayout) view.findViewById(R.id.ll_more_detail);
		TextView tv_dashang_price = (TextView) view.findViewById(R.id.tv_dashang_price);
		TextView tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);

		isShowDetail = false;

		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}else{
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		tv_nickname.setText(nickName + "打赏");
		tv_price.setText("¥" + StringUtils.getStringPrice2("" + money));
		tv_dashang_price.setText("¥" + StringUtils.getStringPrice2("" + (money - commission.getMmd() * money)));
		tv_service_price.setText("¥" + StringUtils.getStringPrice2("" + commission.getMmd() * money));

		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		tv_bottom.setOnClickListener(listener);
		img_close.setOnClickListener(listener);
		
		final ImageView more = img_more;
		img_more.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isShowDetail){
					isShowDetail = false;
					more.setImageResource(R.mipmap.dialog_down);
					ll_more_detail.setVisibility(View.GONE);
				}else{
					isShowDetail = true;
					more.setImageResource(R.mipmap.dialog_up);
					ll_more_detail.setVisibility(View.VISIBLE);
				}
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/** 用于选择封面 */
	public static void createChooseCoverDialog(Context context, String[] path, int cur, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener, final OnDiaLogClickListener chooseListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_cover, null);
		TextView tv_record = (TextView) view.findViewById(R.id.tv_record);
		TextView tv_upload = (TextView) view.findViewById(R.id.tv_upload);
		RelativeLayout rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		ImageLoadUtil.getInstance().loadImageWithFilePath(context, img_cover, path[cur], 0);
		
		//相册选择
		OnClickListener listener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (clickListener != null)
					clickListener.onDiaLogClick(v);
			}
		};
		//拍照
		OnClickListener listener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelClickListener != null)
					cancelClickListener.onDialogCancelClick(v);
			}
		};
		//封面选择
		OnClickListener listener3 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (chooseListener != null)
					chooseListener.onDiaLogClick(v);
			}
		};
		tv_upload.setOnClickListener(listener1);
		tv_record.setOnClickListener(listener2);
		rl_cover.setOnClickListener(listener3);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/** 用于私聊红包状态 */
	public static void createConversationHBStatusDialog(Context context, boolean canReceive, String photo, boolean isVerified, double money, double fee, String status, String statusTime){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_con_hb_status, null);
		ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_auto_get = (TextView) view.findViewById(R.id.tv_auto_get);
		RelativeLayout rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);
		TextView tv_hb_status = (TextView) view.findViewById(R.id.tv_hb_status);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_status_time = (TextView) view.findViewById(R.id.tv_status_time);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_more);
		LinearLayout ll_more_detail = (LinearLayout) view.findViewById(R.id.ll_more_detail);
		TextView tv_dashang_price = (TextView) view.findViewById(R.id.tv_dashang_price);
		TextView tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);


		
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}else{
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		if(status.equals("wait_answer")){
			if(canReceive){
				rl_status.setVisibility(View.VISIBLE);
				tv_auto_get.setVisibility(View.GONE);
			}else{
				rl_status.setVisibility(View.GONE);
				tv_auto_get.setVisibility(View.VISIBLE);
			}
			tv_hb_status.setText("红包待领取");
		}else if(status.equals("answered")){
			rl_status.setVisibility(View.VISIBLE);
			tv_auto_get.setVisibility(View.GONE);
			tv_hb_status.setText("红包已领取");
		}else if(status.equals("expired")){
			rl_status.setVisibility(View.VISIBLE);
			tv_auto_get.setVisibility(View.GONE);
			tv_hb_status.setText("红包已过期");
		}
		
		tv_status_time.setText(statusTime);
		tv_money.setText("¥" + StringUtils.getStringPrice2("" + money));
		tv_dashang_price.setText("¥" + StringUtils.getStringPrice2("" + (money - commission.getMmd() * money)));
		tv_service_price.setText("¥" + StringUtils.getStringPrice2("" + commission.getMmd() * money));
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		img_close.setOnClickListener(listener);
		
		final ImageView more = img_more;
		final LinearLayout ll_more_detail2 = ll_more_detail;
		img_more.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same detail toggle as the other receipts but with the white arrow icons of this
				// layout.
				if(isShowDetail){
					isShowDetail = false;
					more.setImageResource(R.mipmap.dialog_down_white);
					ll_more_detail2.setVisibility(View.GONE);
				}else{
					isShowDetail = true;
					more.setImageResource(R.mipmap.dialog_up_white);
					ll_more_detail2.setVisibility(View.VISIBLE);
				}
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 寻漏掉的红包 
	 * @param context
	 * @param name
	 * @param photo
	 * @param isVerified
	 * @param money
	 * @param clickListener
	 * @param cancelClickListener
	 */
	public static void createFindHRedPacket(Context context, String name, String photo, boolean isVerified, double money, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom2);
		View view = View.inflate(context, R.layout.dialog_find_red_packet, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_nickname);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_price);
		CircularImage img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		TextView tv_success = (TextView) view.findViewById(R.id.tv_success);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_close);
		
		//设置名字
		tv_name.setText("恭喜找到" + name + "的红包");
		
		//设置钱数
		tv_money.setText("￥" + StringUtils.getDoubleString(money));
		
		//设置头像
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		//设置认证标识
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		tv_success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null){
					clickListener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null){
					cancelClickListener.onDialogCancelClick(v);
				}
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/**
	 * 用于创建用户领红包的红包
	 * @param context
	 * @param photo
	 * @param isVerified
	 * @param money 
	 * @param clickListener
	 * @param cancelClickListener
	 */
	public static void createUserRedPacket(Context context, String photo, boolean isVerified, double money, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_user_red_packet, null);
		TextView tv_scan = (TextView) view.findViewById(R.id.tv_scan);
		TextView tv_talk = (TextView) view.findViewById(R.id.tv_talk);
		CircularImage img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_price);
		
		//设置头像
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		//设置钱数
		if(money > 0){
			tv_money.setVisibility(View.VISIBLE);
			String str = "现金总额 ￥" + StringUtils.getStringPrice2("" + money);
			SpannableString strxml = new SpannableString(str);
			int start = 4;
			strxml.setSpan(new ForegroundColorSpan(Color.parseColor("#eecc8f")), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_money.setText(strxml);
		}else{
			tv_money.setVisibility(View.GONE);
		}
		
		//设置认证标识
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		
		tv_talk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null){
					clickListener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		tv_scan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null){
					cancelClickListener.onDialogCancelClick(v);
				}
				dialog.dismiss();
			}
		});
		
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}

	
	/**
	 * 自己收到的手气红包 
	 * @param isFindMe 是否藏在自己身上
	 */
	public static void createHandRedPacketShare(Context context, boolean isFindMe, String photo, boolean isVerified, double money, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_hand_red_packet, null);
		CircularImage img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_price);
		
		if(isFindMe){
			tv_text1.setText("空虾在你身上藏了一个大红包");
			tv_text2.setText(context.getText(R.string.dialog_hand_red_packet_hint));
		}else{
			tv_text1.setText("红包藏好咯");
			tv_text2.setText(context.getText(R.string.dialog_hand_red_packet_hint));
		}
		//设置钱数
		if(money > 0){
			tv_money.setVisibility(View.VISIBLE);
			String str = "现金总额 ￥" + StringUtils.getStringPrice2("" + money);
			SpannableString strxml = new SpannableString(str);
			int start = 4;
			strxml.setSpan(new ForegroundColorSpan(Color.parseColor("#eecc8f")), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_money.setText(strxml);
		}else{
			tv_money.setVisibility(View.GONE);
		}
		//设置头像
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		//设置认证标识
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		
		tv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null){
					clickListener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null){
					cancelClickListener.onDialogCancelClick(v);
				}
				dialog.dismiss();
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 权限对话框
	 */
	public static void createPermission(Context context, int type, OnDiaLogClickListener listener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_permission, null);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		RelativeLayout rl_layout1 = (RelativeLayout) view.findViewById(R.id.rl_layout1);
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		ImageView img_imageview1 = (ImageView) view.findViewById(R.id.img_imageview1);
		RelativeLayout rl_layout2 = (RelativeLayout) view.findViewById(R.id.rl_layout2);
		TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		ImageView img_imageview2 = (ImageView) view.findViewById(R.id.img_imageview2);
		TextView tv_check = (TextView) view.findViewById(R.id.tv_check);
		
		// app-op codes: 2 = fine location, 26 = camera, 27 = record audio
		switch (type) {
		case 0:
			tv_text1.setText("位置权限");
			tv_text2.setText("通知权限");
			// Only AppOpsManager.MODE_ALLOWED counts as granted; ignored, errored or default modes
			// show the gray state.
			if(PermissionUtils.checkOp(context, 2, "android:fine_location") == AppOpsManager.MODE_ALLOWED){
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text1.setTextColor(Color.parseColor("#000000"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_location_ok);
			}else{
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text1.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_location_no);
			}
			
			// Below KitKat the notification row is not updated and keeps its layout look.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				if(PermissionUtils.checkNotify(context)){
					rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_yellow);
					tv_text2.setTextColor(Color.parseColor("#000000"));
					img_imageview2.setImageResource(R.mipmap.dialog_icon_push_ok);
				}else{
					rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_gray);
					tv_text2.setTextColor(Color.parseColor("#9b9b9b"));
					img_imageview2.setImageResource(R.mipmap.dialog_icon_push_no);
				}
			}
			break;
		case 1:
			tv_text1.setText("摄像权限");
			tv_text2.setText("录音权限");
			if(PermissionUtils.checkOp(context, 26, "android:camera") == AppOpsManager.MODE_ALLOWED){
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text1.setTextColor(Color.parseColor("#000000"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_ok);
			}else{
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text1.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_no);
			}
			
			if(PermissionUtils.checkOp(context, 27, "android:record_audio") == AppOpsManager.MODE_ALLOWED){
				rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text2.setTextColor(Color.parseColor("#000000"));
				img_imageview2.setImageResource(R.mipmap.dialog_icon_audio_ok);
			}else{
				rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text2.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview2.setImageResource(R.mipmap.dialog_icon_audio_no);
			}
			break;
		case 2:
			rl_layout2.setVisibility(View.GONE);
			tv_text1.setText("摄像权限");
			if(PermissionUtils.checkOp(context, 26, "android:camera") == AppOpsManager.MODE_ALLOWED){
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text1.setTextColor(Color.parseColor("#000000"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_ok);
			}else{
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text1.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_no);
			}
			break;
		// For other types both rows keep their layout defaults but remain clickable.
		default:
			break;
		}
		
		
		//关闭对话框
		OnClickListener tempClickListener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		//点击关闭按钮
		img_close.setOnClickListener(tempClickListener1);
		
		//点击第一条
		rl_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		//点击第二条
		rl_layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		tv_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}

    /**
     * Order decision dialog: accept calls addListener, refuse calls cancelListener, and the close
     * icon dismisses without a callback.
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
        // Indexes 10 to 17 (end exclusive) colour seven characters of the fixed sentence; editing
        // the sentence means moving both indexes.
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
        // Both spans use fixed offsets into the string resource, so every translation of it must
        // be at least 38 characters long or setSpan throws IndexOutOfBoundsException.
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
        // Clears the add type of ThemeChooseActivity's static theme bean on every call, before
        // anything is shown.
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
        // money + "" uses Double.toString, so 6 is shown as "6.0".
        tvMoney.setText(money + "");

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
                // Only wallet payments are checked: money 9.9 against balance "5" takes the
                // shortfall path, calling onDialogNoBalanceInterface or toasting, then closing
                // without the payment callback.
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
     * Evaluation sheet for a viewed WeChat number: copy the number, report it, rate it good or bad
     * with up to four reason chips from SpHelper, and submit. A user who has already commented
     * sees the earlier rating read-only. The sheet cannot be cancelled by back or outside touch.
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
            // userInfo.getWechat() must be non-null; the number goes to the legacy text clipboard
            // and a toast asks the user to add it in WeChat.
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
        // The last four characters of the report string are coloured blue as the link part, so the
        // resource must be at least four characters long.
        style.setSpan(redSpan2, str2.length() - 4, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportWechat.setText(style);

        final TextView evaluate = holderView.findViewById(R.id.evaluate_now);
        // Shared handler for the reason chips: it forces bad selected, toggles the tapped chip and
        // enables submit. It does not change good or the reason panel's visibility.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bad.setSelected(true);
                v.setSelected(!v.isSelected());
                evaluate.setEnabled(true);
            }
        };

        // Only the first four entries are used; each chip shows only when its entry exists and is
        // non-empty.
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
                if (response.getError() == null) {
                    haveReportedWechat = response.isData();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });


        // Users already known to have reported this number go to the success page; others open the
        // report form with fromId and toId.
        reportWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Only a user who has not commented yet gets active good, bad, chip and submit handlers.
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
                // Score is 5 when good is selected and 1 otherwise.
                params.put("score", good.isSelected() ? 5 : 1);
                // 差评
                if (bad.isSelected()) {
                    // Selected reasons are joined with "|" in chip order; chips 2 and 4 give
                    // contents[1] + "|" + contents[3]. The content parameter is omitted when no
                    // chip is selected.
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
                                // The sheet closes on every server reply; a reply carrying an
                                // error shows its message in a separate tips dialog instead of the
                                // success toast.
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
            // Read-only mode restores the earlier rating: score 5 marks good, anything else marks
            // bad and reselects each chip whose text occurs as a substring of
            // wechat_comment_content, which must be non-null in that branch.
            if (userInfo.wechat_comment_score == 5) {
                good.setSelected(true);
                rlBadContent.setVisibility(View.GONE);
            } else {
                bad.setSelected(true);
                rlBadContent.setVisibility(View.VISIBLE);
                content1.setSelected(contents.length > 0 && userInfo.wechat_comment_content.contains(contents[0]));
                content2.setSelected(contents.length > 1 && userInfo.wechat_comment_content.contains(contents[1]));
                content3.setSelected(contents.length > 2 && userInfo.wechat_comment_content.contains(contents[2]));
                content4.setSelected(contents.length > 3 && userInfo.wechat_comment_content.contains(contents[3]));
            }
        }
        dialog.show();
    }

    public static void createNickNameUnPass(Context mContext, String nickName, String reason) {
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(mContext, R.layout.dialog_nickname_unpass, null);
        TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        TextView tv_change = (TextView) view.findViewById(R.id.tv_change);
        tv_nickname.setText(nickName);
        tv_reason.setText(reason);
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nicknameVerify = new Intent(mContext, EditTextFragmentActivity.class);
                nicknameVerify.putExtra("EDIT_TYPE", 1);
                nicknameVerify.putExtra("IS_DIALOG", true);
                mContext.startActivity(nicknameVerify);
                dialog.dismiss();
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

    }

    public static void createWeChatHide(Context mContext, final OnDiaLogClickListener onDiaLogClickListener, final OnDiaLogCancelClickListener onDiaLogCancelClickListener) {
        final Dialog mWeChatHideDialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(mContext, R.layout.dialog_wechat_hide, null);
        ImageView mImgClose = (ImageView) view.findViewById(R.id.img_close);
        TextView mTvHide = (TextView) view.findViewById(R.id.tv_hide);
        TextView mTvEdit = (TextView) view.findViewById(R.id.tv_edit);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeChatHideDialog.dismiss();
            }
        });
        mTvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDiaLogCancelClickListener != null)
                    onDiaLogCancelClickListener.onDialogCancelClick(v);
                mWeChatHideDialog.dismiss();
            }
        });
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDiaLogClickListener != null)
                    onDiaLogClickListener.onDiaLogClick(v);
                mWeChatHideDialog.dismiss();
            }
        });
        mWeChatHideDialog.setContentView(view);
        mWeChatHideDialog.show();
    }

    /**
     * Sheet showing a WeChat order result: title and content from the order detail, the number
     * with a copy action, and a link to the buyer's order detail. Back and outside touches may
     * close it, unlike the evaluation sheet.
     */
    public static void showWeChatEvaluate2(Context mContext, UserInfo bean, WeChatOderDetailv2Bean weChatOderDetailv2Bean) {

        final DialogPlus dialog = DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(R.layout.dialog_evaluate_wechat_2)).setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent).setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        ImageView mImageClose = (ImageView) view.findViewById(R.id.img_close);
        TextView mStatusTv = (TextView) view.findViewById(R.id.status);
        TextView mContentTv = (TextView) view.findViewById(R.id.content);
        TextView weChatNo = (TextView) view.findViewById(R.id.wechat_number);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mStatusTv.setText(weChatOderDetailv2Bean.getData().getFrom_msg().getTitle());

        // 设置高亮部分字体颜色
        SpannableString ss = new SpannableString(weChatOderDetailv2Bean.getData().getFrom_msg().getContent());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#666666"));

        List<String> highlight_text = weChatOderDetailv2Bean.getData().getFrom_msg().getHighlight_text();
        // Only the first highlight string is coloured, at its last occurrence in the content;
        // highlight_text must be non-null.
        if (highlight_text.size() > 0) {
            int beginIndex = weChatOderDetailv2Bean.getData().getFrom_msg().getContent().lastIndexOf(highlight_text.get(0));
            int endIndex = beginIndex + highlight_text.get(0).length();
            // When that text is absent, lastIndexOf returns -1 and setSpan throws; the empty catch
            // leaves the content without colour.
            try {
                ss.setSpan(span, beginIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {

            }
        }

        mContentTv.setText(ss);
        weChatNo.setText(bean.getWechat().getNo());

        view.findViewById(R.id.copy_wechat).setOnClickListener(v -> {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
            cmb.setText(bean.getWechat().getNo());
            ToastManager.showLongToast("复制成功，请前往微信添加");

        });


        // Starts the detail screen from AppManager's current activity rather than mContext,
        // passing the order's doc id; the sheet stays open.
        view.findViewById(R.id.order_detail).setOnClickListener(v -> {
            Intent mIntent = new Intent(AppManager.getAppManager().getCurrentActivity(), WeChatOrderDetailBuyerActivity.class);
            mIntent.putExtra("wechatseenId", weChatOderDetailv2Bean.getData().get_doc().get_id());
            AppManager.getAppManager().getCurrentActivity().startActivity(mIntent);
        });
        dialog.show();
    }

    /**
     * 显示真实头像弹框
     */
    public void showRealAvatar(Context mContext, int type) {
        showRealAvatar(mContext, type, null);
    }

    /**
     * Real-avatar prompt whose text, three icons and action button are picked by type (0 to 3) and
     * by UserIdentifyUtils' permission level (1 to 3). Content comes from the object cached under
     * REAL_AVATAR_CONTENT_ICONS; every section used must have at least three icons. The sheet
     * cannot be cancelled by back or outside touch.
     */
    public void showRealAvatar(Context mContext, int type, String toUserId) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(R.layout.dialog_real_avatar)).setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent).setCancelable(false)
                .create();
        UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(AppManager.getAppManager().getCurrentActivity());
        View view = dialog.getHolderView();
        CircularImage realAvatar = (CircularImage) view.findViewById(R.id.real_avatar);
        Glide.with(mContext).load(RMApplication.getInstance().getLoginUser().getAvatar()).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(realAvatar);
        ImageView real_avatar_bg = (ImageView) view.findViewById(R.id.im_real_avatar);

        // Level 3 gets one background image and every other level the default one.
        if (userIdentifyUtils.getCurUserPermissionLevel() == 3) {
            real_avatar_bg.setImageResource(R.mipmap.ic_zstx_tanchuang);

        } else {
            real_avatar_bg.setImageResource(R.mipmap.ic_zstx_tanchuang_moren);

        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView mTipsTv = (TextView) view.findViewById(R.id.tips);
        ImageView mIconIm1 = (ImageView) view.findViewById(R.id.im_tips1);
        ImageView mIconIm2 = (ImageView) view.findViewById(R.id.im_tips2);
        ImageView mIconIm3 = (ImageView) view.findViewById(R.id.im_tips3);
        SystemConfigBean.SystemConfig.RealAvatar realAvatar1 = null;
        try {
            // The cached configuration is cast to RealAvatar; each branch below reads content and
            // icons from one of its sections.
            realAvatar1 = (SystemConfigBean.SystemConfig.RealAvatar) PreferencesSaver.readObject("REAL_AVATAR_CONTENT_ICONS");

            TextView mRealAvatar1 = (TextView) view.findViewById(R.id.real_avatar_item);
            // The terms line opens the real-avatar terms page full screen via RentMeWebViewFull.
            mRealAvatar1.setText(Html.fromHtml(mContext.getResources().getString(R.string.real_avatar_item)));
            mRealAvatar1.setOnClickListener(v -> {
                Intent mIntent = new Intent(mContext, RentMeWebViewFull.class);
                mIntent.putExtra("WEB_TITLE", "真实头像认证条款");
                mIntent.putExtra("WEB_URL", Constants.REAL_AVATAR_ITEM);
                mContext.startActivity(mIntent);
            });

            TextView mButtonTv = (TextView) view.findViewById(R.id.tv_below);
            // Type 0 uses the yrz section. Level 1 starts face verification, level 2 opens profile
            // editing, and any other level offers to rent the target user, opening
            // RentThemeFragmentActivity only when toUserId is non-null.
            if (type == 0) {
                mTipsTv.setText(realAvatar1.yrz.content);
                mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.yrz.icons.get(0), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.yrz.icons.get(1), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.yrz.icons.get(2), 0);
                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                    mButtonTv.setText("我要认证");
                    mButtonTv.setOnClickListener(v -> {
                        Intent mIntent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                        // The later putExtra with the same key replaces this value.
                        mIntent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        // FACE_AND_AVATAR is chosen when the avatar path contains either default
                        // avatar file name, JUST_FACE otherwise; getAvatar() must be non-null
                        // here.
                        if (userInfo != null && (userInfo.getAvatar().contains("nv_tx_moren.png") || userInfo.getAvatar().contains("nan_tx_moren.png"))) {
                            mIntent.putExtra("FACE_ID_TYPE", IntentValue.FACE_AND_AVATAR);

                        } else {
                            mIntent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);

                        }
                        // Launched for result from the current activity with request code 1610, so
                        // the result reaches that activity's onActivityResult, not the caller of
                        // this method.
                        AppManager.getAppManager().getCurrentActivity().startActivityForResult(mIntent, 1610);
                        dialog.dismiss();

                    });
                } else if (userIdentifyUtils.getCurUserPermissionLevel() == 2) {
                    mButtonTv.setText("更换真实头像");
                    mButtonTv.setOnClickListener(v -> {
                        mContext.startActivity(new Intent(mContext, UserEditFragmentActivity.class));
                        dialog.dismiss();
                    });
                } else {
                    mButtonTv.setText("马上约TA");
                    mButtonTv.setOnClickListener(v -> {

                        if (toUserId != null) {
                            Intent mIntent = new Intent(mContext, RentThemeFragmentActivity.class);
                            mIntent.putExtra("IS_NEW_RENT", true);
                            mIntent.putExtra("TO_USER_ID", toUserId);
                            mContext.startActivity(mIntent);
                        }
                        dialog.dismiss();
                    });
                }


            } else if (type == 1) {
                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                    mTipsTv.setText(realAvatar1.wsbwcj.content);
                    mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.wsbwcj.icons.get(0), 0);
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.wsbwcj.icons.get(1), 0);
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.wsbwcj.icons.get(2), 0);
                    mButtonTv.setText("我要认证");
                    mButtonTv.setOnClickListener(v -> {
                        Intent mIntent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (userInfo != null && (userInfo.getAvatar().contains("nv_tx_moren.png") || userInfo.getAvatar().contains("nan_tx_moren.png"))) {
                            mIntent.putExtra("FACE_ID_TYPE", IntentValue.FACE_AND_AVATAR);

                        } else {
                            mIntent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);

                        }
                        AppManager.getAppManager().getCurrentActivity().startActivityForResult(mIntent, 1610);
                        dialog.dismiss();

                    });
                } else if (userIdentifyUtils.getCurUserPermissionLevel() == 2) {
                    if (RMApplication.getInstance().getLoginUser().getAvatar_manual_status() == 1) {

                        mTipsTv.setText(realAvatar1.sh.content);
                        mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.sh.icons.get(0), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.sh.icons.get(1), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.sh.icons.get(2), 0);
                        mButtonTv.setText("去申请达人");
                        mButtonTv.setOnClickListener(v -> {
                            applyTalent(AppManager.getAppManager().getCurrentActivity());
                            dialog.dismiss();

                        });
                    } else {
                        mTipsTv.setText(realAvatar1.ycjwtx.content);
                        mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.ycjwtx.icons.get(0), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.ycjwtx.icons.get(1), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.ycjwtx.icons.get(2), 0);
                        mButtonTv.setText("更换真实头像");
                        mButtonTv.setOnClickListener(v -> {
                            Intent mIntent = new Intent(mContext, RegisterThreeFragmentActivity.class);
                            mIntent.putExtra("TO_THEME_CHOOSE", true);
                            mContext.startActivity(mIntent);
                            dialog.dismiss();
                        });
                    }
                } else if (userIdentifyUtils.getCurUserPermissionLevel() == 3) {
                    if (RMApplication.getInstance().getLoginUser().getRent().getStatus() == 1 ||
                            RMApplication.getInstance().getLoginUser().getRent().getStatus() == 2 ) {
                        mTipsTv.setText(realAvatar1.rzcg.content);
                        mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.rzcg.icons.get(0), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.rzcg.icons.get(1), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.rzcg.icons.get(2), 0);

                        mButtonTv.setText("去完善资料");
                        mButtonTv.setOnClickListener(v -> {
                            mContext.startActivity(new Intent(mContext, UserEditFragmentActivity.class));
                            dialog.dismiss();

                        });

                    } else {
                        mTipsTv.setText(realAvatar1.shdr.content);
                        mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.shdr.icons.get(0), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.shdr.icons.get(1), 0);
                        ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.shdr.icons.get(2), 0);
                        mButtonTv.setText("去申请达人");
                        mButtonTv.setOnClickListener(v -> {
                            applyTalent(AppManager.getAppManager().getCurrentActivity());
                            dialog.dismiss();

                        });
                    }
                }
            } else if (type == 2) {
                mTipsTv.setText(realAvatar1.wrztx.content);
                mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.wrztx.icons.get(0), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.wrztx.icons.get(1), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.wrztx.icons.get(2), 0);
                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                    mButtonTv.setText("认证真实头像");
                    mButtonTv.setOnClickListener(v -> {
                        Intent mIntent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (userInfo != null && (userInfo.getAvatar().contains("nv_tx_moren.png") || userInfo.getAvatar().contains("nan_tx_moren.png"))) {
                            mIntent.putExtra("FACE_ID_TYPE", IntentValue.FACE_AND_AVATAR);

                        } else {
                            mIntent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);

                        }
                        mIntent.putExtra("TO_THEME_CHOOSE_FACE", true);
                        AppManager.getAppManager().getCurrentActivity().startActivityForResult(mIntent, 1610);
                        dialog.dismiss();
                    });
                } else {
                    mButtonTv.setText("更换真实头像");
                    mButtonTv.setOnClickListener(v -> {
                        Intent mIntent = new Intent(mContext, RegisterThreeFragmentActivity.class);
                        mIntent.putExtra("TO_THEME_CHOOSE", true);
                        mContext.startActivity(mIntent);
                        dialog.dismiss();
                    });
                }
            } else if (type == 3) {
                mTipsTv.setText(realAvatar1.wrztx.content);
                mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.wrztx.icons.get(0), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.wrztx.icons.get(1), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.wrztx.icons.get(2), 0);
                mButtonTv.setText("更换真实头像");
                mButtonTv.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, RegisterThreeFragmentActivity.class));
                    dialog.dismiss();
                });
            }


        } catch (IOException e) {
            e.printStackTrace();

        }
        dialog.show();
    }

    /**
     * Talent application: with rent status 0, location permission is requested and, once granted,
     * the application page opens full screen. On denial a rationale-worthy case toasts and a
     * permanently denied one shows the settings prompt. Any other status goes straight to
     * ThemeManageActivity.
     */
    private void applyTalent(Activity mContext) {
        if (RMApplication.getInstance().getLoginUser().getRent().getStatus() == 0) {
            PermissionUtils.getInstance().checkLocationPermission(mContext, grantedPermissions -> {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, RentMeWebViewFull.class);
                mIntent.putExtra("WEB_URL", "http://static.rental.example/rent/apply.html?value2=my");
                mContext.startActivity(mIntent);
            }, deniedPermissions -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastManager.showShortToast("请先打开定位");
                } else {
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                        String content = "以下权限\n" + Permission.transformText(mContext, Manifest.permission.ACCESS_FINE_LOCATION).toString() +
                                "对于正常使用\"空虾\"非常重要,请手动开启";
                        new PermissionSetting(mContext).showVideoSetting(content);
                    }
                }
            });

        } else {
            ThemeManageActivity.startNewActivty(mContext);

        }
    }

    /**
     * Coin-shortage dialog, centred, 340 dp wide and not cancellable. Only texts[0] replaces the
     * body text; extra arguments are ignored. Cancel dismisses, and charge opens
     * VirtualCoinChargeActivity and then dismisses.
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
        dialogPlus.findViewById(R.id.go_charge).setOnClickListener(v -> {
            Intent intent = new Intent(context, VirtualCoinChargeActivity.class);
            context.startActivity(intent);
            dialogPlus.dismiss();
        });
        dialogPlus.show();
    }

    /**
     * Blocking notice for a rejected photo; back and outside touches do nothing, so its only
     * button, which opens profile editing, is the way out.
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

    /**
     * Update prompt; content replaces the action text only when non-empty. Tapping the image calls
     * the listener and dismisses; the close icon dismisses silently.
     */
    public static void createUpdateDialog(Context context, String content, OnDiaLogClickListener onDiaLogClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_update_info, null);
        TextView tvNick = (TextView) contentView.findViewById(R.id.tv_nickname);
        TextView tvActionText = (TextView) contentView.findViewById(R.id.tv_update_txt);
        ImageView ivUpdate = (ImageView) contentView.findViewById(R.id.img_update);
        ImageView imgClose = contentView.findViewById(R.id.img_close);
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

    /**
     * Notice shown before issuing a task. Its body comes from the cached PRICE_CONFIG release_task
     * text when present, otherwise the layout text. The right button calls the listener and then
     * stores the checkbox under "lian_mai_issue_hint"; the left button closes without storing.
     */
    public static void LMIssueHintDialog(Context context, OnDiaLogClickListener onDiaLogClickListener) {
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_lm_issue_hint, null);
        TextView tvLeft = (TextView) contentView.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) contentView.findViewById(R.id.tv_right);
        CheckBox no_next_time = (CheckBox) contentView.findViewById(R.id.no_next_time);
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
            // Stored after the listener has run, and only on the right button.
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
        // title and content end up as the left and right button labels; tvTitle is left with its
        // layout text. The message is built from the stored cancel count and limit.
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
        int lianMaiCancelCount = PreferencesSaver.getIntAttr("lian_mai_cancel_count");
        // The limit defaults to 3 when not stored. With count 2 and limit 3 the message mentions
        // two cancellations today and the three-cancellation limit; with count 0 only the limit
        // sentence is shown.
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

    public static void LMDialog2(Context context, int type, int drawId, String title, String content, boolean showCancel, String
            leftContent, boolean showRight, String rightContent, OnDiaLogClickListener leftClickListener, OnDiaLogClickListener rightClickListener) {
        // Generic notice: type 4 hides the close icon, type 7 also blocks back and outside
        // touches; types 1, 2, 5 and any other value change nothing. showCancel and showRight
        // control the two buttons, and each button calls its listener before dismissing.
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
                // INVISIBLE keeps the icon's space in the layout, so the title does not shift.
                ivClose.setVisibility(View.INVISIBLE);
                break;
            case 5:
                break;
            case 7:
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
        // Notice whose content replaces the layout text only when non-empty; the close button
        // calls the listener and then dismisses.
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
        // Uses R.style.dialog instead of the shared bottom style. The right button calls the
        // listener and then stores the checkbox under "lian_mai_cancel_tips"; the left button
        // closes without storing.
        Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = View.inflate(context, R.layout.dialog_lm4, null);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        CheckBox check_box = contentView.findViewById(R.id.no_next_time);


        tvRight.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onDiaLogClick(v);
            }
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
        // Information dialog; both the got-it button and the close icon only dismiss.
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

    public static void applyDarenDialog(Context context, FirstRentTipBean dto, OnDiaLogClickListener rightClickListener) {
        // Talent invitation whose listener receives the whole content view, not the tapped button.
        // Title and up to three tips come from dto only when dto and its data are present without
        // an error; each tip shows only when its entry exists.
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_apply_daren, null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        contentView.findViewById(R.id.tv_apply_daren).setOnClickListener(v -> {
            if (rightClickListener != null) {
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
        // Not cancelable, so back and outside touches do nothing; the close icon and the apply
        // button are the only exits.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示剩余通话时间
     */
    public static void LMDialog5(Context context, long remaingMillis, OnDiaLogClickListener
            rightClickListener) {
        // Remaining call time dialog: the TimeTextView gets the remaining milliseconds, the right
        // button calls the listener and dismisses, and the left button only dismisses.
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_lm5, null);
        TextView tvLeft = contentView.findViewById(R.id.tv_left);
        TextView tvRight = contentView.findViewById(R.id.tv_right);
        TimeTextView tvText = contentView.findViewById(R.id.tv_text);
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

    public static void partnerRemindDialog(Context context, PartnerRemindBean dto) {

        // Partner reminder whose message and action depend on dto's type: "wechat" leads to the
        // WeChat number screen, anything else to the talent application.
        Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dlg_partner_remind, null);

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        TextView tvAction = contentView.findViewById(R.id.tv_apply_daren);
        ImageView ivImg = contentView.findViewById(R.id.iv_img);

        String text = dto.getData().getMsg();
        // The second '#' is searched from index 2; everything up to and including it is blue and
        // the rest dark. For "#tag# body", index is 4, so "#tag#" is blue. Without such a '#',
        // index is -1, the blue span is empty and the whole text is dark.
        int index = text.indexOf("#", 2);
        SpannableString ss = new SpannableString(dto.getData().getMsg());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4a90e2"));
        ss.setSpan(colorSpan, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#3f3a3a"));
        ss.setSpan(colorSpan2, index + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(ss);

        // The current activity is captured when the dialog is built and used later to start the
        // follow-up screens.
        Activity activity = AppManager.getAppManager().getCurrentActivity();


        if ("wechat".equals(dto.getData().getType())) {
            tvTitle.setText("填微信 赚收益");
            tvAction.setText("去填写微信号");
            ivImg.setImageResource(R.mipmap.pic_tianxieweixin);
            tvAction.setOnClickListener(v -> {
                dialog.dismiss();
                // SpHelper.isWechatNewVersion() picks MyWeChat2Activity, otherwise
                // MyWeChatActivity.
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
                // Users whose avatar_manual_status is not 1 stop here when
                // isFunctionLimit("release_rent", false) reports a limit.
                if (userInfo.getAvatar_manual_status() != 1 && new UserIdentifyUtils(activity).isFunctionLimit("release_rent", false)) {
                    return;
                }
                // Same permission flow as applyTalent: rent status 0 needs location before the
                // application page, any other status opens ThemeManageActivity.
                if (userInfo.getRent().getStatus() == 0) {
                    PermissionUtils.getInstance().checkLocationPermission(activity, (data) -> {
                        Intent intent = new Intent();
                        intent.setClass(activity, RentMeWebViewFull.class);
                        intent.putExtra("WEB_URL", "http://static.rental.example/rent/apply.html?value2=my");
                        activity.startActivity(intent);
                    }, (data) -> {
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


    public static void giftDialog(Context context, String title, OnDiaLogClickListener
            confirmOneListener, OnDiaLogClickListener confirmTwoListener) {
        // Both confirm listeners are called without a null check, so callers must pass non-null
        // ones; each receives its own button view, and cancel only dismisses.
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
