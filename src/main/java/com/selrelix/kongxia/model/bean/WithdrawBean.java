/*
 * Response wrapper on BaseBean whose data holds a single WithdrawRecordItem, with a plain setter
 * and getter.
 */
package com.selrelix.kongxia.model.bean;

public class WithdrawBean extends BaseBean {

    private WithdrawRecordItem data;

    public void setData(WithdrawRecordItem data) {
        this.data = data;
    }

    public WithdrawRecordItem getData() {
        return data;
    }
}
