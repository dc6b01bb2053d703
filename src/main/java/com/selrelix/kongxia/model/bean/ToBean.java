package com.selrelix.kongxia.model.bean;

/**
 * The user on the receiving side of an order.
 */
public class ToBean extends UserInfo {
}
