package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A user's QQ binding.
 */
public class Login_qq implements Serializable {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
