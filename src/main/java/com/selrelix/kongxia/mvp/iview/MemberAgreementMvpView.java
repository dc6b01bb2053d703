package com.selrelix.kongxia.mvp.iview;

/**
 * 会员权益
 */
public interface MemberAgreementMvpView {
}
