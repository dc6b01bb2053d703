/*
 * Groups the detail payload: the invitation itself under pd, its like entries under like and its
 * signup entries under signup. Any of them is null when its key is missing.
 */
package com.selrelix.kongxia.model.bean;

import java.util.ArrayList;
import java.util.List;

public class InvitationDetailInfoBean extends BaseBean {
    private InvitationBean pd;
    /**
     * Typed as ArrayList, so setLike accepts only an ArrayList.
     */
    private ArrayList<InvitationLikeBean> like;
    private List<InvitationSignupBean> signup;

    public InvitationBean getPd() {
        return pd;
    }

    public void setPd(InvitationBean pd) {
        this.pd = pd;
    }

    public ArrayList<InvitationLikeBean> getLike() {
        return like;
    }

    public void setLike(ArrayList<InvitationLikeBean> like) {
        this.like = like;
    }

    public List<InvitationSignupBean> getSignup() {
        return signup;
    }

    public void setSignup(List<InvitationSignupBean> signup) {
        this.signup = signup;
    }
}
