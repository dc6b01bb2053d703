/*
 * Wraps a single OrderDelData payload in its data field on top of BaseBean.
 */
package com.selrelix.kongxia.model.bean;

public class OrderDelBean extends BaseBean {

    private OrderDelData data;

    public void setData(OrderDelData data) {
        this.data = data;
    }
    public OrderDelData getData() {
        return data;
    }
}
