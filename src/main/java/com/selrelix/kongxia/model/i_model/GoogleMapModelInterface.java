/*
 * Declares two place lookups around a latitude and longitude point, a nearby list and a text
 * search, each returning its own bean type through a JavaBeanResponseCallback rather than a
 * listener.
 */
package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.bean.GoogleNearbyBean;
import com.selrelix.kongxia.model.bean.GoogleSearchBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public interface GoogleMapModelInterface {
    //nearby
    void getNearbyList(double latitude, double longitude, final JavaBeanResponseCallback<GoogleNearbyBean> requestCallback);
    //search
    void getSearchList(String searchText, double latitude, double longitude, final JavaBeanResponseCallback<GoogleSearchBean> requestCallback);
}
