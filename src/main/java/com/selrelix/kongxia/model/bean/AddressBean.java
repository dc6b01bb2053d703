package com.selrelix.kongxia.model.bean;

/**
 * A user's "address" (province and city of residence); same shape as a saved location.
 */
public class AddressBean extends LocationBean {
}
