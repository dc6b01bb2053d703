package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * A short video with the viewer's like status and its tips.
 */
public class MomentDetailBean extends BaseBean {
    private MomentDetail data;

    public MomentDetail getData() {
        return data;
    }

    public static class MomentDetail {
        private Moment sk;
        private int likeStatus;
        private List<MmdTipsBean> skTips;

        public Moment getSk() {
            return sk;
        }

        public int getLikeStatus() {
            return likeStatus;
        }

        public List<MmdTipsBean> getSkTips() {
            return skTips;
        }
    }
}
