package com.selrelix.kongxia.model.bean;

public class VersionUpdateBean extends BaseBean {
}
