package com.selrelix.kongxia.model.bean;

public class ZanBean extends BaseBean {
}
