/*
 * Holds one private int, dispute, with no getter or setter.
 */
package com.selrelix.kongxia.model.bean;

public class RefundBean {

    private int dispute;
}
