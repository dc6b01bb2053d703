/*
 * Single callback telling the frequent-location view that an edit succeeded.
 */
package com.selrelix.kongxia.mvp.iview;

/**
 * 常用地址
 */

public interface FrequentLocationMvpView {
    void editSuccess();
}
