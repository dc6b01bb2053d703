package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A skill catalog (theme category) of the home page and theme screens.
 */
public class CatalogBean implements Serializable {
    private String id;
    private String name;
    private String summary;
    private String content;
    private String url;
    private String indexUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIndexUrl() {
        return indexUrl;
    }
}
