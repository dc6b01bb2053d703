/*
 * Response wrapper whose data field holds a list of OrderDetail2Bean, null until set.
 */
package com.selrelix.kongxia.pay_chat.bean;

import com.selrelix.kongxia.model.bean.BaseBean;

import java.util.List;

public class WeChatOrderList2Bean extends BaseBean{
    private List<OrderDetail2Bean> data;

    public List<OrderDetail2Bean> getData() {
        return data;
    }

    public void setData(List<OrderDetail2Bean> data) {
        this.data = data;
    }
}
