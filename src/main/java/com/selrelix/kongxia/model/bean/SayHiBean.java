package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Greetings received, one entry per sender.
 */
public class SayHiBean extends BaseBean {
    private List<HelloData> data;

    public List<HelloData> getData() {
        return data;
    }

    public void setData(List<HelloData> data) {
        this.data = data;
    }

    public static class HelloData implements Serializable {
        private int position;
        private String sort_value;
        private SayHiTotal say_hi_total;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSort_value() {
            return sort_value;
        }

        public SayHiTotal getSay_hi_total() {
            return say_hi_total;
        }
    }

    /**
     * The last greeting of a sender, with the number still unread.
     */
    public static class SayHiTotal implements Serializable {
        private String sid;
        private FromBean from;
        private String content;
        private String latest_at_text;
        private int count;

        public String getSid() {
            return sid;
        }

        public FromBean getFrom() {
            return from;
        }

        public String getContent() {
            return content;
        }

        public String getLatest_at_text() {
            return latest_at_text;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
