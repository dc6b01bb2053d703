/*
 * Holds a list of received greetings. Each UserHiData entry pairs a sort_value string with a
 * SayHiBean that gives the sender, the message text, a read flag and two forms of the creation
 * time. Both nested classes are static, so they can be built without an outer instance, and
 * neither of them declares Serializable.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class UserHiBean extends BaseBean {
    private List<UserHiData> data;

    public List<UserHiData> getData() {
        return data;
    }

    public void setData(List<UserHiData> data) {
        this.data = data;
    }

    public static class UserHiData {
        /**
         * sort_value is a String, so ordering by it is textual unless callers parse it first.
         */
        private String sort_value;
        private SayHiBean say_hi;

        public String getSort_value() {
            return sort_value;
        }

        public void setSort_value(String sort_value) {
            this.sort_value = sort_value;
        }

        public SayHiBean getSay_hi() {
            return say_hi;
        }

        public void setSay_hi(SayHiBean say_hi) {
            this.say_hi = say_hi;
        }

        public static class SayHiBean {
            private String created_at;
            private UserInfo from;
            private String content;
            /**
             * read is an int, not a boolean, so callers compare it against numeric codes.
             */
            private int read;
            /**
             * created_at_text sits beside created_at and is set separately, so nothing here
             * derives one from the other.
             */
            private String created_at_text;

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public UserInfo getFrom() {
                return from;
            }

            public void setFrom(UserInfo from) {
                this.from = from;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public String getCreated_at_text() {
                return created_at_text;
            }

            public void setCreated_at_text(String created_at_text) {
                this.created_at_text = created_at_text;
            }
        }
    }
}
