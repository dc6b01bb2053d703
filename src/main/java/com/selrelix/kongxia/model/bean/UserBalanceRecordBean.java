/*
 * Response wrapper whose data field holds one BalanceRecordData, exposed through a plain setter
 * and getter.
 */
package com.selrelix.kongxia.model.bean;

public class UserBalanceRecordBean extends BaseBean {
    private BalanceRecordData data;

    public void setData(BalanceRecordData data) {
        this.data = data;
    }

    public BalanceRecordData getData() {
        return data;
    }
}
