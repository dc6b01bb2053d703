/*
 * Response envelope listing DFBean entries, each pairing a UserInfo with three sort value strings
 * named after their JSON keys.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class DisFamousBean extends BaseBean {
    private List<DFBean> data;

    public List<DFBean> getData() {
        return data;
    }

    public void setData(List<DFBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so serializing an entry also writes its UserInfo, which must itself
     * be Serializable for that to succeed.
     */
    public static class DFBean implements Serializable {
        private UserInfo user;
        private String sort_value;
        private String sort_value1;
        private String sort_value2;

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public String getSort_value() {
            return sort_value;
        }

        public void setSort_value(String sort_value) {
            this.sort_value = sort_value;
        }

        public String getSort_value1() {
            return sort_value1;
        }

        public void setSort_value1(String sort_value1) {
            this.sort_value1 = sort_value1;
        }

        public String getSort_value2() {
            return sort_value2;
        }

        public void setSort_value2(String sort_value2) {
            this.sort_value2 = sort_value2;
        }

    }
}
