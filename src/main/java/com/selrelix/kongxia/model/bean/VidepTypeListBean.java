package com.selrelix.kongxia.model.bean;

import java.util.List;

public class VidepTypeListBean extends BaseBean {
    private List<TypeData> data;

    public List<TypeData> getData() {
        return data;
    }
}
