package com.selrelix.kongxia.model.bean;

/**
 * Tip about orders.
 */
public class OrderTipBean extends BaseBean {
}
