package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The theme screen's tips and the pop-up that suggests raising the price.
 */
public class SkillTipsBean implements Serializable {
    private Tips tips;
    private Popup popup;

    public Tips getTips() {
        return tips;
    }

    public Popup getPopup() {
        return popup;
    }

    public static class Tips implements Serializable {
        private String title;
        private List<Tip> list;

        public String getTitle() {
            return title;
        }

        public List<Tip> getList() {
            return list;
        }
    }

    public static class Tip implements Serializable {
        private String icon;
        private String tip;

        public String getIcon() {
            return icon;
        }

        public String getTip() {
            return tip;
        }
    }

    public static class Popup implements Serializable {
        private String title;
        private String content;
        private String btnTxt;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBtnTxt() {
            return btnTxt;
        }
    }
}
