package com.selrelix.kongxia.model.bean;

/**
 * Answer to reporting an ID photo: a text to show.
 */
public class ReportIdPhotoBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
