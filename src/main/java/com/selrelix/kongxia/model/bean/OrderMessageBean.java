package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The history of an order.
 */
public class OrderMessageBean extends BaseBean {
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }

    public static class Message implements Serializable {
        private String content;
        private String created_at;

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
