package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * One video answer to a memeda question.
 */
public class AnswersBean implements Serializable {
    private String id;
    private VideoBean video;
    private String created_at;
    private String created_at_text;
    private String location;
    private boolean can_re_answer;

    public String getId() {
        return id;
    }

    public VideoBean getVideo() {
        return video;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public String getLocation() {
        return location;
    }

    public boolean isCan_re_answer() {
        return can_re_answer;
    }
}
