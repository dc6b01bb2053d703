/*
 * A BaseBean subclass pairing one GroupBean from the key group with a sort_value string; both are
 * read by field name.
 */
package com.selrelix.kongxia.model.bean;

public class TopicInfo extends BaseBean {

    private GroupBean group;

    private String sort_value;

    public String getSort_value() {
        return sort_value;
    }

    public void setSort_value(String sort_value) {
        this.sort_value = sort_value;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }


}
