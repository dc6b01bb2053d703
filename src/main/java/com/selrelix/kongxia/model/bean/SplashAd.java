/*
 * Extends BaseBean with an AdBean payload: a show flag, a long time value, a url and a click_url,
 * which Gson maps from keys of the same names.
 */
package com.selrelix.kongxia.model.bean;

public class SplashAd extends BaseBean {

    private AdBean data;

    public AdBean getData() {
        return data;
    }

    public void setData(AdBean data) {
        this.data = data;
    }

    /**
     * Static nested holder. When their keys are absent, show reads as false and time as 0, while
     * url and click_url stay null.
     */
    public static class AdBean {

        private boolean show;
        private long time;
        private String url;
        private String click_url;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }
    }
}
