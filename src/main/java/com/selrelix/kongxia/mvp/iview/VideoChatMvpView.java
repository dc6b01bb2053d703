/*
 * Declares what a video chat presenter drives on screen: sponsor, receiver and audio layouts,
 * local and remote SurfaceView containers, end, deny and cancel dialogs, a countdown timer,
 * evaluation and report panels, notices, bubbles and a charge panel. It extends this package's
 * BaseMvpView, so toasts, progress and runOnUIThread come with it. Some members return widgets the
 * view builds, so the presenter gets them from the view.
 */
package com.selrelix.kongxia.mvp.iview;

import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.widget.ChargePanel;

import java.util.List;

/**
 * video chat view
 */

public interface VideoChatMvpView extends BaseMvpView {

    void requestVideoChatPermission();

    void setReceiverView();

    void setAudioView();

    void setSponsorView();

    void hideSponsorCallLayout();

    void hideReceiverAnswerLayout();

    void setLocalVideoContainer(SurfaceView surfaceView, String userId);

    void setRemoteVideoContainer(SurfaceView surfaceView, String userId);

    /**
     * viewIds is varargs, so one call applies the same visibility to any number of views.
     */
    void setLocalContainerViewVisibility(int visibility, int... viewIds);

    void setRemoteContainerViewVisibility(int visibility, int... viewIds);

    void bringViewContainerToFront(boolean isSelf);

    void clearContainers();

    /**
     * Three overloads: int title, message and cancel; String versions; and one adding a Drawable
     * icon and an isMale flag.
     */
    void showEndCallDialog(int title, int message, View.OnClickListener sure, int cancel, View.OnClickListener cancelListener);

    void showEndCallDialog(String title, String message, View.OnClickListener sure, String cancelStr, View.OnClickListener cancelListener);

    void showEndCallDialog(Drawable icon, String title, boolean isMale, String message,
                           View.OnClickListener sure, String cancelStr, View.OnClickListener cancelListener);

    /**
     * Shrink methods take separate x and y scaling ints; the expand methods take none.
     */
    void shrinkRemoteVideoContainer(int scalingX, int scalingY);

    void shrinkLocalVideoContainer(int scalingX, int scalingY);

    void expandRemoteVideoContainer();

    void expandLocalVideoContainer();

    void setStatusText(String status, boolean isResetColor);

    void showTime(boolean bool);

    void updateTimer(long timeLeft);

    /**
     * Returns the CountdownView the view creates, unlike most members, which return void.
     */
    CountdownView createTimer();

    void showDenyDialog(String message, View.OnClickListener disagree, String agreeStr, View.OnClickListener agree);

    void showEvaluationPanel(String userId);

    void showReportPanel(String[] arr);

    void showAttentionReport();

    void hideDialog();

    void hideNotice();

    void showNotice(String message);

    void showMCoinsBubble();

    void hideMCoinBubble();

    void showCameraBubble();

    void hideCameraBubble();

    void showChargePanel(int contentType, List<MCoinItemBean.MCoinItem> mCoinList, ChargePanel.OnSuccessChargeInWalletListener listener);

    void showEndCallWallPaper(String userAvatar);

    void setUserInfo(UserInfo userInfo);

    void updatePanelMCoin(int mCoin);

    void showShrinkVideoBtn();

    void onOpenLocalCamera();

    void setFollowButton(int visibility);

    void showCancelDialog(View.OnClickListener listener);

    /**
     * These two build and return widgets for a message or an image url.
     */
    TextView makeFullScreenTextView(String message);

    ImageView makeFullScreenImageView(String url);

    void showSponsorFunctionBar();

    void showReceiverFunctionBar();

    void addViewToLocalContainer(View view,int w);

    void addViewToRemoteContainer(View view,int w);
}
