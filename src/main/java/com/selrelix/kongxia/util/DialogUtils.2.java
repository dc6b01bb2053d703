package com.selrelix.kongxia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selrelix.kongxia.R;

/**
 * Builds bottom-sheet dialogs. Selection state lives in static fields, so only one red-pack
 * dialog's choices can be tracked at a time.
 */
public class DialogUtils {

    /**
     * These are shared by every dialog this class creates. Opening a new red-pack dialog resets
     * both, and a still-open earlier dialog's handlers read and write the same values. 0 means
     * nothing is selected.
     */
    private static int payType;
    private static int shareType;

    /**
     * which is 0 for the pay button and 1 for the share button. The third argument carries payType
     * (1–3) when which is 0 and shareType (1–4) when which is 1, despite its name.
     */
    public interface OnDiaLogClickListener2 {
        void onDialogClick(View view, int which, int payType);
    }

    /**
     * Shows a two-tab dialog: pay for a red pack or share instead. The listener fires only after a
     * non-zero choice on the tapped button, and it may be null.
     */
    public static void createRedPackDialog(final Context mContext, final OnDiaLogClickListener2 listener) {
        final Dialog dialog = new Dialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
        View view = View.inflate(mContext, R.layout.dialog_memeda_red_pack, null);
        // Restores the last saved payment choice. The value is used as read, so it may be any int,
        // not only 1–3.
        payType = PreferencesSaver.getIntAttr("history_pay_type");
        // Share starts at option 1 on every open. No icon is set here, so its initial look comes
        // from the layout.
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
        // Any stored value other than 1 or 2, including 0, shows the wallet icon as selected.
        if(payType == 1){//微信
            img_wechat.setImageResource(R.mipmap.rp_wechat_select);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
        }else if(payType == 2){//支付宝
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_select);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_normal);
        }else { //钱包
            img_wechat.setImageResource(R.mipmap.rp_wechat_normal);
            img_alipay.setImageResource(R.mipmap.rp_alipay_normal);
            img_mywallet.setImageResource(R.mipmap.rp_mywallet_select);
        }

        // Switching tabs only changes visibility. Both selections are kept, so either confirm
        // button still sends the value chosen before the switch.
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


        // Each payment icon works as a toggle. Tapping the current choice again clears payType to
        // 0 and greys out all three icons, so at most one is ever selected.
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = WeChat, 2 = Alipay, 3 = wallet, matching the icon each branch selects.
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

        // Share icons follow the same toggle rule: 1 = pyq, 2 = wechat, 3 = qq, 4 = weibo. A
        // second tap on the selected one resets shareType to 0.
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

        tvPayRedPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no payment method chosen, a toast is shown and the dialog stays open.
                // Neither the listener nor dismiss runs.
                if(payType == 0){
                    ToastManager.showLongToast("请选择付款方式");
                    return;
                }
                if (listener != null) {
                    listener.onDialogClick(v, 0, payType);
                }
                // Dismissal happens even when no listener was supplied.
                dialog.dismiss();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard as payment: 0 blocks the share action and keeps the dialog open.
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
        // All handlers are wired before the view is attached and shown, so no tap can reach an
        // unset listener.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Informational dialog with no callback. The close text dismisses it, and no result is
     * reported.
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

}
