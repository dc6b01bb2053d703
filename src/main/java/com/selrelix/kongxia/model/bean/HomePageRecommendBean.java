package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The recommend tab: hot users first, then recommended ones.
 */
public class HomePageRecommendBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HPInfo> hot;
        private List<HPInfo> recommend;

        public List<HPInfo> getHot() {
            return hot;
        }

        public List<HPInfo> getRecommend() {
            return recommend;
        }

        /**
         * An ad banner of the recommend tab.
         */
        public static class HpAdBean implements Serializable {
        }
    }
}
