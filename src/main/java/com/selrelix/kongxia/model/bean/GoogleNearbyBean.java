package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

/**
 * Answer of the Google Places nearby search.
 */
public class GoogleNearbyBean implements Serializable {
}
