package com.selrelix.kongxia.model.bean;

public class TyrantRankingSettingBean extends BaseBean {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
