/*
 * Response envelope whose data is a DataBean of chat-related flags and messages. Its snake_case
 * field names are the JSON keys Gson matches, so renaming a field breaks parsing unless a
 * SerializedName is added.
 */
package com.selrelix.kongxia.model.bean;

public class ChatStatusBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Int flag copied from the response as is; absent keys leave it at 0.
         */
        private int can_disappear_after_reading;
        /**
         * Message text paired with the error type below; null when the response has none.
         */
        private String disappear_after_reading_error_msg;
        private int disappear_after_reading_error_type;
        /**
         * Read together with private_hb_status and msg, which toString prints first.
         */
        private int chat_status;
        private int private_hb_status;
        private String msg;

        public int getCan_disappear_after_reading() {
            return can_disappear_after_reading;
        }

        public void setCan_disappear_after_reading(int can_disappear_after_reading) {
            this.can_disappear_after_reading = can_disappear_after_reading;
        }

        public String getDisappear_after_reading_error_msg() {
            return disappear_after_reading_error_msg;
        }

        public void setDisappear_after_reading_error_msg(String disappear_after_reading_error_msg) {
            this.disappear_after_reading_error_msg = disappear_after_reading_error_msg;
        }

        public int getDisappear_after_reading_error_type() {
            return disappear_after_reading_error_type;
        }

        public void setDisappear_after_reading_error_type(int disappear_after_reading_error_type) {
            this.disappear_after_reading_error_type = disappear_after_reading_error_type;
        }

        public int getChat_status() {
            return chat_status;
        }

        public void setChat_status(int chat_status) {
            this.chat_status = chat_status;
        }

        public int getPrivate_hb_status() {
            return private_hb_status;
        }

        public void setPrivate_hb_status(int private_hb_status) {
            this.private_hb_status = private_hb_status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Prints chat_status, private_hb_status and msg first, then the three disappear fields,
         * with strings in single quotes. For example, chat_status 1, private_hb_status 0 and a
         * null msg start as DataBean{chat_status=1, private_hb_status=0, msg='null', followed by
         * the rest.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "chat_status=" + chat_status +
                    ", private_hb_status=" + private_hb_status +
                    ", msg='" + msg + '\'' +
                    ", can_disappear_after_reading=" + can_disappear_after_reading +
                    ", disappear_after_reading_error_msg='" + disappear_after_reading_error_msg + '\'' +
                    ", disappear_after_reading_error_type=" + disappear_after_reading_error_type +
                    '}';
        }
    }
}
