package com.selrelix.kongxia.model.bean;

/**
 * Unread counts of the message centre.
 */
public class OrderUnReadBean extends BaseBean {
    private UnreadData data;

    public UnreadData getData() {
        return data;
    }

    public static class UnreadData {
        private int pd_receive;

        public int getPd_receive() {
            return pd_receive;
        }
    }
}
