package com.selrelix.kongxia.model.bean;

public class SayHiDrawCountBean extends BaseBean {
}
