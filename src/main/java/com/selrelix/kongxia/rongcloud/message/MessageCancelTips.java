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
 * 订单取消等的提示消息：message 中最后一处 title 着色，type 为 0 时点击打开账单明细
 * (见 MessageCancelTipsProvider)
 */
@MessageTag(value = "Message_Cancel_Tips", flag = MessageTag.ISPERSISTED)
public class MessageCancelTips extends MessageContent {
    private int type;
    private String message;
    private String title;

    /**
     * 消息体，键与 encode 一致
     */
    public MessageCancelTips(byte[] data) {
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

    private MessageCancelTips(Parcel in) {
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

    public static final Creator<MessageCancelTips> CREATOR = new Creator<MessageCancelTips>() {
        @Override
        public MessageCancelTips createFromParcel(Parcel source) {
            return new MessageCancelTips(source);
        }

        @Override
        public MessageCancelTips[] newArray(int size) {
            return new MessageCancelTips[size];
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
