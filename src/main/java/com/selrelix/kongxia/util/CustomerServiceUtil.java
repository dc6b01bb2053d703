/*
 * Opens a customer-service chat through the WeChat open SDK when the installed app's supported API
 * level is high enough, and otherwise shows a toast asking the user to update.
 */
package com.selrelix.kongxia.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CustomerServiceUtil {

    public void startCustomerService(Context context) {

        String openId = "YOUR_CORP_ID";
        String customerUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // This is the API level reported by the installed app, which the request needs to be
        // supported.
        int wxSdkVersion = api.getWXAppSupportAPI();
        // Below this level the request is not sent, and only the long toast is shown.
        if (wxSdkVersion >= 671090490) {
            ToastManager.showShortToast("提交成功，即将打开企业微信客服。");
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = openId; // 企业ID
            req.url = customerUrl; // 客服URL
            // The short toast is shown before the request is sent, so it appears even if sendReq
            // then fails.
            api.sendReq(req);
        } else {
            ToastManager.showLongToast("当前微信版本不支持企业微信客服，请更新微信。");
        }
    }
}
