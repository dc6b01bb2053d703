/*
 * Custom RongIM message content under the tag "pdgBeToUser", flagged as counted and persisted,
 * carrying four optional strings: content, extra, pdg and message. It converts between three
 * forms: a UTF-8 JSON byte array through the byte constructor and encode, an Android Parcel
 * through the Parcel constructor and writeToParcel, and plain fields with getters and setters. The
 * JSON keys and the parcel read and write order must stay matched in each pair, or a round trip
 * will put values in the wrong fields.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "pdgBeToUser", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DarenInvitationMessage extends MessageContent {
    private String content;//消息内容
    private String extra;//附加值
    private String pdg;//达人相关数据
    private String message;

    /**
     * Lets Android rebuild the message from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<DarenInvitationMessage> CREATOR = new Parcelable.Creator<DarenInvitationMessage>() {
        @Override
        public DarenInvitationMessage createFromParcel(Parcel source) {
            return new DarenInvitationMessage(source);
        }

        @Override
        public DarenInvitationMessage[] newArray(int size) {
            return new DarenInvitationMessage[size];
        }
    };

    /**
     * Leaves all four fields null.
     */
    private DarenInvitationMessage() {
    }

    /**
     * A key missing from the JSON leaves its field null. A JSONException is logged, and fields set
     * before the failing key keep their values.
     */
    public DarenInvitationMessage(byte[] data) {
        String jsonString = null;
        try {
            // UTF-8 is a standard charset on every Java platform, so this catch is not expected to
            // run.
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            //消息内容
            if (jsonObject.has("content")) {
                this.setContent(jsonObject.getString("content"));
            }

            //附加值
            if (jsonObject.has("extra")) {
                this.setExtra(jsonObject.getString("extra"));
            }

            //达人相关数据
            if (jsonObject.has("pdg")) {
                this.setPdg(jsonObject.getString("pdg"));
            }
            if (jsonObject.has("message")) {
                this.setMessage(jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Sets only pdg; content, extra and message stay null.
     */
    public DarenInvitationMessage(String userInfo) {
        this.pdg = userInfo;
    }


    /**
     * Reads content, extra, pdg, message in that order, the same order writeToParcel writes them.
     * Changing one side alone scrambles the fields.
     */
    public DarenInvitationMessage(Parcel in) {

        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setPdg(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so null fields are left out of the JSON,
            // and decoding leaves them null again.
            jsonObj.put("content", this.getContent());
            jsonObj.put("extra", this.getExtra());
            jsonObj.put("pdg", this.getPdg());
            jsonObj.put("message", this.getMessage());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        try {
            // Returns null only if UTF-8 encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getPdg());
        ParcelUtils.writeToParcel(dest, this.getMessage());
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


    public String getPdg() {
        return pdg;
    }

    public void setPdg(String pdg) {
        this.pdg = pdg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
