/*
 * Describes one trend entry: a MessageBean payload plus the sort_value string, the integer read
 * and pd values and the pid string. MessageBean gathers the sender, an optional MMDInfo item, a
 * type string, the content, two creation-time strings, two ReplyBean replies and a Moment under
 * sk. Both classes implement Serializable, so Java serialization of an entry also needs FromBean,
 * MMDInfo, ReplyBean and Moment to be serializable.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class MyTrendData implements Serializable {

    private MessageBean message;
    private String sort_value;
    /**
     * read and pd are plain ints that default to 0 when never set.
     */
    private int read;
    private int pd;
    private String pid;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getPd() {
        return pd;
    }

    public void setPd(int pd) {
        this.pd = pd;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Every nested object here (from, mmd, reply, sk_reply, sk) is null until set, so callers must
     * check each one before use.
     */
    public static class MessageBean implements Serializable {

        private FromBean from;
        private MMDInfo mmd;
        private String type;
        private String content;
        /**
         * created_at and created_at_text are separate strings; neither is derived from the other
         * in this class.
         */
        private String created_at;
        private String created_at_text;
        private ReplyBean reply;
        /**
         * reply and sk_reply share the ReplyBean type but are independent fields.
         */
        private ReplyBean sk_reply;
        private Moment sk;

        public FromBean getFrom() {
            return from;
        }

        public void setFrom(FromBean from) {
            this.from = from;
        }

        public MMDInfo getMmd() {
            return mmd;
        }

        public void setMmd(MMDInfo mmd) {
            this.mmd = mmd;
        }

        public Moment getSk() {
            return sk;
        }


        public void setSk(Moment sk) {
            this.sk = sk;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getCreated_at_text() {
            return created_at_text;
        }

        public void setCreated_at_text(String created_at_text) {
            this.created_at_text = created_at_text;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ReplyBean getReply() {
            return reply;
        }

        public void setReply(ReplyBean reply) {
            this.reply = reply;
        }

        public ReplyBean getSk_reply() {
            return sk_reply;
        }

        public void setSk_reply(ReplyBean sk_reply) {
            this.sk_reply = sk_reply;
        }
    }
}
