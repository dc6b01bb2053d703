/*
 * Response wrapper holding an MMDInfo in a package-private data field, with a getter and a setter.
 */
package com.selrelix.kongxia.model.bean;

public class UploadVideoResponseBean extends BaseBean {

    MMDInfo data;

    public MMDInfo getData() {
        return data;
    }

    public void setData(MMDInfo data) {
        this.data = data;
    }
}
