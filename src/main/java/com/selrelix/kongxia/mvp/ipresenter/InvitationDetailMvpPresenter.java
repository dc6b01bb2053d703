/*
 * Presenter contract for one task's detail screen: entering, liking and loading the task,
 * selecting a user, confirming with coupon details, ending, reporting and cancelling.
 */
package com.selrelix.kongxia.mvp.ipresenter;

import org.json.JSONArray;

public interface InvitationDetailMvpPresenter {

    void enterForTask(String userId, String taskId);

    void likeTask(String userId);

    void getTaskDetail(String userId);

    void onSelectedUser(String userId, String beUserId, JSONArray orderIds);

    void confirmDaren(String orderId, String couponIds, String couponMoney, String couponBalance, String usePaymentPassword);

    void endPdTask(String orderId);

    void reportPd(String taskId, String beUserId, String reason);

    void cancelLmPdAfterV4(String orderIds);

    void cancelLmPd(String orderIds);
}
