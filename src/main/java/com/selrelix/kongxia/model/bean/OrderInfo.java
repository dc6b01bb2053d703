package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A rent order.
 */
public class OrderInfo implements Serializable {
    public static final String STATUS_VIDEO_COMMENTING = "video_commenting";
    private String id;
    private int type;
    private String status;
    private String statusText;
    private String status_desc;
    private FromBean from;
    private ToBean to;
    private Skills2Bean skill;
    private RentBean.CityBean city;
    private LocBean loc;
    private String address;
    private String distance;
    private int hours;
    private String hours_text;
    private double price;
    private double totalPrice;
    private double deposit;
    private double wechat_price;
    private double xdfPrice;
    private boolean wechat_service;
    private boolean need_deposit;
    private String created_at;
    private String paid_at;
    private String acceptedAt;
    private String dated_at;
    private String dated_at_text;
    private String dated_at_text2;
    private String dated_begin_at;
    private String dated_end_at;
    private boolean exceed_dated_at;
    private String exceed_dated_at_show;
    private long notify_count_down;
    private boolean can_notify_accept_order;
    private int cancel_refund_times;
    private String pd_version;
    private String room;
    private Refund refund;
    private Refund appeal;
    private Report report;
    private Met met;
    private ResultError error;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public FromBean getFrom() {
        return from;
    }

    public ToBean getTo() {
        return to;
    }

    public Skills2Bean getSkill() {
        return skill;
    }

    public RentBean.CityBean getCity() {
        return city;
    }

    public LocBean getLoc() {
        return loc;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public int getHours() {
        return hours;
    }

    public String getHours_text() {
        return hours_text;
    }

    public double getPrice() {
        return price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public double getWechat_price() {
        return wechat_price;
    }

    public double getXdfPrice() {
        return xdfPrice;
    }

    public boolean isWechat_service() {
        return wechat_service;
    }

    public boolean isNeed_deposit() {
        return need_deposit;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPaid_at() {
        return paid_at;
    }

    public String getAcceptedAt() {
        return acceptedAt;
    }

    public String getDated_at() {
        return dated_at;
    }

    public String getDated_at_text() {
        return dated_at_text;
    }

    public String getDated_at_text2() {
        return dated_at_text2;
    }

    public String getDated_begin_at() {
        return dated_begin_at;
    }

    public String getDated_end_at() {
        return dated_end_at;
    }

    public boolean isExceed_dated_at() {
        return exceed_dated_at;
    }

    public String getExceed_dated_at_show() {
        return exceed_dated_at_show;
    }

    public long getNotify_count_down() {
        return notify_count_down;
    }

    public void setNotify_count_down(long notify_count_down) {
        this.notify_count_down = notify_count_down;
    }

    public void setCan_notify_accept_order(boolean can_notify_accept_order) {
        this.can_notify_accept_order = can_notify_accept_order;
    }

    public int getCancel_refund_times() {
        return cancel_refund_times;
    }

    public String getPd_version() {
        return pd_version;
    }

    public String getRoom() {
        return room;
    }

    public Refund getRefund() {
        return refund;
    }

    public Refund getAppeal() {
        return appeal;
    }

    public Report getReport() {
        return report;
    }

    public Met getMet() {
        return met;
    }

    public void setMet(Met met) {
        this.met = met;
    }

    public ResultError getError() {
        return error;
    }

    /**
     * Whether each side confirmed the meeting.
     */
    public static class Met implements Serializable {
        private boolean from;
        private boolean to;

        public boolean isFrom() {
            return from;
        }

        public boolean isTo() {
            return to;
        }
    }

    /**
     * A refund request (or an appeal) of the order: what was asked, why, with which photos, and
     * the other side's answer.
     */
    public static class Refund extends RefundBean implements Serializable {
        private double price;
        private double amount;
        private String remarks;
        private List<String> photos;
        private String refuse_reason;
        private List<String> refuse_photos;
        public RefundTexts refundTexts;

        public RefundTexts getRefundTexts() {
            return refundTexts;
        }

        public double getPrice() {
            return price;
        }

        public double getAmount() {
            return amount;
        }

        public String getRemarks() {
            return remarks;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public List<String> getRefuse_photos() {
            return refuse_photos;
        }
    }

    /**
     * The responsibility texts shown to the user and to the talent.
     */
    public static class RefundTexts implements Serializable {
        public RefundText user;
        public RefundText talent;

        public RefundText getUser() {
            return user;
        }
    }

    public static class RefundText implements Serializable {
        public String response;
        public String statementDetail;

        public String getResponse() {
            return response;
        }
    }

    public static class Report implements Serializable {
        private String reason;
        private String check_reason;

        public String getReason() {
            return reason;
        }

        public String getCheck_reason() {
            return check_reason;
        }
    }
}
