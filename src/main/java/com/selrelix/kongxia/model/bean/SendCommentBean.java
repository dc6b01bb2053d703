package com.selrelix.kongxia.model.bean;

/**
 * The comment as stored.
 */
public class SendCommentBean extends BaseBean {
    private ReplyBean data;

    public ReplyBean getData() {
        return data;
    }
}
