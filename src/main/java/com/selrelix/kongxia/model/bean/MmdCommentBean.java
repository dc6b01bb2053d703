package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of a video (memeda or moment).
 */
public class MmdCommentBean extends BaseBean {
    private List<CommentData> data;

    public List<CommentData> getData() {
        return data;
    }

    /**
     * One comment; reply is the comment itself with its author. sort_value is the paging key.
     */
    public static class CommentData implements Serializable {
        private ReplyBean reply;
        private String sort_value;

        public ReplyBean getReply() {
            return reply;
        }

        public void setReply(ReplyBean reply) {
            this.reply = reply;
        }

        public String getSort_value() {
            return sort_value;
        }
    }
}
