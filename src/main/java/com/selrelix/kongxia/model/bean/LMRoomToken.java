package com.selrelix.kongxia.model.bean;

/**
 * Token of a video chat room.
 */
public class LMRoomToken extends BaseBean {
}
