/*
 * Response wrapper on BaseBean whose data object describes a video call channel. Gson maps data
 * into channelInfo, and the nested class renames snake_case keys to camelCase fields.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

public class VideoCallChannelBean extends BaseBean {

    @SerializedName("data")
    private VideoCallChannelInfo channelInfo;

    public VideoCallChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(VideoCallChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    @Override
    public String toString() {
        // String concatenation calls VideoCallChannelInfo.toString, or writes null when
        // channelInfo is absent.
        return "VideoCallChannelBean{" +
                "channelInfo=" + channelInfo +
                '}';
    }

    /**
     * Four strings with no logic. Note that room_name lands in channelName, not in a field named
     * for the room.
     */
    public static class VideoCallChannelInfo {

        //房间ID
        @SerializedName("room_id")
        private String roomId;

        //房间名
        @SerializedName("room_name")
        private String channelName;

        //加密密钥
        @SerializedName("channel_key")
        private String channelKey;

        /**
         * Filled from pili_publish_url; stays null when that key is absent.
         */
        @SerializedName("pili_publish_url")
        private String pushStreamUrl;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        public String getPushStreamUrl() {
            return pushStreamUrl;
        }

        public void setPushStreamUrl(String pushStreamUrl) {
            this.pushStreamUrl = pushStreamUrl;
        }

        @Override
        public String toString() {
            // Each string is wrapped in single quotes, so an empty value prints as '' and a null
            // prints as 'null', which tells the two apart in logs.
            return "VideoCallChannelInfo{" +
                    "roomId='" + roomId + '\'' +
                    ", channelName='" + channelName + '\'' +
                    ", channelKey='" + channelKey + '\'' +
                    ", pushStreamUrl='" + pushStreamUrl + '\'' +
                    '}';
        }
    }
}
