/*
 * Response wrapper holding a list of Pd_Receive items as data; it stays null until setData is
 * called.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

public class PDReceiveBean extends BaseBean {

    private List<Pd_Receive> data;

    public List<Pd_Receive> getData() {
        return data;
    }

    public void setData(List<Pd_Receive> data) {
        this.data = data;
    }

}
