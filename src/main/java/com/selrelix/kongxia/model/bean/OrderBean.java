package com.selrelix.kongxia.model.bean;

/**
 * Answer to placing an order: its id and status.
 */
public class OrderBean extends BaseBean {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
