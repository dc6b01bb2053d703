package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * One page of the invitation list. typeStatus is sent back with the next page request;
 * enterDisNum is the distance within which the user may join.
 */
public class InvitationTotalBean {
    private List<InvitationUserPdBean> data;
    private int enterDisNum;
    private int typeStatus;
    private String tipText;

    public List<InvitationUserPdBean> getData() {
        return data;
    }

    public int getEnterDisNum() {
        return enterDisNum;
    }

    public int getTypeStatus() {
        return typeStatus;
    }

    public String getTipText() {
        return tipText;
    }
}
