/*
 * Declares two video list requests that take only an OnTrendListOnListener, which receives each
 * result.
 */
package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;

public interface VideoInterface {
    void getVideoList(OnTrendListOnListener onTrendListOnListener);

    void getVideoTypeData(OnTrendListOnListener onTrendListOnListener);
}
