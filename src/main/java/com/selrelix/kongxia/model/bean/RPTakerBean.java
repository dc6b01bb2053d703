package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * A user who took a red packet.
 */
public class RPTakerBean implements Serializable {
}
