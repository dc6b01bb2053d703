package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A user's identity verification (AuthenticationStatus codes).
 */
public class RealnameBean implements Serializable {
    private String name;
    private String code;
    private int status;
    private String updated_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
