package com.selrelix.kongxia.model.bean;

/**
 * A photo as the server stored it.
 */
public class PhotoUrlBean extends BaseBean {
    private PhotosBean data;

    public PhotosBean getData() {
        return data;
    }
}
