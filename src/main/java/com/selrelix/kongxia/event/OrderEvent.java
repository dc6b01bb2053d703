/*
 * Bundles order details as public fields; the three-argument constructor fills the order id, user
 * id and status, leaving btnTitle and message null.
 */
package com.selrelix.kongxia.event;

public class OrderEvent {
    public String orderId;//订单id
    public String userId;//用户id
    public String btnTitle;//入口文案
    public boolean orderStatus;//订单是否开启
    public String message;


    public OrderEvent(String orderId, String userId, boolean orderStatus) {
        this.orderId = orderId;
        this.userId = userId;
        this.orderStatus = orderStatus;
    }

    public OrderEvent() {
    }
}
