package com.selrelix.kongxia.model.bean;

public class StickerBean extends BaseBean {
}
