package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A memeda (paid video question): who asked (from), who is asked (to), its answers and prices.
 */
public class MMDInfo implements Serializable {
    private String id;
    private String content;
    private int content_check_status;
    private String status;
    private String status_text;
    private FromBean from;
    private FromBean to;
    private List<AnswersBean> answers;
    private String answer_at_text;
    private String created_at_text;
    private String expired_at;
    private String origin;
    private List<LabelBean> groups;
    private int like_count;
    private int reply_count;
    private int browser_count;
    private double total_price;
    private double yj_price;
    private boolean can_del;
    private String del_msg;
    private boolean is_anonymous;

    public boolean is_anonymous() {
        return is_anonymous;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getContent_check_status() {
        return content_check_status;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public FromBean getFrom() {
        return from;
    }

    public FromBean getTo() {
        return to;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public String getAnswer_at_text() {
        return answer_at_text;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getOrigin() {
        return origin;
    }

    public List<LabelBean> getGroups() {
        return groups;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getBrowser_count() {
        return browser_count;
    }

    public double getTotal_price() {
        return total_price;
    }

    public double getYj_price() {
        return yj_price;
    }

    public boolean isCan_del() {
        return can_del;
    }

    public String getDel_msg() {
        return del_msg;
    }
}
