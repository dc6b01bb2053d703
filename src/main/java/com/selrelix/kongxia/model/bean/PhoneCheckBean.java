/*
 * Holds a response envelope of error, apiVersion, method and a CheckBean payload that reports a
 * boolean existence flag and a message. It declares its own error field instead of extending
 * BaseBean.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class PhoneCheckBean implements Serializable {

    private ResultError error;
    private String apiVersion;
    private String method;
    private CheckBean data;

    public ResultError getError() {
        return error;
    }

    public void setError(ResultError error) {
        this.error = error;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public CheckBean getData() {
        return data;
    }

    public void setData(CheckBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance. isExists defaults to false when
     * unset, which is indistinguishable from an explicit false.
     */
    public static class CheckBean {

        private boolean isExists;

        private String msg;

        /**
         * The accessor keeps the full field name after the is prefix, giving isIsExists.
         */
        public boolean isIsExists() {
            return isExists;
        }

        public void setIsExists(boolean isExists) {
            this.isExists = isExists;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
