/*
 * Builds and shows app dialogs: a platform Dialog that wraps any caller layout or a one- or
 * two-button message, DialogPlus popups with an icon and two buttons, and a top-anchored notice
 * strip that links to the score screen. Each method inflates a layout, fills its views, wires the
 * buttons and shows the dialog itself. Button callbacks report 0 for the left or cancel button and
 * 1 for the right or sure button. Whether a click also closes the dialog differs per method, so
 * the handler may have to call dismiss itself.
 */
package com.selrelix.kongxia.util.cjtutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.my.MyScoreActivity;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PixelUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class DlgUtils {
    /**
     * Context used to build every dialog except showTaskNotice, which uses the activity currently
     * in front.
     */
    private Context mContext;

    /**
     * Callback for the DialogPlus overloads that pass the dialog back. Those overloads never
     * dismiss on a button click, so the handler receives the dialog in order to close it.
     */
    public interface OnDlgPlusClickListener {
        /**
         * 0 是左边的
         * 1 是右边的
         */
        void onClick(DialogPlus dialog, int which);
    }

    public DlgUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Places the inflated contentViewId layout in the frame of dlg_content_view, under a title and
     * above two buttons. It returns the shown dialog so the caller can close it later. With a
     * non-null clickListener, neither button closes the dialog; only the close view or the
     * listener can.
     */
    public Dialog setContentViewDialog(int contentViewId, String dlgTitle, String dlgLeftButton, String dlgRightButton, DialogInterface.OnClickListener clickListener) {
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        // With cancel off, back presses and outside touches leave the dialog open.
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dlg_content_view, null);
        // Inflated with no parent, so the root layout_ attributes of that layout are not applied;
        // the frame gives it default layout params when it is added.
        View contentView = inflater.inflate(contentViewId, null);

        view.findViewById(R.id.dlg_content_settable_close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.dlg_content_settable_title)).setText(dlgTitle);
        Button tvLeftBtn = view.findViewById(R.id.dlg_content_settable_left_btn);
        Button tvRightBtn = view.findViewById(R.id.dlg_content_settable_right_btn);

        FrameLayout frameLayout = view.findViewById(R.id.dlg_content_settable_content);
        frameLayout.addView(contentView);

        dialog.setContentView(view);

        // isEmpty is true for both null and "", and either one removes the left button entirely.
        if (TextUtils.isEmpty(dlgLeftButton)) {
            tvLeftBtn.setVisibility(android.view.View.GONE);
        } else {
            tvLeftBtn.setText(dlgLeftButton);
            tvLeftBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener == null) {
                        dialog.dismiss();
                    } else {
                        clickListener.onClick(dialog, 0);
                    }
                }
            });
        }
        // The right button has no empty check, so it is always shown, even with a null or empty
        // label.
        tvRightBtn.setText(dlgRightButton);
        tvRightBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    dialog.dismiss();
                } else {
                    clickListener.onClick(dialog, 1);
                }
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * 两个按钮的对话框
     *
     * @param mineTitle     标题   默认可不设置
     * @param titleContent  对话框内容
     * @param mineSure      确定button
     * @param mineCancel    取消button
     * @param clickListener 监听事件
     */
    public void showDialog(String mineTitle, String titleContent, String mineSure, String mineCancel, DialogInterface.OnClickListener clickListener) {
        // Unlike setContentViewDialog, this dialog stays cancelable and is not returned. The
        // caller can reach it only through the dialog passed to clickListener.
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(mContext, R.layout.my_dailog, null);
        Button dialogSure = (Button) view.findViewById(R.id.bt_sure);
        Button dialogCancel = (Button) view.findViewById(R.id.bt_cancle);
        TextView title = (TextView) view.findViewById(R.id.tv_mine_title);
        TextView content = (TextView) view.findViewById(R.id.tv_title_content);
        // Content text is start-aligned here, whatever gravity the layout declares.
        content.setGravity(Gravity.START);
        View splitLine = view.findViewById(R.id.split_line);
        // The sure label is checked first. If both labels are empty, the sure button and split
        // line are hidden and the cancel button shows with empty text. For example, mineSure ""
        // and mineCancel "Close" leave one Close button that reports 0.
        if (TextUtils.isEmpty(mineSure)) {
            dialogSure.setVisibility(android.view.View.GONE);
            splitLine.setVisibility(android.view.View.GONE);
            dialogCancel.setText(mineCancel);
        } else if (TextUtils.isEmpty(mineCancel)) {
            dialogCancel.setVisibility(android.view.View.GONE);
            splitLine.setVisibility(android.view.View.GONE);
            dialogSure.setText(mineSure);
        } else {
            dialogSure.setText(mineSure);
            dialogCancel.setText(mineCancel);
            splitLine.setVisibility(android.view.View.VISIBLE);
        }
        //设置title
        if (TextUtils.isEmpty(mineTitle)) {
            title.setVisibility(android.view.View.GONE);
        } else {
            title.setText(mineTitle);
        }
        content.setText(titleContent);
        // Cancel reports 0 and sure reports 1. A listener, when given, must dismiss the dialog
        // itself.
        dialogCancel.setOnClickListener(v16 -> {
            if (clickListener == null) {
                dialog.dismiss();
            } else {
                clickListener.onClick(dialog, 0);
            }
        });
        dialogSure.setOnClickListener(v15 -> {
            if (clickListener == null) {
                dialog.dismiss();
            } else {
                clickListener.onClick(dialog, 1);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 带ICON的对话框
     *
     * @param showClose       true:显示关闭按钮
     */
    public void showIconDlg(boolean showClose, int noticeIcon, String title, String content, String btnTitle1, android.view.View.OnClickListener leftClickListener, String btnTitle2, android.view.View.OnClickListener rightClickListener) {
        // Centered and sized to its content, with a transparent content background so only the
        // layout's own drawing is visible.
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.dlg_refund))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .create();
        View view = dialog.getHolderView();

        ImageView ivNotice = (ImageView) view.findViewById(R.id.iv_notice_icon);
        Button btnCloseDlg = (Button) view.findViewById(R.id.btn_close_dlg);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_message);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        ivNotice.setImageResource(noticeIcon);
        // The close button is shown only when requested, and it just dismisses without notifying
        // any listener.
        if (showClose) {
            btnCloseDlg.setVisibility(android.view.View.VISIBLE);
            btnCloseDlg.setOnClickListener(v -> dialog.dismiss());
        } else {
            btnCloseDlg.setVisibility(android.view.View.GONE);
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        btnLeft.setText(btnTitle1);
        // The dialog is dismissed before the listener runs. The listener gets the clicked button
        // view, not the dialog.
        btnLeft.setOnClickListener(v -> {
            dialog.dismiss();
            leftClickListener.onClick(v);
        });
        btnRight.setText(btnTitle2);
        btnRight.setOnClickListener(v -> {
            dialog.dismiss();
            rightClickListener.onClick(v);
        });

        dialog.show();
    }

    /**
     * 带ICON的对话框
     *
     * @param showClose     true:显示关闭按钮
     */
    public void showIconDlg(boolean showClose, int noticeIcon, String title, String content, String btnTitle1, String btnTitle2, OnDlgPlusClickListener clickListener) {
        // Same layout and close-button handling as the overload above, but the buttons report
        // through OnDlgPlusClickListener instead of View listeners.
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.dlg_refund))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .create();
        android.view.View view = dialog.getHolderView();

        ImageView ivNotice = (ImageView) view.findViewById(R.id.iv_notice_icon);
        Button btnCloseDlg = (Button) view.findViewById(R.id.btn_close_dlg);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_message);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        ivNotice.setImageResource(noticeIcon);
        if (showClose) {
            btnCloseDlg.setVisibility(android.view.View.VISIBLE);
            btnCloseDlg.setOnClickListener(v -> dialog.dismiss());
        } else {
            btnCloseDlg.setVisibility(android.view.View.GONE);
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        btnLeft.setText(btnTitle1);
        // These clicks do not dismiss; clickListener must close the dialog it receives.
        btnLeft.setOnClickListener(v -> clickListener.onClick(dialog, 0));
        btnRight.setText(btnTitle2);
        btnRight.setOnClickListener(v -> clickListener.onClick(dialog, 1));

        dialog.show();
    }


    /**
     * 属于“快速出租”的对话框
     *
     * @param title      不支持Html.fromHtml()  需要单独配置
     */
    public void showIconDlg(int noticeIcon, String title, String content, String btnTitle1, String btnTitle2, OnDlgPlusClickListener clickListener) {
        // Uses the dlg_fast_rent layout, which has no close button. With cancel off, only
        // clickListener can close this dialog.
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.dlg_fast_rent))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        android.view.View view = dialog.getHolderView();

        ImageView ivNotice = (ImageView) view.findViewById(R.id.iv_notice_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_message);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);

        ivNotice.setImageResource(noticeIcon);
        tvTitle.setText(title);

        // The content is parsed as HTML, so markup in the string renders as styled text rather
        // than literal tags.
        tvContent.setText(Html.fromHtml(content));

        // An empty left label hides the left button, but the text and listener are still set on
        // it. The right button is always shown.
        if (TextUtils.isEmpty(btnTitle1)) {
            btnLeft.setVisibility(View.GONE);
        }
        btnLeft.setText(btnTitle1);
        btnLeft.setOnClickListener(v -> clickListener.onClick(dialog, 0));

        btnRight.setText(btnTitle2);
        btnRight.setOnClickListener(v -> clickListener.onClick(dialog, 1));

        dialog.show();
    }



    /**
     * 显示任务提示的白条
     */
    public void showTaskNotice(String content) {
        // Taken from AppManager instead of mContext, so the strip appears over whichever activity
        // is currently in front.
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        // -2 and -1 are the WRAP_CONTENT and MATCH_PARENT values, so the strip spans the full
        // width, wraps its height and sits 22dp below the top edge.
        DialogPlus dialog = DialogPlus.newDialog(currentActivity)
                .setContentHeight(-2)
                .setContentWidth(-1)
                .setGravity(Gravity.TOP)
                .setContentBackgroundResource(R.color.transparent)
                .setContentHolder(new ViewHolder(R.layout.dlg_task_notice))
                .setMargin(0, PixelUtils.dp2px(currentActivity, 22.0F), 0, 0).create();
        View holderView = dialog.getHolderView();
        TextView tvDlgTask = holderView.findViewById(R.id.tv_dlg_task);
        Button btnDlgDetail = holderView.findViewById(R.id.btn_dlg_detail);
        tvDlgTask.setText(content);
        // Closes the strip and then opens MyScoreActivity from the same activity, adding the
        // new-task flag to the intent.
        btnDlgDetail.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(currentActivity, MyScoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        });
        dialog.show();
        // Posted on the text view, the dismiss runs 5000 ms after showing unless the detail button
        // has already closed the strip.
        tvDlgTask.postDelayed(dialog::dismiss, 5000);
    }


}
