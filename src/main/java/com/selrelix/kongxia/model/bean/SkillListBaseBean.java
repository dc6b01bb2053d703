/*
 * Extends BaseBean and wraps a single SkillListBean in its data field.
 */
package com.selrelix.kongxia.model.bean;

public class SkillListBaseBean extends BaseBean {
    private SkillListBean data;

    public SkillListBean getData() {
        return data;
    }

    public void setData(SkillListBean data) {
        this.data = data;
    }
}
