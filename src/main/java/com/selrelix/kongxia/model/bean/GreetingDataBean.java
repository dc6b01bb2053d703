/*
 * Holds greeting content: two titles, the text to send, a firm title with its visibility flag, a
 * list of users and the current page number.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseBean, so it inherits the same base fields as the GreetingBean wrapper that holds it.
 */
public class GreetingDataBean extends BaseBean implements Serializable {
    private String title_a;
    private String title_b;
    private String send_content;
    private String firm_title;
    /**
     * Primitive boolean, so it stays false whenever the value is absent.
     */
    private boolean showFirm;
    private List<UserInfo> users;
    /**
     * Gson reads the JSON key current_page into currentPage. Every other field is matched by its
     * own name, so renaming one of them changes which key it reads.
     */
    @SerializedName("current_page")
    private int currentPage;

    public boolean isShowFirm() {
        return showFirm;
    }

    public void setShowFirm(boolean showFirm) {
        this.showFirm = showFirm;
    }

    public String getTitle_a() {
        return title_a;
    }

    public void setTitle_a(String title_a) {
        this.title_a = title_a;
    }

    public String getTitle_b() {
        return title_b;
    }

    public void setTitle_b(String title_b) {
        this.title_b = title_b;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    public String getSend_content() {
        return send_content;
    }

    public void setSend_content(String send_content) {
        this.send_content = send_content;
    }

    public String getFirm_title() {
        return firm_title;
    }

    public void setFirm_title(String firm_title) {
        this.firm_title = firm_title;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
