/*
 * Sends a filled PublishTaskBean through OrderModel for publishing, and opens an image picker for
 * the publish screen. The two publish paths use different model calls and success types,
 * LMIssueBean and LMWomanIssueBean, and report to different view methods. Both failures land in
 * the same publishError. Replies are passed on without checks or toasts, so all feedback is left
 * to the view.
 */
package com.selrelix.kongxia.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.i_view.OnLMIssueListener;
import com.selrelix.kongxia.model.i_view.OnWomanLMIssueListener;
import com.selrelix.kongxia.mvp.ipresenter.IssuedInvitationMvpPresenter;
import com.selrelix.kongxia.mvp.iview.IssuedInvitationMvpView;

public class IssuedInvitationPresenter implements IssuedInvitationMvpPresenter {
    private IssuedInvitationMvpView issuedInvitationMvpView;

    public IssuedInvitationPresenter(IssuedInvitationMvpView issuedInvitationMvpView) {
        this.issuedInvitationMvpView = issuedInvitationMvpView;
    }

    @Override
    public void issuedInvitation(PublishTaskBean bean) {
        OrderModel.getOrderModelInstance().publishTask(bean, new OnLMIssueListener() {
            @Override
            public void onLMIssueSuccess(LMIssueBean bean) {
                // The result bean is passed to the view as is, with no error or msg check here.
                issuedInvitationMvpView.publishSuccess(bean);
            }

            @Override
            public void onLMIssueError() {
                issuedInvitationMvpView.publishError();
            }
        });
    }

    @Override
    public void issuedWomanInvitation(PublishTaskBean bean) {
        OrderModel.getOrderModelInstance().womanPublishTask(bean, new OnWomanLMIssueListener() {
            @Override
            public void onLMIssueSuccess(LMWomanIssueBean bean) {
                // The woman path reports to womanPublishSuccess, but its failure shares
                // publishError with the other path.
                issuedInvitationMvpView.womanPublishSuccess(bean);
            }

            @Override
            public void onLMIssueError() {
                issuedInvitationMvpView.publishError();
            }
        });
    }

    @Override
    public void pickImage(Activity mActivity,boolean isDelete) {
        Intent intent = new Intent(mActivity, SelectPicPopupActivity.class);
        // The if/else only copies isDelete into the ISDELETE extra. The extra is written on both
        // branches, so the picker always receives an explicit value.
        if(isDelete){
            intent.putExtra("ISDELETE",true);
        } else {
            intent.putExtra("ISDELETE",false);
        }
        intent.putExtra("CAN_CROP",false);
        // The picked image comes back in the activity's onActivityResult under GET_PICTURE,
        // and that handler must check the same code. Cropping is always off.
        mActivity.startActivityForResult(intent, RequestCode.GET_PICTURE);
    }
}
