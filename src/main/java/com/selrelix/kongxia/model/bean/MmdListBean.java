/*
 * Wraps a list of VideoInfoBean entries in data on top of BaseBean and declares Serializable for
 * Java serialization.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class MmdListBean extends BaseBean implements Serializable {

    private List<VideoInfoBean> data;

    public List<VideoInfoBean> getData() {
        return data;
    }

    public void setData(List<VideoInfoBean> data) {
        this.data = data;
    }

}
