/*
 * Response wrapper whose data field holds one OrderDetailv2Bean, alongside whatever BaseBean
 * contributes.
 */
package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;

public class WeChatOderDetailv2Bean extends BaseBean {

    private OrderDetailv2Bean data;

    public OrderDetailv2Bean getData() {
        return data;
    }

    public void setData(OrderDetailv2Bean data) {
        this.data = data;
    }
}
