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
 * 么么哒红包消息：私信里的付费私密提问，content 为问题，memedaid 为提问的 id。
 * 收到后回复对方即领取红包 (见 ConversationActivity.onSend)
 */
@MessageTag(value = "MMD_RedPack", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MmdRedPackMessage extends MessageContent {
    private String content;
    private String memedaid;
    private String extra;

    private MmdRedPackMessage() {
    }

    public static MmdRedPackMessage obtain(String content, String memedaid) {
        MmdRedPackMessage message = new MmdRedPackMessage();
        message.content = content;
        message.memedaid = memedaid;
        return message;
    }

    /**
     * 消息体，键与 encode 一致
     */
    public MmdRedPackMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content");
            }
            if (jsonObject.has("memedaid")) {
                memedaid = jsonObject.getString("memedaid");
            }
            if (jsonObject.has("extra")) {
                extra = jsonObject.getString("extra");
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    private MmdRedPackMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        memedaid = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("memedaid", memedaid);
            jsonObject.put("extra", extra);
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
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<MmdRedPackMessage> CREATOR = new Creator<MmdRedPackMessage>() {
        @Override
        public MmdRedPackMessage createFromParcel(Parcel source) {
            return new MmdRedPackMessage(source);
        }

        @Override
        public MmdRedPackMessage[] newArray(int size) {
            return new MmdRedPackMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getMemedaid() {
        return memedaid;
    }

    public String getExtra() {
        return extra;
    }
}
