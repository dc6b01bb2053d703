/*
 * Presenter contract for invitation lists: paged and filtered loading, per-item actions that also
 * take the item's list position, plus reporting, the wechat button, the count and offPdg.
 */
package com.selrelix.kongxia.mvp.ipresenter;

public interface InvitationMvpPresenter {
    void getInvitationList(int pageNum, int type);

    void getInvitationDarenList(int pageNum, int type);

    void getMyInvitationList(String filerType);

    void getMyInvitationDarenList(String filerType);

    void cancelLmPd(String orderIds, int position);

    void cancelLmPdAfterV4(String orderIds, int position);

    void enterForTask(String userId, String taskId, int position);

    void likeTask(String taskId, int position);

    void endPdTask(String userId, int position);

    void reportPd(String taskId, String beUserId, String reason);

    void pdgClickWechatBtn(String userId, String taskId, String msgId);

    void getPdCount();

    void offPdg(String orderId, String beUserId);


}
