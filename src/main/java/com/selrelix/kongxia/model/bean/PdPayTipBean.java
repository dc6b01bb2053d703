/*
 * Wraps one PayTibBean in data alongside the BaseBean fields. The inner bean carries a title plus
 * icon and text strings labelled a, b and c, with no logic beyond getters and setters.
 */
package com.selrelix.kongxia.model.bean;

public class PdPayTipBean extends BaseBean {

    private PayTibBean data;

    /**
     * Declared as a non-static inner class, so code outside PdPayTipBean can only construct it
     * through an outer instance, as in outer.new PayTibBean().
     */
    public class PayTibBean{

        private String title;
        private String icon_a;
        private String text_a;
        private String icon_b;
        private String icon_c;
        private String text_c;
        private String text_b;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon_a() {
            return icon_a;
        }

        public void setIcon_a(String icon_a) {
            this.icon_a = icon_a;
        }

        public String getText_a() {
            return text_a;
        }

        public void setText_a(String text_a) {
            this.text_a = text_a;
        }

        public String getIcon_b() {
            return icon_b;
        }

        public void setIcon_b(String icon_b) {
            this.icon_b = icon_b;
        }

        public String getIcon_c() {
            return icon_c;
        }

        public void setIcon_c(String icon_c) {
            this.icon_c = icon_c;
        }

        public String getText_c() {
            return text_c;
        }

        public void setText_c(String text_c) {
            this.text_c = text_c;
        }

        public String getText_b() {
            return text_b;
        }

        public void setText_b(String text_b) {
            this.text_b = text_b;
        }
    }

    /**
     * Null until set or read from a payload, so callers check it before reading any tip text.
     */
    public PayTibBean getData() {
        return data;
    }

    public void setData(PayTibBean data) {
        this.data = data;
    }

}
