package com.selrelix.kongxia.model.bean;

/**
 * Answer to sending a greeting; data is the greeting as stored.
 */
public class AddHelloBean extends BaseBean {
    private UserHiBean.UserHiData.SayHiBean data;

    public UserHiBean.UserHiData.SayHiBean getData() {
        return data;
    }
}
