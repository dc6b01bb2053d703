package com.selrelix.kongxia.model.bean;

/**
 * The url of a user's ID photo.
 */
public class IDPhotoBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
