/*
 * Extends BaseBean and wraps a single SkillTipsBean in its data field.
 */
package com.selrelix.kongxia.model.bean;

public class SkillTipsBaseBean extends BaseBean {
    private SkillTipsBean data;

    public SkillTipsBean getData() {
        return data;
    }

    public void setData(SkillTipsBean data) {
        this.data = data;
    }
}
