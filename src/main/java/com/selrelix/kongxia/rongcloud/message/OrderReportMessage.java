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
 * 订单举报提示消息：message 为整段提示，title 为其末尾可点的部分，type 决定点击后的动作
 * (见 OrderReportMessageProvider)
 */
@MessageTag(value = "Message_Order_Report", flag = MessageTag.ISPERSISTED)
public class OrderReportMessage extends MessageContent {
    private int type;
    private String message;
    private String title;

    private OrderReportMessage() {
    }

    public static OrderReportMessage obtain(int type, String message, String title) {
        OrderReportMessage reportMessage = new OrderReportMessage();
        reportMessage.type = type;
        reportMessage.message = message;
        reportMessage.title = title;
        return reportMessage;
    }

    /**
     * 消息体，键与 encode 一致
     */
    public OrderReportMessage(byte[] data) {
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

    private OrderReportMessage(Parcel in) {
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

    public static final Creator<OrderReportMessage> CREATOR = new Creator<OrderReportMessage>() {
        @Override
        public OrderReportMessage createFromParcel(Parcel source) {
            return new OrderReportMessage(source);
        }

        @Override
        public OrderReportMessage[] newArray(int size) {
            return new OrderReportMessage[size];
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
