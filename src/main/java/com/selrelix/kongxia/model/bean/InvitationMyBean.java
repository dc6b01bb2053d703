package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * The user's own invitations.
 */
public class InvitationMyBean extends BaseBean {
    private List<InvitationBean> data;

    public List<InvitationBean> getData() {
        return data;
    }
}
