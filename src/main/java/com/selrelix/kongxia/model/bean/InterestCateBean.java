package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A tag (interest, job or personal tag); selected is the chooser's state.
 */
public class InterestCateBean implements Serializable {
    private String id;
    private String content;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
