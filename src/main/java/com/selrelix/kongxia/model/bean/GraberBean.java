/*
 * Response whose data is a list of GraberData. Its toString prints that list, which in turn calls
 * each element's own toString.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class GraberBean extends BaseBean {

    private List<GraberData> data;


    public List<GraberData> getData() {
        return data;
    }

    public void setData(List<GraberData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GraberBean{" +
                "data=" + data +
                '}';
    }
}
