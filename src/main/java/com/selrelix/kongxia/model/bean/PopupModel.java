/*
 * Pairs a text string with an int tag id; tagId reads 0 and context reads null until set.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class PopupModel implements Serializable {

    private String context;
    private int tagId;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
