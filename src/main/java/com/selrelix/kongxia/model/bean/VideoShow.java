/*
 * Carries a video show's review status, its rejection text from status_text, and a Moment, with
 * public fields plus matching accessors.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoShow implements Serializable {
    @SerializedName("status_text")
    public String reason;//视频秀的拒绝理由，可以根据状态有选择显示
    public Moment sk;
    /**
     * Compared against the constants below. The int default 0 equals NO_RECORD, so an unset status
     * reads as never recorded.
     */
    public int status;

    //视频秀的状态
    public static final int NO_RECORD = 0; //没有录制过视频
    public static final int PASS = 1;  //视频审核通过
    public static final int DID_NOT_PASS = 2; //视频审核没有通过
    public static final int WAITING_FOR_CHECK = 3; //视频审核中

    //提前定义的状态
    public static final int WAIT_EXAMINE_AND_VERIFY = -1;


    /**
     * Prints sk, status and reason in that order, with reason in single quotes.
     */
    @Override
    public String toString() {
        return "VideoShow{" +
                "sk=" + sk +
                ", status=" + status +
                ", reason='" + reason + '\'' +
                '}';
    }

    public Moment getSk() {
        return sk;
    }

    public void setSk(Moment sk) {
        this.sk = sk;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
