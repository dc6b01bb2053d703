/*
 * Presenter contract for publishing an invitation, with a separate call for women's invitations,
 * and for picking an image from the camera or the album.
 */
package com.selrelix.kongxia.mvp.ipresenter;

import android.app.Activity;

import com.selrelix.kongxia.model.bean.PublishTaskBean;

public interface IssuedInvitationMvpPresenter {
    /**
     * 发布邀约
     */
    void issuedInvitation(PublishTaskBean bean);

    /**
     * 发布女性邀约
     */
    void issuedWomanInvitation(PublishTaskBean bean);

    /**
     * 打开相册或相机
     *
     * @param activity
     * @param cameraOrPhoto
     */
    void pickImage(Activity activity, boolean cameraOrPhoto);
}
