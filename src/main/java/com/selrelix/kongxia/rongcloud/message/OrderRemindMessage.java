/*
 * Carries an order reminder under the "Message_Notify_Accept" tag, counted and stored, with order
 * id, title, message, content and extra strings. It has two matching codecs. encode and the byte[]
 * constructor use a UTF-8 JSON object with the id under "order_id". writeToParcel and the Parcel
 * constructor, reached through CREATOR, move the five fields in one fixed order. obtain builds
 * outgoing instances from an empty one.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提醒消息
 */
@MessageTag(value = "Message_Notify_Accept", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OrderRemindMessage extends MessageContent {
    /**
     * All five fields are optional, and any of them may be null after decoding.
     */
    private String orderId;
    private String title;
    private String content;
    private String extra;
    private String message;



    /**
     * Leaves every field null; obtain fills it in.
     */
    protected OrderRemindMessage() {
    }

    /**
     * Reads orderId, title, message, content and extra in the order writeToParcel uses. Here
     * message comes before content, which matters for the parcel although the JSON key order does
     * not.
     */
    public OrderRemindMessage(Parcel in) {
        setOrderId(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * 消息体
     */
    public OrderRemindMessage(byte[] data) {
        // Decodes the JSON written by encode. Absent keys leave their fields null, and a JSON
        // error is logged rather than thrown, so callers may receive a partly or wholly empty
        // reminder.
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("order_id")) {
                setOrderId(jsonObject.getString("order_id"));
            }
            if (jsonObject.has("title")) {
                setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("message")) {
                setMessage(jsonObject.getString("message"));
            }
            if (jsonObject.has("content")) {
                setContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.getString("extra"));
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Builds an outgoing reminder with extra left null. For example, obtain(null, "T", "M", "C")
     * encodes to a JSON object holding title T, content C and message M, with no order_id key.
     */
    public static OrderRemindMessage obtain(String orderId, String title, String message, String content) {
        OrderRemindMessage model = new OrderRemindMessage();
        model.setOrderId(orderId);
        model.setTitle(title);
        model.setMessage(message);
        model.setContent(content);
        return model;
    }

    /**
     * Null fields disappear because JSONObject.put removes a key given null. order_id is added
     * only when non-empty, so receivers see either a real id or no key at all. Returns null only
     * if UTF-8 encoding is unavailable.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", getTitle());
            jsonObject.put("content", getContent());
            jsonObject.put("message", getMessage());
            jsonObject.put("extra", getExtra());
            if (!TextUtils.isEmpty(getOrderId())) {
                jsonObject.put("order_id", getOrderId());
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This order is part of the parcel format and must stay in step with the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, getOrderId());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * The factory the platform uses to rebuild reminders from a parcel.
     */
    public static final Creator<OrderRemindMessage> CREATOR = new Creator<OrderRemindMessage>() {
        @Override
        public OrderRemindMessage createFromParcel(Parcel source) {
            return new OrderRemindMessage(source);
        }

        @Override
        public OrderRemindMessage[] newArray(int size) {
            return new OrderRemindMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
