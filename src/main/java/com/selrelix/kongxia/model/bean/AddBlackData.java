package com.selrelix.kongxia.model.bean;

/**
 * Payload of the add-to-blacklist response.
 */
public class AddBlackData {
}
