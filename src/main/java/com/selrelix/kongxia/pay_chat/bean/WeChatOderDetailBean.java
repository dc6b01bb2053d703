package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;

public class WeChatOderDetailBean extends BaseBean {
    private OrderDetailBean data;

    public OrderDetailBean getData() {
        return data;
    }
}
