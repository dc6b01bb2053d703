/*
 * Response wrapper on BaseBean whose data is a list of records, each pairing an id, a user, a
 * wechat_no string and a sort_value.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class WCRecordBean extends BaseBean {

    private List<WCRecordData> data;

    public List<WCRecordData> getData() {
        return data;
    }

    public void setData(List<WCRecordData> data) {
        this.data = data;
    }

    /**
     * Serializable on its own. Writing a record also writes its UserInfo, which must then be
     * serializable at runtime.
     */
    public static class WCRecordData implements Serializable{
        private String id;
        private UserInfo user;
        private String wechat_no;
        /**
         * Kept as opaque text, like the sort_value fields in the other beans.
         */
        private String sort_value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public String getWechat_no() {
            return wechat_no;
        }

        public void setWechat_no(String wechat_no) {
            this.wechat_no = wechat_no;
        }

        public String getSort_value() {
            return sort_value;
        }

        public void setSort_value(String sort_value) {
            this.sort_value = sort_value;
        }
    }
}
