/*
 * Pairs an InvitationBean in pd with a UserInfo2Bean in from on top of BaseBean. Because it is
 * Serializable, any non-null nested value must be serializable too.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class InvitationUserPdBean extends BaseBean implements Serializable {

    private InvitationBean pd;
    private UserInfo2Bean from;

    public InvitationBean getPd() {
        return pd;
    }

    public void setPd(InvitationBean pd) {
        this.pd = pd;
    }

    public UserInfo2Bean getFrom() {
        return from;
    }

    public void setFrom(UserInfo2Bean from) {
        this.from = from;
    }

}
