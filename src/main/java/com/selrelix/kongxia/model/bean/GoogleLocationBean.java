package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A place of a Google Places search result.
 */
public class GoogleLocationBean implements Serializable {
    private String name;
    private String vicinity;

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }
}
