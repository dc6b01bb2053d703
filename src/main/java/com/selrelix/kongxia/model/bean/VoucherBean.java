package com.selrelix.kongxia.model.bean;

import java.util.List;

public class VoucherBean extends BaseBean {
    private List<VoucherDetailBean> data;

    public List<VoucherDetailBean> getData() {
        return data;
    }
}
