/*
 * Defines the RongCloud message content tagged "ZZVideoMessage", which holds a report type, a sent
 * and a received text, and a sender and a receiver avatar. The five fields travel two ways. encode
 * and the byte[] constructor move them into and out of a UTF-8 JSON object under fixed keys.
 * writeToParcel and the private Parcel constructor, reached through CREATOR, move them across
 * Android parcels in one fixed order. Getters return an empty string for any unset field, so
 * VideoReportMessageProvider can test and show them without null checks.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义Message的类型名"ZZVideoMessage"。
 */
@MessageTag(value = "ZZVideoMessage", flag = 3)
public class VideoReportMessage extends MessageContent {
    /**
     * Values stored in reportType, which VideoReportMessageProvider compares as strings in a
     * switch.
     */
    public final static String REPORT_TYPE_RECEIVER_BUSY = "1";
    public final static String REPORT_TYPE_SPONSOR_CANCEL = "2";
    public final static String REPORT_TYPE_RECEIVER_DENY = "3";

    //type
    private final String REPORT_TYPE_KEY = "videoType";
    //发送方
    private final String SENT_CONTENT_KEY = "sent_content";
    //接收方
    private final String RECEIVED_CONTENT_KEY = "received_content";
    /**
     * These keys are shared by encode and the byte[] constructor, and both must use the same key
     * for a field to be read back.
     */
    private final String SENDER_AVATAR_KEY = "sender_avatar";
    private final String RECEIVER_AVATAR_KEY = "receiver_avatar";

    /**
     * Each field stays null until it is set, and its getter maps null to an empty string.
     */
    private String reportType;
    private String sentContent;
    private String receivedContent;
    private String senderAvatar;
    private String receiverAvatar;

    /**
     * The constructor is private, so callers build instances through obtain.
     */
    private VideoReportMessage() {
        super();
    }

    /**
     * The arguments are not in field order: each avatar comes before its text, so callers must
     * pass type, sender avatar, sent text, receiver avatar, received text.
     */
    public static VideoReportMessage obtain(String reportType, String senderAvatar, String sentContent, String receiverAvatar, String receivedContent) {
        VideoReportMessage photoReportMessage = new VideoReportMessage();
        photoReportMessage.setReportType(reportType);
        photoReportMessage.setSenderAvatar(senderAvatar);
        photoReportMessage.setReceiverAvatar(receiverAvatar);
        photoReportMessage.setSentContent(sentContent);
        photoReportMessage.setReceivedContent(receivedContent);
        return photoReportMessage;
    }

    /**
     * Returns a message with all fields unset, so every getter returns an empty string.
     */
    public static VideoReportMessage obtain() {
        return new VideoReportMessage();
    }

    /**
     * Each field is set only when its key is present, so an absent key leaves that field null. If
     * the bytes are not valid JSON, the stack trace is printed and no field is set.
     */
    public VideoReportMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "utf-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has(REPORT_TYPE_KEY)) {
                setReportType(jsonObj.optString(REPORT_TYPE_KEY));
            }
            if (jsonObj.has(SENT_CONTENT_KEY)) {
                setSentContent(jsonObj.optString(SENT_CONTENT_KEY));
            }
            if (jsonObj.has(RECEIVED_CONTENT_KEY)) {
                setReceivedContent(jsonObj.optString(RECEIVED_CONTENT_KEY));
            }
            if (jsonObj.has(SENDER_AVATAR_KEY)) {
                setSenderAvatar(jsonObj.optString(SENDER_AVATAR_KEY));
            }
            if (jsonObj.has(RECEIVER_AVATAR_KEY)) {
                setReceiverAvatar(jsonObj.optString(RECEIVER_AVATAR_KEY));
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }

    }

    // Read order must match writeToParcel
    private VideoReportMessage(Parcel in) {

        setReportType(ParcelUtils.readFromParcel(in));
        setSentContent(ParcelUtils.readFromParcel(in));
        setReceivedContent(ParcelUtils.readFromParcel(in));
        setSenderAvatar(ParcelUtils.readFromParcel(in));
        setReceiverAvatar(ParcelUtils.readFromParcel(in));

    }

    public String getReportType() {
        return reportType == null ? "" : reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getSentContent() {
        return sentContent == null ? "" : sentContent;
    }

    public void setSentContent(String sentContent) {
        this.sentContent = sentContent;
    }

    public String getReceivedContent() {
        return receivedContent == null ? "" : receivedContent;
    }

    public void setReceivedContent(String receivedContent) {
        this.receivedContent = receivedContent;
    }

    public String getSenderAvatar() {
        return senderAvatar == null ? "" : senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getReceiverAvatar() {
        return receiverAvatar == null ? "" : receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    @Override
    public byte[] encode() {
        // org.json drops a key when it is put with a null value, so unset fields are left out of
        // the JSON, and the byte[] constructor then leaves them null.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(REPORT_TYPE_KEY, reportType);
            jsonObj.put(SENT_CONTENT_KEY, sentContent);
            jsonObj.put(RECEIVED_CONTENT_KEY, receivedContent);
            jsonObj.put(SENDER_AVATAR_KEY, senderAvatar);
            jsonObj.put(RECEIVER_AVATAR_KEY, receiverAvatar);
            // UTF-8 here matches the "utf-8" decoding in the byte[] constructor. If an exception
            // is thrown, its stack trace is printed and null is returned instead of bytes.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, sent text, received text, sender avatar, receiver avatar. The
        // Parcel constructor reads the fields back in that same order.
        ParcelUtils.writeToParcel(dest, reportType);
        ParcelUtils.writeToParcel(dest, sentContent);
        ParcelUtils.writeToParcel(dest, receivedContent);
        ParcelUtils.writeToParcel(dest, senderAvatar);
        ParcelUtils.writeToParcel(dest, receiverAvatar);
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     * 因为实现类在这里还是不可知的，所以需要用到模板的方式，继承自Parcelable的类也必须有一个名字为CREATOR的静态成员变量。
     */
    public static final Parcelable.Creator<VideoReportMessage> CREATOR = new Parcelable.Creator<VideoReportMessage>() {
        @Override
        public VideoReportMessage createFromParcel(Parcel source) {
            // Rebuilds a message through the private Parcel constructor, which reads the fields in
            // the order writeToParcel wrote them.
            return new VideoReportMessage(source);
        }

        @Override
        public VideoReportMessage[] newArray(int size) {
            return new VideoReportMessage[size];
        }
    };
}
