package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * The "error" object of a response: code (4034 = login expired, ...), message to show, type.
 */
public class ResultError implements Serializable {
    private int code;
    private String message;
    private String type;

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

    public String getType() {
        return type;
    }
}
