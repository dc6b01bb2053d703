/*
 * Declares two overloads that report a String through OnStringListener, one from a url and one
 * from an address and placeID.
 */
package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.i_view.OnStringListener;

public interface StringInterface {
    void getString(String url,OnStringListener onStringListener);
    void getString(String address,String placeID, OnStringListener onStringListener);
}
