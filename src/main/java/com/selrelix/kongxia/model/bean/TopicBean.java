package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
}
