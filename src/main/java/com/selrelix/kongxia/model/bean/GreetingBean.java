/*
 * Serializable response that carries one GreetingDataBean in data on top of the BaseBean fields.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class GreetingBean extends BaseBean implements Serializable {
    private GreetingDataBean data;

    public GreetingDataBean getData() {
        return data;
    }

    public void setData(GreetingDataBean data) {
        this.data = data;
    }
}
