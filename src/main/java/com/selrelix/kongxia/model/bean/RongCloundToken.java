package com.selrelix.kongxia.model.bean;

/**
 * The IM token of the user.
 */
public class RongCloundToken extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
