package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A video topic (group).
 */
public class GroupBean implements Serializable {
    private String id;
    private String content;
    private String desc;
    private String cover_url;
    private boolean hot;
    private int video_count;
    private int browser_count;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover_url() {
        return cover_url;
    }

    public boolean isHot() {
        return hot;
    }

    public int getVideo_count() {
        return video_count;
    }

    public int getBrowser_count() {
        return browser_count;
    }
}
