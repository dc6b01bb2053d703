/*
 * Answers membership and booking questions about one UserInfo, all derived from its rent object,
 * which may be null. The status getters map a missing rent to 0, and isUserAMember combines the
 * other checks.
 */
package com.selrelix.kongxia.util;

import com.selrelix.kongxia.model.bean.UserInfo;

public class RentUtils {
    private UserInfo userInfo;

    public RentUtils(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 用户是否是新用户，可以选择使用会员单次服务，或者开通为会员
     * 关于新老用户的定义
     *
     * @return
     */
    public boolean isNewUser() {
        // True when a member fee is required, or when a rent exists and its member status is
        // nonzero.
        return userInfo.isNeedMemberFee() || (userInfo.getRent() != null && userInfo.getRent().getMemberStatus() != 0);
    }

    /**
     * 用户是否开通过会员下单功能
     *
     * @return
     */
    public boolean isOpenMemberOnce() {
        return userInfo.getRent() != null;
    }

    /**
     * @return 获取会员状态
     * 会出现null的情况
     */
    public int getMemberStatus() {
        try {
            // A null rent makes this throw NullPointerException, which is caught, so 0 stands both
            // for no rent and for a stored status of 0.
            return userInfo.getRent().getMemberStatus();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * @return 判断用户是不是一个开启过一次会员的用户
     */
    public boolean isUserAMember() {
        return isNewUser() && isOpenMemberOnce() && getMemberStatus() == 2;
    }

    /**
     * 用户是不是可以下单约会
     *
     * @return
     */
    public boolean isShowRent() {
        return userInfo.getRent() != null && userInfo.getRent().isShow();
    }

    /**
     * @return 获取约会状态
     */
    public int getRentStatus() {
        try {
            return userInfo.getRent().getStatus();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * 用户是否需要付费去开启会员功能
     *
     * @return
     */
    public boolean isNeedPayMemberFee() {
        // 暂时不付费去获取会员
        return false;
    }
}
