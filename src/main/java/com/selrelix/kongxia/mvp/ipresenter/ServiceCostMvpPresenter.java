/*
 * Presenter contract for loading the membership fee list.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface ServiceCostMvpPresenter {
    void getMembershipFeeList();
}
