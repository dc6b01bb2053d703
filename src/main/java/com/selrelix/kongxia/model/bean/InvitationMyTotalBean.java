/*
 * Adds nothing to BaseBean; it carries only what BaseBean holds.
 */
package com.selrelix.kongxia.model.bean;

public class InvitationMyTotalBean extends BaseBean {
}
