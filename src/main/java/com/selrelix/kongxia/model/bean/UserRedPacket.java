package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class UserRedPacket implements Serializable {
}
