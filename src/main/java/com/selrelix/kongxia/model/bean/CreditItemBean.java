/*
 * Response envelope whose data holds an int scale, a double integral and a list of CreditItem
 * entries. Each field carries @Expose for Gson builders that parse only exposed fields.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditItemBean extends BaseBean {

    @SerializedName("data")
    @Expose
    public Data data;

    public static class Data {
        @SerializedName("scale")
        @Expose
        public int scale;

        @SerializedName("integral")
        @Expose
        public double integral;

        @SerializedName("list")
        @Expose
        public List<CreditItem> list;
    }

    public static class CreditItem {
        @SerializedName("mcoin")
        @Expose
        public int mcoin;

        /**
         * Gson fills this from the key integral, not credit, so the Java name can change while the
         * annotation stays.
         */
        @SerializedName("integral")
        @Expose
        public int credit;
    }

}
