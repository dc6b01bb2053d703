package com.selrelix.kongxia.model.bean;

/**
 * data is true when the user has already reported this WeChat number.
 */
public class ExitsReportWechatBean extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
