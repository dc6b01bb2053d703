/*
 * Wraps, on top of BaseBean, one detail record whose payload holds a can_see_answer flag, an
 * integer like_status, the MMDInfo item and a list of MmdTipsBean tips.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class MmdDetailBean extends BaseBean implements Serializable {

    private DetailBean data;

    public DetailBean getData() {
        return data;
    }

    public void setData(DetailBean data) {
        this.data = data;
    }

    /**
     * Declaring Serializable here is not enough on its own: Java serialization throws
     * NotSerializableException unless the MMDInfo and MmdTipsBean objects it holds are
     * serializable too.
     */
    public static class DetailBean implements Serializable{
        /**
         * can_see_answer defaults to false and like_status to 0 when never set.
         */
        private boolean can_see_answer;
        private int like_status;
        private MMDInfo mmd;
        private List<MmdTipsBean> mmd_tips;

        public boolean isCan_see_answer() {
            return can_see_answer;
        }

        public void setCan_see_answer(boolean can_see_answer) {
            this.can_see_answer = can_see_answer;
        }

        public int getLike_status() {
            return like_status;
        }

        public void setLike_status(int like_status) {
            this.like_status = like_status;
        }

        public List<MmdTipsBean> getMmd_tips() {
            return mmd_tips;
        }

        public void setMmd_tips(List<MmdTipsBean> mmd_tips) {
            this.mmd_tips = mmd_tips;
        }

        public MMDInfo getMmd() {
            return mmd;
        }

        public void setMmd(MMDInfo mmd) {
            this.mmd = mmd;
        }
    }
}
