/*
 * Handles the reply to the WeChat seen-detail request made by RDDetailsAdapter2's newer viewing
 * flow. On success it opens the evaluate dialog with the adapter's context and profile.
 */
package com.selrelix.kongxia.adapter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.pay_chat.bean.WeChatOderDetailv2Bean;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

class WeChatSeenDetailCallback implements JavaBeanResponseCallback<WeChatOderDetailv2Bean> {
    final RDDetailsAdapter2 adapter;

    WeChatSeenDetailCallback(RDDetailsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void requestSuccess(WeChatOderDetailv2Bean orderByWeChatBean) {
        // Only the exact message "success" counts; any other reply shows an error toast.
        if ("success".equals(orderByWeChatBean.getMsg())) {
            DialogUtils.showWeChatEvaluate2(adapter.mContext, adapter.datainfo, orderByWeChatBean);
        } else {
            ToastManager.showShortToast("数据错误");
        }
    }

    @Override
    public void requestError(VolleyError volleyError) {
        ToastManager.showShortToast(volleyError.getMessage());
    }

}
