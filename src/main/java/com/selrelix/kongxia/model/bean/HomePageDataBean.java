package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Everything the home page shows above the user lists.
 */
public class HomePageDataBean extends BaseBean {
    private HomePageData data;

    public HomePageData getData() {
        return data;
    }

    public static class HomePageData {
        private List<Banner> banner;
        private List<CatalogBean> catalog;
        private HomePageIntroduce introduce;
        private PdAdd pd_add;
        private QuickEntry q_chat;
        private QuickEntry q_rent;
        private List<SpecialTopic> special_topic_list;

        public List<Banner> getBanner() {
            return banner;
        }

        public List<CatalogBean> getCatalog() {
            return catalog;
        }

        public HomePageIntroduce getIntroduce() {
            return introduce;
        }

        public PdAdd getPd_add() {
            return pd_add;
        }

        public QuickEntry getQ_chat() {
            return q_chat;
        }

        public QuickEntry getQ_rent() {
            return q_rent;
        }

        public List<SpecialTopic> getSpecial_topic_list() {
            return special_topic_list;
        }
    }

    public static class Banner implements Serializable {
        private String id;
        private String img;
        private String background;
        private String url;
        private boolean need_login;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getBackground() {
            return background;
        }

        public String getUrl() {
            return url;
        }

        public boolean isNeed_login() {
            return need_login;
        }
    }

    public static class SpecialTopic implements Serializable {
        private String cover;
        private String content;
        private String url;

        public String getCover() {
            return cover;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The guarantee strip at the bottom of the home page.
     */
    public static class HomePageIntroduce {
        private boolean hide;
        private List<CatalogBean> list;

        public boolean isHide() {
            return hide;
        }

        public List<CatalogBean> getList() {
            return list;
        }
    }

    /**
     * The "publish an invitation" entry; index is the entry's position.
     */
    public static class PdAdd {
        private int index;
        private String title;
        private String content;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * A quick entry (video chat or fast rent); content_user is the chat tip for users who don't rent.
     */
    public static class QuickEntry {
        private boolean hide;
        private String name;
        private String content;
        private String content_user;

        public boolean isHide() {
            return hide;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getContent_user() {
            return content_user;
        }
    }
}
