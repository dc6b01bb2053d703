package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * Answer of the Google Places search by name.
 */
public class GoogleSearchBean implements Serializable {
}
