package com.selrelix.kongxia.model.bean;

/**
 * The "realname_abroad" object of a user: overseas identity verification, in the same shape as
 * the mainland "realname" object (status 2 = verified).
 */
public class AbroadBean extends RealnameBean {
}
