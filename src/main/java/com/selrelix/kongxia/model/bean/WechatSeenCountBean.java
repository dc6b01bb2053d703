package com.selrelix.kongxia.model.bean;

import java.util.List;

public class WechatSeenCountBean extends BaseBean {
    private CountData data;

    public CountData getData() {
        return data;
    }

    public static class CountData {
        private List<Object> total;
        private int notCount;

        public List<Object> getTotal() {
            return total;
        }

        public int getNotCount() {
            return notCount;
        }
    }
}
