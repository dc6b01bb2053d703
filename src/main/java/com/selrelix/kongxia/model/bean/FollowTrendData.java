/*
 * Holds one trend item that Gson fills by field name: a star int, sort and creation-text strings,
 * content, a type string, a single FromBean plus a list of them, and lists of MMDInfo and Moment.
 * Which lists arrive filled depends on the JSON, and any that are absent stay null.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so FromBean, MMDInfo, Moment and the list objects must also be Serializable
 * whenever they are present, or writing fails.
 */
public class FollowTrendData implements Serializable {

    private int star;
    private String sort_value;
    /**
     * Kept as the given text; nothing here parses or formats it.
     */
    private String created_at_text;
    private String content;
    private String type;
    private FromBean from;
    /**
     * A separate list from the single from field; nothing here keeps the two consistent.
     */
    private List<FromBean> users;
    private List<MMDInfo> mmds;
    private List<Moment> sks;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    public List<FromBean> getUsers() {
        return users;
    }

    public void setUsers(List<FromBean> users) {
        this.users = users;
    }

    public List<MMDInfo> getMmds() {
        return mmds;
    }

    public void setMmds(List<MMDInfo> mmds) {
        this.mmds = mmds;
    }

    /**
     * Like the other list getters, this returns the stored list itself, so a caller's edits change
     * this object.
     */
    public List<Moment> getSks() {
        return sks;
    }

    public void setSks(List<Moment> sks) {
        this.sks = sks;
    }
}
