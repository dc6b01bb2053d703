/*
 * Response wrapper on BaseBean listing video chat records. Each record pairs a room with a
 * sort_value, and all fields are public with no accessors.
 */
package com.selrelix.kongxia.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoChatRecordBean extends BaseBean {

    @SerializedName("data")
    public List<VideoChatRecord> records;

    public class VideoChatRecord {
        @SerializedName("room")
        public RoomInfo roomInfo;
        @SerializedName("sort_value")
        public String sortValue;
    }

    public class RoomInfo {
        @SerializedName("id")
        public String recordID;
        @SerializedName("admin")
        public UserInfo sponsor;//发起人
        @SerializedName("user")
        public UserInfo receiver;
        @SerializedName("created_at_text")
        public String crateAtTime;
        @SerializedName("time_text")
        public String chatTime;
        @SerializedName("status")
        public int status;//记录状态

        /**
         * An instance field, not static, so it is read through a RoomInfo object; compare status
         * against it to detect the value 0.
         */
        public final int RECORD_STATUS_NOT_ANSWER = 0;

    }
}
