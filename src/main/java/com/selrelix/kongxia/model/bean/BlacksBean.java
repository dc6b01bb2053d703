/*
 * Response envelope for a block list. Its data holds BlackData entries, and each entry pairs a
 * BlackBean record with a sort_value string mapped through Gson.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlacksBean extends BaseBean {
    private List<BlackData> data;

    public List<BlackData> getData() {
        return data;
    }

    public void setData(List<BlackData> data) {
        this.data = data;
    }

    public static class BlackData {
        private BlackBean black;
        /**
         * Filled from the JSON key sort_value and kept as the string received.
         */
        @SerializedName("sort_value")
        private String sortValue;

        public BlackBean getBlack() {
            return black;
        }

        public void setBlack(BlackBean black) {
            this.black = black;
        }

        public String getSortValue() {
            return sortValue;
        }

        public void setSortValue(String sortValue) {
            this.sortValue = sortValue;
        }

        /**
         * Serializable record of one block: its id, the blocked user as a FromBean, and the
         * created_at text.
         */
        public static class BlackBean implements Serializable {
            private String id;
            /**
             * Without a SerializedName, Gson matches this field to the JSON key beUser exactly as
             * spelled.
             */
            private FromBean beUser;
            @SerializedName("created_at")
            private String createdAt;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public FromBean getBeUser() {
                return beUser;
            }

            public void setBeUser(FromBean beUser) {
                this.beUser = beUser;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }
        }
    }
}
