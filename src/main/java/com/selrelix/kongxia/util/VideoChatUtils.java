package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.volley.StringResponseCallback;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Starting a paid 1-to-1 video call: the price from the user config (per_unit_cost_mcoin coins
 * for every settlement_unit minutes), the fee notice and the coin check before the call screen
 * opens.
 */
public class VideoChatUtils {

    /** Coins charged per unit of call time. */
    public static int price_per_unit = 1;
    /** Minutes in one unit of call time. */
    public static int unit = 1;

    private static VideoChatUtils instance;

    /** Coins needed to start a call: the first unit. */
    public int neededCoins = price_per_unit;
    /** Minutes within which an ended call may be refunded. */
    public int can_refund_time;

    private VideoChatUtils() {
        try {
            // The config saved by the last /room/{id}/user_config answer.
            PriceConfigBean.PriceConfig config = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
            if (config != null) {
                updateConfig(config);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized VideoChatUtils getInstance() {
        if (instance == null) {
            instance = new VideoChatUtils();
        }
        return instance;
    }

    public void updateConfig(PriceConfigBean.PriceConfig config) {
        if (config == null) {
            return;
        }
        if (config.getPer_unit_cost_mcoin() > 0) {
            price_per_unit = config.getPer_unit_cost_mcoin();
        }
        if (config.getSettlement_unit() > 0) {
            unit = config.getSettlement_unit();
        }
        neededCoins = price_per_unit;
        can_refund_time = config.getCan_refund_time();
    }

    /** Tells the price first; "不再提示" skips this notice on later calls. */
    public void showVideoFeeDialog(final String uid) {
        Activity activity = AppManager.getAppManager().getCurrentActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("视频通话每" + unit + "分钟收费" + price_per_unit + "么币，是否发起？")
                .setPositiveButton("发起", (dialog, which) -> checkMCoinAndStartVideoChat(uid))
                .setNeutralButton("不再提示", (dialog, which) -> {
                    SpHelper.setNotNotifyVideoChatFee(true);
                    checkMCoinAndStartVideoChat(uid);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void checkMCoinAndStartVideoChat(String uid) {
        checkMCoinAndStartVideoChat(uid, null);
    }

    /**
     * Reads the balance from the server; with enough coins for the first unit the call screen
     * opens as caller (for a grab task, with its id), otherwise the recharge offer shows.
     */
    public void checkMCoinAndStartVideoChat(final String uid, final String pdGrabId) {
        if (VideoChatViewActivity.isOnVideoChat) {
            ToastManager.showShortToast("正在视频通话中");
            return;
        }
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String json) {
                int coins;
                try {
                    coins = new JSONObject(json).getJSONObject("data").getInt("mcoin_total");
                } catch (Exception e) {
                    ToastManager.showShortToast("获取么币余额失败");
                    return;
                }
                UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                if (loginUser != null) {
                    loginUser.setCoin(coins);
                }
                Activity activity = AppManager.getAppManager().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                if (coins < neededCoins) {
                    DialogUtils.showInsufficientBalance(activity, activity.getString(R.string.coin_empty_tip1));
                    return;
                }
                Intent intent = new Intent(activity, VideoChatViewActivity.class);
                intent.putExtra("target_id", uid);
                if (pdGrabId != null) {
                    intent.putExtra("pd_grab_id", pdGrabId);
                }
                activity.startActivity(intent);
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast("网络连接异常！");
            }
        });
    }
}
