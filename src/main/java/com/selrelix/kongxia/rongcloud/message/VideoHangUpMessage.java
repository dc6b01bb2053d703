package com.selrelix.kongxia.rongcloud.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频挂断后的提示消息：message 为整段提示，title 为其末尾可点的部分，type 为 1 时点击联系客服
 * (见 VideoHangUpMessageProvider)
 */
@MessageTag(value = "Message_Video_HangUp", flag = MessageTag.ISPERSISTED)
public class VideoHangUpMessage extends MessageContent {
    private int type;
    private String message;
    private String title;

    /**
     * 消息体，键与 encode 一致
     */
    public VideoHangUpMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            type = jsonObject.optInt("type");
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    private VideoHangUpMessage(Parcel in) {
        type = in.readInt();
        message = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("message", message);
            jsonObject.put("title", title);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException | JSONException e) {
            RLog.e("JSONException", e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, title);
    }

    public static final Creator<VideoHangUpMessage> CREATOR = new Creator<VideoHangUpMessage>() {
        @Override
        public VideoHangUpMessage createFromParcel(Parcel source) {
            return new VideoHangUpMessage(source);
        }

        @Override
        public VideoHangUpMessage[] newArray(int size) {
            return new VideoHangUpMessage[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
