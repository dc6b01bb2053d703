package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Users recommended to follow.
 */
public class RecommendFollowBean extends BaseBean {
    private List<RFData> data;

    public List<RFData> getData() {
        return data;
    }

    public static class RFData implements Serializable {
        private String uid;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
