package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A partner reminder: its type and the text to show.
 */
public class PartnerRemindData implements Serializable {
    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
