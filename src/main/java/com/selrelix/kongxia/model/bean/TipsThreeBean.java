package com.selrelix.kongxia.model.bean;

import java.util.List;

public class TipsThreeBean extends BaseBean {
    private TipsData data;

    public TipsData getData() {
        return data;
    }

    public static class TipsData {
        private List<MmdTipsBean> sk_tips;
        private List<MmdTipsBean> mmd_tips;

        public List<MmdTipsBean> getSk_tips() {
            return sk_tips;
        }

        public List<MmdTipsBean> getMmd_tips() {
            return mmd_tips;
        }
    }
}
