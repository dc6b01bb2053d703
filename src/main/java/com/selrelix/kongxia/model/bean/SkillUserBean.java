/*
 * Extends BaseBean with data as a list of SkillUser entries. Each entry pairs a SkillsBean with a
 * UserInfo and adds a sort value, a distance number and a city.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class SkillUserBean extends BaseBean {

    private List<SkillUser> data;

    public List<SkillUser> getData() {
        return data;
    }

    public void setData(List<SkillUser> data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so code must create it through an enclosing instance,
     * as in bean.new SkillUser(). disNum is a primitive double and reads 0.0 when absent.
     */
    public class SkillUser {
        private SkillsBean skill;
        private UserInfo user;
        private String sortValue;
        private double disNum;
        private String city;

        public SkillsBean getSkill() {
            return skill;
        }

        public void setSkill(SkillsBean skill) {
            this.skill = skill;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public String getSortValue() {
            return sortValue;
        }

        public void setSortValue(String sortValue) {
            this.sortValue = sortValue;
        }

        public double getDisNum() {
            return disNum;
        }

        public void setDisNum(double disNum) {
            this.disNum = disNum;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
