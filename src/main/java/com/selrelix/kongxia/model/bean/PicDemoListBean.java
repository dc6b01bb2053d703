package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Example pictures for a theme.
 */
public class PicDemoListBean extends BaseBean {
    private List<PicDemo> data;

    public List<PicDemo> getData() {
        return data;
    }

    public static class PicDemo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
