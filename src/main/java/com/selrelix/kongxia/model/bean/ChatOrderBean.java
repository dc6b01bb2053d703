package com.selrelix.kongxia.model.bean;

/**
 * One order, as shown in the chat and on the order screens.
 */
public class ChatOrderBean extends BaseBean {
    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }
}
