package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments a user received; each comment holds its label texts.
 */
public class CommentsBean extends BaseBean {
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    public static class Comment implements Serializable {
        private List<String> content;

        public List<String> getContent() {
            return content;
        }
    }
}
