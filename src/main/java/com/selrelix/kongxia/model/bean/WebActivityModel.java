package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A "zwmscheme://" link from a web page: the screen to open (actname, or action) and its
 * arguments (id, content, value1..3).
 */
public class WebActivityModel implements Serializable {
    private Android android;

    public Android getAndroid() {
        return android;
    }

    public static class Android implements Serializable {
        private String actname;
        private String action;
        private String id;
        private String content;
        private boolean value1;
        private String value2;
        private String value3;

        public String getActname() {
            return actname;
        }

        public String getAction() {
            return action;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public boolean isValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }
    }
}
