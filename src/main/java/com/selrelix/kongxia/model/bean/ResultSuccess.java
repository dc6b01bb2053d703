package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * Outcome of a payment request (JsonUtils.getPayResult): -1 error, 0 paid, 1 a charge to pay.
 */
public class ResultSuccess implements Serializable {
    private int code;
    private String message;
    private String id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
