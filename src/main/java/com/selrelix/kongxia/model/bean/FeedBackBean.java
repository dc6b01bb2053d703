package com.selrelix.kongxia.model.bean;

/**
 * Answer to sending feedback.
 */
public class FeedBackBean extends BaseBean {
}
