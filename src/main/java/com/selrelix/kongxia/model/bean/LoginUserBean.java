package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * Answer to a login or sign-up: the access token, the upload token and the user. needFaceTest
 * asks for a face check before the login completes.
 */
public class LoginUserBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String accessToken;
        private String uploadToken;
        private boolean needFaceTest;
        private UserInfo user;

        public String getAccessToken() {
            return accessToken;
        }

        public String getUploadToken() {
            return uploadToken;
        }

        public boolean isNeedFaceTest() {
            return needFaceTest;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
