package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A reason to choose with the share of the money it refunds.
 */
public class ReasonItem implements Serializable {
    private String content;
    private double percent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
