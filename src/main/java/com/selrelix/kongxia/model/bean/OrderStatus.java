package com.selrelix.kongxia.model.bean;

/**
 * An order's status after an action on it.
 */
public class OrderStatus extends BaseBean {
    private StatusData data;

    public StatusData getData() {
        return data;
    }

    public static class StatusData {
        private String status;
        private OrderInfo.Met met;

        public String getStatus() {
            return status;
        }

        public OrderInfo.Met getMet() {
            return met;
        }
    }
}
