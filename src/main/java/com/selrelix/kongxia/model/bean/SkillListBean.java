package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The skills to publish an invitation for, with the header text of that screen.
 */
public class SkillListBean implements Serializable {
    private Text text;
    private List<Skills3Bean> skills;

    public Text getText() {
        return text;
    }

    public List<Skills3Bean> getSkills() {
        return skills;
    }

    public static class Text implements Serializable {
        private String title;
        private String tips;

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }
    }
}
