package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class WechatComment implements Serializable {
    private int score;
    private List<Object> content;

    public int getScore() {
        return score;
    }

    public List<Object> getContent() {
        return content;
    }
}
