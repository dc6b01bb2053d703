/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.selrelix.kongxia.model.bean;

public class SubInterestBean {
}
