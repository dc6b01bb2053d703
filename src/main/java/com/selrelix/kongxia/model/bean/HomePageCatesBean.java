package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tabs of the home user list (at least three: near, recommend, new).
 */
public class HomePageCatesBean extends BaseBean {
    private List<CatesBean> data;

    public List<CatesBean> getData() {
        return data;
    }

    /**
     * content is the tab title, content_en the list's "cate" parameter, layout the list layout.
     */
    public static class CatesBean implements Serializable {
        private String id;
        private String content;
        private String content_en;
        private int layout;

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_en() {
            return content_en;
        }

        public void setContent_en(String content_en) {
            this.content_en = content_en;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }
    }
}
