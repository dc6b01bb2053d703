package com.selrelix.kongxia.RongIMMeMeDa;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 么么哒消息：私信里的一条么么哒视频问答，content 为问题，memedaid 为它的 id，点击播放回答视频
 * (见 MeMeDaMessageProvider)
 */
@MessageTag(value = "MMD_Message", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MeMeDaMessage extends MessageContent {
    private String content;
    private String memedaid;

    /**
     * 消息体，键与 encode 一致
     */
    public MeMeDaMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content");
            }
            if (jsonObject.has("memedaid")) {
                memedaid = jsonObject.getString("memedaid");
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    private MeMeDaMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        memedaid = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("memedaid", memedaid);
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
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, memedaid);
    }

    public static final Creator<MeMeDaMessage> CREATOR = new Creator<MeMeDaMessage>() {
        @Override
        public MeMeDaMessage createFromParcel(Parcel source) {
            return new MeMeDaMessage(source);
        }

        @Override
        public MeMeDaMessage[] newArray(int size) {
            return new MeMeDaMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getMemedaid() {
        return memedaid;
    }
}
