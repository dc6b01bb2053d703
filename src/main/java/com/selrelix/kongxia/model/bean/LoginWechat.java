/*
 * Holds four string identifiers (no, wx, wxPub, unionid) with accessors, plus two public comment
 * counters, and supports Java serialization.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class LoginWechat implements Serializable {

    private String no;
    private String wx;
    private String wxPub;
    private String unionid;

    /**
     * The two counters are public fields with no accessors and stay 0 until written.
     */
    public int good_comment_count ;
    public int bad_comment_count ;


    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWxPub() {
        return wxPub;
    }

    public void setWxPub(String wxPub) {
        this.wxPub = wxPub;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
