package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Video topics to choose from, each with its paging key.
 */
public class MomentLabel2Bean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private MomentLabel group;
        private String sort_value;

        public MomentLabel getGroup() {
            return group;
        }

        public String getSort_value() {
            return sort_value;
        }
    }
}
