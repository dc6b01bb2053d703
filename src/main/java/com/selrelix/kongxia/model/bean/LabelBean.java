package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A memeda label (topic) with its sub-labels.
 */
public class LabelBean implements Serializable {
    private String id;
    private String content;
    private String desc;
    private List<LabelBean> groups;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public List<LabelBean> getGroups() {
        return groups;
    }
}
