/*
 * Extends BaseBean with a DataBean payload that holds two strings and three lists of ReasonItem:
 * mine, yours, and the JSON reason array stored as refusedReason.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Reason2Bean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String illegal_to;
        private String illegal_from;
        private List<ReasonItem> mine;
        /**
         * Gson fills this from the reason key, so the Java name differs from the wire name.
         */
        @SerializedName("reason")
        private List<ReasonItem> refusedReason;
        private List<ReasonItem> yours;

        /**
         * When the field is null, this returns a fresh empty ArrayList on each call, so items
         * added to that list are not kept in the bean. A non-null list is returned as stored.
         */
        public List<ReasonItem> getRefusedReason() {
            return refusedReason == null ? new ArrayList<>() : refusedReason;
        }

        public void setRefusedReason(List<ReasonItem> refusedReason) {
            this.refusedReason = refusedReason;
        }

        /**
         * mine and yours have no null guard and return null when their key was absent.
         */
        public List<ReasonItem> getMine() {
            return mine;
        }

        public void setMine(List<ReasonItem> mine) {
            this.mine = mine;
        }

        public List<ReasonItem> getYours() {
            return yours;
        }

        public void setYours(List<ReasonItem> yours) {
            this.yours = yours;
        }

        public String getIllegal_to() {
            return illegal_to;
        }

        public void setIllegal_to(String illegal_to) {
            this.illegal_to = illegal_to;
        }

        public String getIllegal_from() {
            return illegal_from;
        }

        public void setIllegal_from(String illegal_from) {
            this.illegal_from = illegal_from;
        }
    }
}
