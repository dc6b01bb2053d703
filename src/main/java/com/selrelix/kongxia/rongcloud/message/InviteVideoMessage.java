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
 * 邀请视频消息：邀请人的头像和邀请文字，卡片上的按钮发起视频 (见 InviteVideoProvider)
 */
@MessageTag(value = "Message_Invite_Video", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteVideoMessage extends MessageContent {
    private String avatar;
    private String message;

    /**
     * 消息体，键与 encode 一致
     */
    public InviteVideoMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            if (jsonObject.has("avatar")) {
                avatar = jsonObject.getString("avatar");
            }
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    private InviteVideoMessage(Parcel in) {
        avatar = ParcelUtils.readFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", avatar);
            jsonObject.put("message", message);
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
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, message);
    }

    public static final Creator<InviteVideoMessage> CREATOR = new Creator<InviteVideoMessage>() {
        @Override
        public InviteVideoMessage createFromParcel(Parcel source) {
            return new InviteVideoMessage(source);
        }

        @Override
        public InviteVideoMessage[] newArray(int size) {
            return new InviteVideoMessage[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }
}
