package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderListBean extends BaseBean {
    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data;
    }
}
