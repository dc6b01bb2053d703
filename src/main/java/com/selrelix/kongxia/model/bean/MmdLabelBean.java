package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Labels to choose for a memeda question.
 */
public class MmdLabelBean extends BaseBean {
    private List<LabelBean> data;

    public List<LabelBean> getData() {
        return data;
    }
}
