package com.selrelix.kongxia.model.bean;

/**
 * The number to call the other side of an order.
 */
public class OrderPhoneBean extends BaseBean {
    private PhoneData data;

    public PhoneData getData() {
        return data;
    }

    public static class PhoneData {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
