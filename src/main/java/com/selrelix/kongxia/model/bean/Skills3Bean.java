package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A skill of the invitation skill list, with its catalog.
 */
public class Skills3Bean implements Serializable {
    private String id;
    private String name;
    private CatalogBean catalog;
    private String selected_img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CatalogBean getCatalog() {
        return catalog;
    }

    public String getSelected_img() {
        return selected_img;
    }
}
