/*
 * Wraps a BaseBean response around a DataBean that holds a GraberInfo in pd plus two cancel
 * counters.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class LMIssueBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is Serializable, which succeeds only if a non-null pd holds a serializable
     * GraberInfo.
     */
    public static class DataBean implements Serializable {
        private GraberInfo pd;
        /**
         * cancel_count and cancel_count_max are stored side by side. No method here compares them
         * or stops cancel_count from going past cancel_count_max.
         */
        private int cancel_count;
        private int cancel_count_max;

        public GraberInfo getPd() {
            return pd;
        }

        public void setPd(GraberInfo pd) {
            this.pd = pd;
        }

        public int getCancel_count() {
            return cancel_count;
        }

        public void setCancel_count(int cancel_count) {
            this.cancel_count = cancel_count;
        }

        public int getCancel_count_max() {
            return cancel_count_max;
        }

        public void setCancel_count_max(int cancel_count_max) {
            this.cancel_count_max = cancel_count_max;
        }
    }
}
