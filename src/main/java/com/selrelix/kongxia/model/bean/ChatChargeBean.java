/*
 * Response envelope that carries one BalanceRecordItem in data, next to BaseBean's common fields.
 */
package com.selrelix.kongxia.model.bean;

public class ChatChargeBean extends BaseBean {
    private BalanceRecordItem data;

    public BalanceRecordItem getData() {
        return data;
    }

    public void setData(BalanceRecordItem data) {
        this.data = data;
    }

}
