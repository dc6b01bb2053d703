package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class TypeData implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
