/*
 * Presenter contract for fetching the member agreement URL.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface MemberAgreementMvpPresenter {
    void getAgreementUrl();
}
