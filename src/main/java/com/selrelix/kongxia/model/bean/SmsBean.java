package com.selrelix.kongxia.model.bean;

/**
 * Answer to sending an SMS code.
 */
public class SmsBean extends BaseBean {
    private SmsData data;

    public SmsData getData() {
        return data;
    }

    public static class SmsData {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
