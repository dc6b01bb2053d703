package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A skill as orders and invitations name it.
 */
public class Skills2Bean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
