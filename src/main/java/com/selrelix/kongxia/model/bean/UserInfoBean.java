/*
 * Empty subclass: it inherits all fields and methods of BaseUserBean unchanged.
 */
package com.selrelix.kongxia.model.bean;

public class UserInfoBean extends BaseUserBean{
}
