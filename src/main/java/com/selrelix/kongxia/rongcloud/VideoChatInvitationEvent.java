/*
 * Holds one VideoCallMessage in a public field, for a video invitation event.
 */
package com.selrelix.kongxia.rongcloud;

import com.selrelix.kongxia.rongim.message.VideoCallMessage;

/**
 * 类描述:视频邀请事件
 */

public class VideoChatInvitationEvent {
    public VideoCallMessage videoCallMessage;
}
