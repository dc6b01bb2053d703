/*
 * Service-cost view that receives the membership fee list and extends this package's BaseMvpView.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.MembershipFeeBean;

import java.util.List;

/**
 * 服务费用
 */

public interface ServiceCostMvpView extends BaseMvpView{
    void setMemberShipFeeList(List<MembershipFeeBean.MembershipFee> list);
}
