/*
 * Presenter contract for a video call screen. It reads the launching Intent, sets beauty-filter
 * levels, and handles camera, mute, call, answer, deny, cancel, end, report, follow and charge
 * actions. It also reacts to the receiver answering, being busy, denying or not showing a face.
 * Extending OnActivityLifeCycle adds create, destroy and back-press hooks.
 */
package com.selrelix.kongxia.mvp.ipresenter;

import android.content.Intent;

public interface VideoChatMvpPresenter extends OnActivityLifeCycle {
    void getIntentData(Intent intent);

    /**
     * lighteningContrastLevel is an int; the other levels are floats.
     */
    void setBeautiful(boolean open, int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel, float rednessLevel);

    void onSwitchCameraClicked();

    void onCloseCameraBeforeVideo(boolean isCheckedCamera);

    void onCallClick();

    void addMCoin(int mCount);

    /**
     * Tells callers whether this side is the caller, the side whose own hang-up goes to
     * onSponsorCancel.
     */
    boolean isSponsor();

    // 主叫自己挂断后续操作
    void onSponsorCancel(String msgId);

    // 被叫响应的后续操作
    void onReceiverAnswer();

    void onReceiverBusy();

    void onReceiverNoShowFace();

    void onReceiverDeny();

    void onEndCallClicked();

    void report(String videoReasonStr);

    void onReportClick();

    void onFollowClick();

    void onTargetAvatarClick();

    void onLocalContainerClick();

    void onRemoteContainerClick();

    void onDebugEndCallClicked();

    void onLocalVideoMuteClicked(boolean isChecked);

    void onLocalAudioMuteClicked(boolean isChecked);

    void onAnswerClick();

    void onCancelClick();

    void onDenyClick();

    void onChargeBtnClick();
}
