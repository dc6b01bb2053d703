/*
 * Common response envelope that other beans extend, holding the API version, method name, numeric
 * code, message and a ResultError. Subclasses add their own data field.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    /**
     * A fixed serial version keeps Java serialization matching across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7037796407636637870L;
    private String apiVersion;
    private String method;
    /**
     * Stays 0 when the response omits it, because Gson leaves unset primitives at their Java
     * default.
     */
    private int code;
    private String msg;

    private ResultError error;

    public ResultError getError() {
        return error;
    }

    public void setError(ResultError error) {
        this.error = error;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
