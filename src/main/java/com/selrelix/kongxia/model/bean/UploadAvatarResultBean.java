/*
 * Response wrapper whose public data field holds the updated UserInfo; it has a getter but no
 * setter.
 */
package com.selrelix.kongxia.model.bean;

public class UploadAvatarResultBean extends BaseBean {
    public UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
