package com.selrelix.kongxia.model.bean;

public class WechatServiceBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
