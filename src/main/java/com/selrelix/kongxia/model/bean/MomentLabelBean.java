package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Video topic labels.
 */
public class MomentLabelBean extends BaseBean {
    private List<MomentLabel> data;

    public List<MomentLabel> getData() {
        return data;
    }
}
