package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * What the IM shows about a user.
 */
public class RongIMUserInfo extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String avatar;
        private String order_status_text;
        private int level;
        private String city;
        private List<Double> loc;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public int getLevel() {
            return level;
        }

        public String getCity() {
            return city;
        }

        public List<Double> getLoc() {
            return loc;
        }
    }
}
