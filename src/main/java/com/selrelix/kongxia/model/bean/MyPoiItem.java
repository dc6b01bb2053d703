package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A place of a place list with its selected state.
 */
public class MyPoiItem implements Serializable {
    private PoiItem poiItem;
    private boolean selected;

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
