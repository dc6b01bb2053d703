package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * The invitation shown on the home page (first item).
 */
public class InvitationHomeBean extends BaseBean {
    private List<InvitationBean> data;

    public List<InvitationBean> getData() {
        return data;
    }
}
