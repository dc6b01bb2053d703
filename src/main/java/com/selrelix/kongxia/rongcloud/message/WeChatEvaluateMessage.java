/*
 * Carries a chat message made of an int pay type and five strings, and converts it two ways: to
 * and from UTF-8 JSON bytes through encode and the byte[] constructor, and to and from a Parcel
 * through writeToParcel and the Parcel constructor reached via CREATOR. The Parcel path depends on
 * field order, so the reading constructor and writeToParcel must list the same six fields in the
 * same sequence. The JSON path looks fields up by key, so a key missing from the payload leaves
 * that field at 0 or null.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "Wechat_Pay", flag = 3)
public class WeChatEvaluateMessage extends MessageContent {

    /**
     * Read by WeChatEvaluateMessageProvider on click: 2 opens the seller order view, and any other
     * value opens the buyer view, including the default 0 when the JSON lacks the key.
     */
    private int pay_type;
    private String title;
    private String content;
    private String extra;
    private String uid;
    /**
     * Order id for the new-version click path; when it is null or empty the provider hides the
     * icon and answers a tap with a toast.
     */
    private String wechatseenId;

    /**
     * Not called inside the class; instances come from the Parcel and byte[] constructors.
     */
    private WeChatEvaluateMessage() {
    }

    /**
     * Reads pay_type first, then title, content, extra, uid and wechatseenId, exactly the sequence
     * writeToParcel writes; reordering one side without the other shifts every value into the
     * wrong field.
     */
    public WeChatEvaluateMessage(Parcel in) {

        setPay_type(ParcelUtils.readIntFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setWechatseenId(ParcelUtils.readFromParcel(in));
    }

    public WeChatEvaluateMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }
        // Each key is applied only if present, so partial payloads still decode. A value of the
        // wrong type, for example a non-numeric pay_type, makes getInt throw, which skips every
        // field after it while those already set keep their values; a numeric string such as "2"
        // is coerced to 2.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("pay_type")) {
                setPay_type(jsonObject.getInt("pay_type"));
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
            if (jsonObject.has("uid")) {
                setUid(jsonObject.getString("uid"));
            }
            if (jsonObject.has("wechatseenId")) {
                setWechatseenId(jsonObject.getString("wechatseenId"));
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json removes a key when put is given null, so null strings are left out of the
            // JSON and decode back to null.
            jsonObj.put("title", getTitle());
            jsonObj.put("content", getContent());
            jsonObj.put("extra", getExtra());
            jsonObj.put("pay_type", getPay_type());
            jsonObj.put("uid", getUid());
            jsonObj.put("wechatseenId", getWechatseenId());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getPay_type());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getUid());
        ParcelUtils.writeToParcel(dest, getWechatseenId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory the platform uses to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<WeChatEvaluateMessage> CREATOR = new Creator<WeChatEvaluateMessage>() {

        @Override
        public WeChatEvaluateMessage createFromParcel(Parcel source) {
            return new WeChatEvaluateMessage(source);
        }

        @Override
        public WeChatEvaluateMessage[] newArray(int size) {
            return new WeChatEvaluateMessage[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWechatseenId() {
        return wechatseenId;
    }

    public void setWechatseenId(String wechatseenId) {
        this.wechatseenId = wechatseenId;
    }

    @Override
    public String toString() {
        return "WeChatEvaluateMessage{" +
                "pay_type=" + pay_type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                ", uid='" + uid + '\'' +
                ", wechatseenId='" + wechatseenId + '\'' +
                '}';
    }
}
