package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A user's ID photo: status 0 none, 1 under review, 2 passed, 3 refused (with reason).
 */
public class IDPhoto implements Serializable {
    private String pic;
    private int status;
    private String reason;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }
}
