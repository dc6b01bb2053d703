/*
 * Same envelope shape as PhoneCheckBean (error, apiVersion, method, data), but this CheckBean
 * carries message, isSame, tip and tipOpen and is itself Serializable.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class PhotoCheckBean implements Serializable {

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

    public static class CheckBean implements Serializable {

        private String message;
        /**
         * A String rather than a boolean, so callers compare its text, and null means the value
         * was never set.
         */
        private String isSame;
        private String tip;
        /**
         * Defaults to false, so an absent flag reads the same as an explicit false. tip is stored
         * regardless of this flag.
         */
        private boolean tipOpen;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getIsSame() {
            return isSame;
        }

        public void setIsSame(String isSame) {
            this.isSame = isSame;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public boolean isTipOpen() {
            return tipOpen;
        }

        public void setTipOpen(boolean tipOpen) {
            this.tipOpen = tipOpen;
        }
    }

}
