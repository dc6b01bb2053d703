package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A comment on a video; reply_which_reply is the comment it answers.
 */
public class ReplyBean implements Serializable {
    private String id;
    private UserInfo user;
    private String content;
    private String created_at_text;
    private String origin;
    private ReplyBean reply_which_reply;

    public String getId() {
        return id;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public String getOrigin() {
        return origin;
    }

    public ReplyBean getReply_which_reply() {
        return reply_which_reply;
    }
}
