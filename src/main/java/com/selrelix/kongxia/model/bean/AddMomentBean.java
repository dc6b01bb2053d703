/*
 * Response envelope that adds a single Moment in the data field to BaseBean's fields.
 */
package com.selrelix.kongxia.model.bean;

public class AddMomentBean extends BaseBean {

    private Moment data;

    public Moment getData() {
        return data;
    }

    public void setData(Moment data) {
        this.data = data;
    }
}
