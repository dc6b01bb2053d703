/*
 * Holds a chosen location as a LocBean together with its PoiItem; both are set by the constructor
 * and can be read or replaced afterwards.
 */
package com.selrelix.kongxia.event;

import com.amap.api.services.core.PoiItem;
import com.selrelix.kongxia.model.bean.LocBean;

/**
 * 选择位置事件
 */

public class ChooseLocationEvent {

    private LocBean mLocBean;
    private PoiItem mPoiItem;

    public ChooseLocationEvent(LocBean locBean, PoiItem poiItem) {
        mLocBean = locBean;
        mPoiItem = poiItem;
    }

    public LocBean getLocBean() {
        return mLocBean;
    }

    public void setLocBean(LocBean locBean) {
        mLocBean = locBean;
    }

    public PoiItem getPoiItem() {
        return mPoiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        mPoiItem = poiItem;
    }
}
