package com.selrelix.kongxia.model.bean;

/**
 * A fresh upload token.
 */
public class QiNiuTokenBean extends BaseBean {
    private TokenData data;

    public TokenData getData() {
        return data;
    }

    public static class TokenData {
        private String upload_token;

        public String getUpload_token() {
            return upload_token;
        }
    }
}
