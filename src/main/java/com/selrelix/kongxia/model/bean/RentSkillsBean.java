package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Skills to choose from.
 */
public class RentSkillsBean extends BaseBean {
    private List<SkillsBean> data;

    public List<SkillsBean> getData() {
        return data;
    }
}
