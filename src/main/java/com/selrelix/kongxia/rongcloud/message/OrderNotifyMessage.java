/*
 * Carries an order notification under the "Message_Order" tag, counted and stored, with an order
 * id, title, content and extra text. encode and the byte[] constructor convert it to and from a
 * UTF-8 JSON object whose id key is "order_id". writeToParcel and the Parcel constructor move the
 * same four fields in a fixed order. Fields that are null at encode time travel as absent keys and
 * decode back to null.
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
 * 订单通知消息
 */
@MessageTag(value = "Message_Order", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OrderNotifyMessage extends MessageContent {
    private String orderId;
    private String title;
    private String content;
    private String extra;

    /**
     * Reads orderId, title, content and extra, the same order writeToParcel writes them in.
     */
    public OrderNotifyMessage(Parcel in) {
        setOrderId(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * 消息体
     */
    public OrderNotifyMessage(byte[] data) {
        // Copies each key that is present, so missing keys leave their fields null. A JSON error
        // is logged rather than thrown.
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
     * Creates an outgoing notification with extra left null. An empty or null orderId is dropped
     * from the JSON. For example, obtain("", "T", "C") encodes to {"title":"T","content":"C"}, and
     * decoding that leaves orderId null.
     */
    public static OrderNotifyMessage obtain(String orderId, String title, String content) {
        OrderNotifyMessage model = new OrderNotifyMessage();
        model.setOrderId(orderId);
        model.setTitle(title);
        model.setContent(content);
        return model;
    }

    /**
     * Null fields vanish because JSONObject.put removes a key given null. order_id is added only
     * when non-empty, so a receiver sees either a real id or no key at all. Returns null only if
     * UTF-8 encoding is unavailable.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", getTitle());
            jsonObject.put("content", getContent());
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

    /**
     * Reached only through obtain.
     */
    private OrderNotifyMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        ParcelUtils.writeToParcel(dest, getOrderId());
        ParcelUtils.writeToParcel(dest, getTitle());
        // Writes the field directly; only its position matters, and it must match the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    public static final Creator<OrderNotifyMessage> CREATOR = new Creator<OrderNotifyMessage>() {
        @Override
        public OrderNotifyMessage createFromParcel(Parcel source) {
            return new OrderNotifyMessage(source);
        }

        @Override
        public OrderNotifyMessage[] newArray(int size) {
            return new OrderNotifyMessage[size];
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
