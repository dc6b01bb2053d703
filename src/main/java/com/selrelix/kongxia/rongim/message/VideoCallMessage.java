package com.selrelix.kongxia.rongim.message;

import com.google.gson.annotations.SerializedName;
import com.selrelix.kongxia.model.bean.UserInfo;

import java.io.Serializable;

/**
 * 视频通话邀请：由系统命令消息的 data 解析 (JsonUtils.toClass)，放在 Intent 里传给接听方。
 * 频道字段的 JSON 键与 VideoCallChannelBean.VideoCallChannelInfo 相同，sponsor 为发起人
 */
public class VideoCallMessage implements Serializable {

    @SerializedName("room_id")
    private String roomId;

    @SerializedName("room_name")
    private String channelName;

    @SerializedName("channel_key")
    private String channelKey;

    @SerializedName("pili_publish_url")
    private String pushStreamUrl;

    private UserInfo sponsor;

    public String getRoomId() {
        return roomId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public UserInfo getSponsor() {
        return sponsor;
    }

    @Override
    public String toString() {
        return "VideoCallMessage{roomId='" + roomId + "', channelName='" + channelName + "', sponsor="
                + (sponsor == null ? null : sponsor.getUid()) + '}';
    }
}
