package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tags of a skill catalog.
 */
public class CatalogTagsBean extends BaseBean {
    private List<Tag> data;

    public List<Tag> getData() {
        return data;
    }

    /**
     * Built by callers as new CatalogTagsBean().new Tag().
     */
    public class Tag implements Serializable {
        private String id;
        private String name;

        public String getTagName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
