package com.selrelix.kongxia.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.SystemConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.pay_chat.bean.WeChatOderDetailv2Bean;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.view.CircularImage;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.util.List;

/**
 * Static builders for the app's one-off dialogs. Each call inflates a fresh view and shows it at
 * once, so the Context passed in must be able to host a window.
 */
public class DialogUtils {

    /**
     * Callback for the primary action of a dialog. Callers may pass null when they need no notice.
     */
    public interface OnDiaLogClickListener {
        public void onDiaLogClick(View v);
    }

    /**
     * Callback for the secondary action of a dialog. Callers may pass null; a plain close never
     * fires it.
     */
    public interface OnDiaLogCancelClickListener {
        public void onDialogCancelClick(View v);
    }

    /**
     * Blocking notice that the nickname was rejected. Back and outside taps are both disabled, so
     * the only way out is the change button.
     */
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
                // The extras open the editor in nickname mode and mark it as launched from this
                // dialog.
                Intent nicknameVerify = new Intent(mContext, EditTextFragmentActivity.class);
                nicknameVerify.putExtra("EDIT_TYPE", 1);
                nicknameVerify.putExtra("IS_DIALOG", true);
                mContext.startActivity(nicknameVerify);
                // Dismissed after startActivity so the dialog stays up until the editor has been
                // asked to open.
                dialog.dismiss();
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * The close icon only dismisses. Hide and edit report to their listener first, then dismiss,
     * so a callback still sees the dialog attached.
     */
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
                // A null listener is allowed; the dialog still closes.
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
     * Bottom sheet shown to the buyer after an order. The sheet can be cancelled by back. The copy
     * and detail actions leave it open.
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

        // Only the first highlight entry is used. lastIndexOf marks its last occurrence, so for "a
        // b a" with "a" the span covers index 4..5. An empty list leaves the text plain.
        List<String> highlight_text = weChatOderDetailv2Bean.getData().getFrom_msg().getHighlight_text();
        if (highlight_text.size() > 0) {
            int beginIndex = weChatOderDetailv2Bean.getData().getFrom_msg().getContent().lastIndexOf(highlight_text.get(0));
            int endIndex = beginIndex + highlight_text.get(0).length();
            // If the phrase is absent, beginIndex is -1 and setSpan throws. The catch then shows
            // the content without colour.
            try {
                ss.setSpan(span, beginIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {

            }
        }

        mContentTv.setText(ss);
        weChatNo.setText(bean.getWechat().getNo());

        view.findViewById(R.id.copy_wechat).setOnClickListener(v -> {
            // Uses the legacy text clipboard API, which stores plain text only.
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
            cmb.setText(bean.getWechat().getNo());
            ToastManager.showLongToast("复制成功，请前往微信添加");

        });


        view.findViewById(R.id.order_detail).setOnClickListener(v -> {
            // Launched from the current foreground activity rather than mContext, so the detail
            // screen stacks on whatever is on top.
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
     * Instance method, unlike the rest of this class.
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

        // Level 3 gets a distinct frame around the avatar; every other level gets the default one.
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
            // Config cached by an earlier read. If the read throws IOException, the rest of the
            // try is skipped: no terms link, no tips, no button handler. The dialog is still
            // shown.
            realAvatar1 = (SystemConfigBean.SystemConfig.RealAvatar) PreferencesSaver.readObject("REAL_AVATAR_CONTENT_ICONS");

            TextView mRealAvatar1 = (TextView) view.findViewById(R.id.real_avatar_item);
            mRealAvatar1.setText(Html.fromHtml(mContext.getResources().getString(R.string.real_avatar_item)));
            mRealAvatar1.setOnClickListener(v -> {
                Intent mIntent = new Intent(mContext, RentMeWebViewFull.class);
                mIntent.putExtra("WEB_TITLE", "真实头像认证条款");
                mIntent.putExtra("WEB_URL", Constants.REAL_AVATAR_ITEM);
                mContext.startActivity(mIntent);
            });

            TextView mButtonTv = (TextView) view.findViewById(R.id.tv_below);
            if (type == 0) {
                // Every config entry used below must hold at least three icon URLs; fewer throws
                // IndexOutOfBoundsException at get(2).
                mTipsTv.setText(realAvatar1.yrz.content);
                mTipsTv.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm1, realAvatar1.yrz.icons.get(0), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm2, realAvatar1.yrz.icons.get(1), 0);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, mIconIm3, realAvatar1.yrz.icons.get(2), 0);
                if (userIdentifyUtils.getCurUserPermissionLevel() == 1) {
                    mButtonTv.setText("我要认证");
                    mButtonTv.setOnClickListener(v -> {
                        Intent mIntent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
                        mIntent.putExtra("FACE_ID_TYPE", 3433);
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        // A login avatar that is one of the two bundled default images selects the
                        // other FACE_ID_TYPE value. A null user falls through to the else branch.
                        if (userInfo != null && (userInfo.getAvatar().contains("nv_tx_moren.png") || userInfo.getAvatar().contains("nan_tx_moren.png"))) {
                            mIntent.putExtra("FACE_ID_TYPE", 555);

                        } else {
                            mIntent.putExtra("FACE_ID_TYPE", 3433);

                        }
                        // Started for result from the current activity with request code 1610, so
                        // that activity's onActivityResult receives the outcome, not mContext.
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

                        // Without a target user the button only closes the dialog.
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
                // For type 1 only levels 1, 2 and 3 set tips and button. Any other level leaves
                // them as in the layout.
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
                            mIntent.putExtra("FACE_ID_TYPE", 555);

                        } else {
                            mIntent.putExtra("FACE_ID_TYPE", 3433);

                        }
                        AppManager.getAppManager().getCurrentActivity().startActivityForResult(mIntent, 1610);
                        dialog.dismiss();

                    });
                } else if (userIdentifyUtils.getCurUserPermissionLevel() == 2) {
                    // Level 2 splits on the manual avatar review status. Status 1 offers the
                    // talent application; any other value offers a new avatar.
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
                    // Rent status 1 or 2 sends the user to complete the profile. Any other status
                    // offers the talent application.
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
                // Type 2 and type 3 share the same config entry; they differ only in the button.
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
                            mIntent.putExtra("FACE_ID_TYPE", 555);

                        } else {
                            mIntent.putExtra("FACE_ID_TYPE", 3433);

                        }
                        // Only this path adds TO_THEME_CHOOSE_FACE, so the face screen can tell it
                        // was started from type 2.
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
                    // Unlike types 1 and 2, no TO_THEME_CHOOSE extra is sent here.
                    mContext.startActivity(new Intent(mContext, RegisterThreeFragmentActivity.class));
                    dialog.dismiss();
                });
            }


        } catch (IOException e) {
            e.printStackTrace();

        }
        // Shown even when the config read failed above.
        dialog.show();
    }

    /**
     * Rent status 0 goes to the web application page, but only after location permission is
     * granted. Any other status opens theme management directly.
     */
    private void applyTalent(Activity mContext) {
        if (RMApplication.getInstance().getLoginUser().getRent().getStatus() == 0) {
            PermissionUtils.getInstance().checkLocationPermission(mContext, grantedPermissions -> {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, RentMeWebViewFull.class);
                mIntent.putExtra("WEB_URL", "http://static.rental.example/rent/apply.html?value2=my");
                mContext.startActivity(mIntent);
            }, deniedPermissions -> {
                // If a rationale should be shown, only a toast asks the user to enable location.
                // Nothing is opened.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastManager.showShortToast("请先打开定位");
                } else {
                    // After a permanent denial, the user is pointed to system settings. In the
                    // remaining denied case nothing happens.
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

}
