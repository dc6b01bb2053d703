/*
 * Plain Serializable record for one received item: an id, a display price string, a nested PDInfo,
 * an int status and two countdown values, each with a plain getter and setter and no logic.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class PDReceiveInfo implements Serializable{

    private String price_text;
    private String id;
    /**
     * Java serialization of this object succeeds only if PDInfo is itself Serializable or pd is
     * null, because the nested object is written along with it.
     */
    private PDInfo pd;
    private int status;
    private long remain_time_receiver;   //剩余时间 接受者 倒计时
    private long remain_time_sponsor;//剩余时间 发起者 倒计时

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PDInfo getPd() {
        return pd;
    }

    public void setPd(PDInfo pd) {
        this.pd = pd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRemain_time_receiver() {
        return remain_time_receiver;
    }

    public void setRemain_time_receiver(long remain_time_receiver) {
        this.remain_time_receiver = remain_time_receiver;
    }

    public long getRemain_time_sponsor() {
        return remain_time_sponsor;
    }

    public void setRemain_time_sponsor(long remain_time_sponsor) {
        this.remain_time_sponsor = remain_time_sponsor;
    }
}
