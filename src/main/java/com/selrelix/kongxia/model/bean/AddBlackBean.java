/*
 * Response envelope that adds one AddBlackData payload to BaseBean's common fields.
 */
package com.selrelix.kongxia.model.bean;

public class AddBlackBean extends BaseBean {

    private AddBlackData data;

    public void setData(AddBlackData data) {
        this.data = data;
    }

    public AddBlackData getData() {
        return data;
    }
}
