package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A video topic label.
 */
public class MomentLabel implements Serializable {
    private String id;
    private String content;
    private String desc;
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

    public int getBrowser_count() {
        return browser_count;
    }
}
