/*
 * Wraps the list of SystemNotificationMessage entries that Gson reads from the key data; it is
 * null if the key is absent.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class SystemMsgBean extends BaseBean {

    private List<SystemNotificationMessage> data;

    public List<SystemNotificationMessage> getData() {
        return data;
    }

    public void setData(List<SystemNotificationMessage> data) {
        this.data = data;
    }
}
