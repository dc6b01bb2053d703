package com.selrelix.kongxia.model.bean;

import com.selrelix.kongxia.rongim.message.VideoCallMessage;

/**
 * 视频推送消息
 */

public class VideoNotification extends VideoCallMessage {
}
