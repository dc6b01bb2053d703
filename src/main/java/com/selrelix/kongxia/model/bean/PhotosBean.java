package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A user photo: status 2 passed review; faceDetectStatus tells whether a face was found.
 */
public class PhotosBean implements Serializable {
    private String id;
    private String url;
    private int status;
    private int faceDetectStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFaceDetectStatus() {
        return faceDetectStatus;
    }

    public void setFaceDetectStatus(int faceDetectStatus) {
        this.faceDetectStatus = faceDetectStatus;
    }
}
