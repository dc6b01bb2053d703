package com.selrelix.kongxia.model.bean;

/**
 * Answer to setting a new password.
 */
public class ResetPwd extends BaseBean {
}
