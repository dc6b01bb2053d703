/*
 * Gson model of an invite-code payload: a code string plus two display blocks, tip and tip_b, each
 * made mostly of string lists. Tip further nests a User, a UrlInfo and a TiXianText. Many fields
 * are renamed with @SerializedName, so the JSON key that fills such a field is the annotation
 * string, not the field name. Changing an annotation changes what is read, while renaming the
 * field alone does not. All nested types are non-static inner classes with plain getters and
 * setters.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PartnerInvitateCodeData {
    private String code;
    private Tip tip;
    /**
     * tipB is filled from the tip_b key; tip above has no annotation, so under Gson's default
     * naming it is filled from the key tip.
     */
    @SerializedName("tip_b")
    private TipB tipB;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public TipB getTipB() {
        return tipB;
    }

    public void setTipB(TipB tipB) {
        this.tipB = tipB;
    }

    public class Tip {

        private List<String> arr;
        @SerializedName("red_arr")
        private List<String> redArr;
        /**
         * Keys are matched character for character, so the payload must use the three-t spelling
         * botttom_tip. TipB maps that same key to a field spelled bottomTip.
         */
        @SerializedName("botttom_tip")
        private List<String> botttomTip;
        private User user;
        private String url;
        @SerializedName("url_text")
        private UrlInfo urlInfo;
        /**
         * Without an annotation, the field's own name tixian_text is the key Gson looks for.
         */
        private TiXianText tixian_text;

        public List<String> getArr() {
            return arr;
        }

        public void setArr(List<String> arr) {
            this.arr = arr;
        }

        public List<String> getRedArr() {
            return redArr;
        }

        public void setRedArr(List<String> redArr) {
            this.redArr = redArr;
        }

        public List<String> getBotttomTip() {
            return botttomTip;
        }

        public void setBotttomTip(List<String> botttomTip) {
            this.botttomTip = botttomTip;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public UrlInfo getUrlInfo() {
            return urlInfo;
        }

        public void setUrlInfo(UrlInfo urlInfo) {
            this.urlInfo = urlInfo;
        }

        public TiXianText getTixian_text() {
            return tixian_text;
        }

        public void setTixian_text(TiXianText tixian_text) {
            this.tixian_text = tixian_text;
        }
    }

    public class TipB {

        /**
         * Same getter names as in Tip but different keys: getArr here returns top_arr and
         * getRedArr returns top_arr_color. Values from the two blocks are therefore not
         * interchangeable, even though they share accessor names.
         */
        @SerializedName("top_arr")
        private List<String> arr;
        @SerializedName("top_arr_color")
        private List<String> redArr;
        @SerializedName("botttom_tip")
        private List<String> bottomTip;
        @SerializedName("btn_arr")
        private List<String> btnArr;
        @SerializedName("end_tip_arr")
        private List<String> endTipArr;
        /**
         * shareUrl is filled from the url key, the same key that Tip stores in a field named url.
         */
        @SerializedName("url")
        private String shareUrl;

        public List<String> getArr() {
            return arr;
        }

        public void setArr(List<String> arr) {
            this.arr = arr;
        }

        public List<String> getRedArr() {
            return redArr;
        }

        public void setRedArr(List<String> redArr) {
            this.redArr = redArr;
        }

        public List<String> getBottomTip() {
            return bottomTip;
        }

        public void setBottomTip(List<String> bottomTip) {
            this.bottomTip = bottomTip;
        }

        public List<String> getBtnArr() {
            return btnArr;
        }

        public void setBtnArr(List<String> btnArr) {
            this.btnArr = btnArr;
        }

        public List<String> getEndTipArr() {
            return endTipArr;
        }

        public void setEndTipArr(List<String> endTipArr) {
            this.endTipArr = endTipArr;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
    public class User {

        private String title_b;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList or a
         * subclass of it.
         */
        private ArrayList<String> tip_b;

        public String getTitle_b() {
            return title_b;
        }

        public void setTitle_b(String title_b) {
            this.title_b = title_b;
        }

        public ArrayList<String> getTip_b() {
            return tip_b;
        }

        public void setTip_b(ArrayList<String> tip_b) {
            this.tip_b = tip_b;
        }
    }
    public class UrlInfo {

        /**
         * Filled from the key spelled conent, matched exactly as written; the field name content
         * plays no part in the lookup.
         */
        @SerializedName("conent")
        private String content;
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
    public class TiXianText {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
