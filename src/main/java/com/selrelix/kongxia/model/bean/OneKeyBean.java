package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Templates that write a self-introduction from a few answers ("one key" writing).
 */
public class OneKeyBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Dimension> dimension;
        private List<Template> template;

        public List<Dimension> getDimension() {
            return dimension;
        }

        public List<Template> getTemplate() {
            return template;
        }
    }

    /**
     * One answer: type 1 text, 2 wheel picker of item, 3 tag chooser. input is what the user gave.
     */
    public static class Dimension {
        private String code;
        private String name;
        private String tip;
        private int type;
        private int maxlength;
        private List<Item> item;
        private String input;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public int getType() {
            return type;
        }

        public int getMaxlength() {
            return maxlength;
        }

        public List<Item> getItem() {
            return item;
        }

        public String getInput() {
            return input;
        }

        public void setInput(String input) {
            this.input = input;
        }
    }

    public static class Item {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * content holds {code} placeholders for the answers.
     */
    public static class Template {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
