package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A short video ("sk") posted by a user.
 */
public class Moment implements Serializable {
    private String id;
    private FromBean user;
    private String content;
    private VideoBean video;
    private List<LabelBean> groups;
    private String location;
    private String origin;
    private String created_at_text;
    private int like_count;
    private int reply_count;
    private int browser_count;

    public String getId() {
        return id;
    }

    public FromBean getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public VideoBean getVideo() {
        return video;
    }

    public List<LabelBean> getGroups() {
        return groups;
    }

    public String getLocation() {
        return location;
    }

    public String getOrigin() {
        return origin;
    }

    public String getCreated_at_text() {
        return created_at_text;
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
}
