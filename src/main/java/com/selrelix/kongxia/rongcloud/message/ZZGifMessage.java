/*
 * Carries a GIF-style chat message: a digest, a type string, a local file path, a remote URL,
 * three nullable Integer values (resultsType, gifWidth, gifHeight) and an extra string. obtain
 * builds an outgoing message with only digest, type and local path, leaving the rest null until
 * setters fill them. encode and the byte[] constructor convert to and from UTF-8 JSON by key.
 * writeToParcel and the Parcel constructor copy all eight fields in one fixed order that both must
 * share.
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

@MessageTag(value = "ZZGifMessage", flag = 3)
public class ZZGifMessage extends MessageContent {

    /**
     * String constants exposed to callers; nothing in this class reads them.
     */
    public static final String TYPE_GAME = "game";
    public static final String GAME_DICE = "emojiGifSieve";
    public static final String GAME_FINGER_GUESSING = "emojiGifMora";

    private String messageDigest;
    private String type;
    private String localPath;
    private String fileUrl;
    /**
     * Boxed so an unset value stays null rather than 0; encode then omits the key.
     */
    private Integer resultsType;
    private Integer gifWidth;
    private Integer gifHeight;
    private String extra;

    private ZZGifMessage() {
    }

    /**
     * Uses the private constructor, so fileUrl, resultsType, gifWidth, gifHeight and extra start
     * null; obtain(d, t, p) with three non-null arguments encodes to JSON holding only
     * messageDigest, type and localPath.
     */
    public static ZZGifMessage obtain(String messageDigest, String type, String localPath) {
        ZZGifMessage defineMessage = new ZZGifMessage();
        defineMessage.setMessageDigest(messageDigest);
        defineMessage.setType(type);
        defineMessage.setLocalPath(localPath);
        return defineMessage;
    }

    /**
     * Order here is digest, type, resultsType, localPath, fileUrl, gifWidth, gifHeight, extra,
     * which differs from the field declaration order but must match writeToParcel exactly.
     */
    public ZZGifMessage(Parcel in) {
        setMessageDigest(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setResultsType(ParcelUtils.readIntFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in));
        setFileUrl(ParcelUtils.readFromParcel(in));
        setGifWidth(ParcelUtils.readIntFromParcel(in));
        setGifHeight(ParcelUtils.readIntFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    public ZZGifMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }
        // Keys are applied only when present. A present key whose value cannot be read as the
        // requested type, such as gifWidth holding text or JSON null, throws and skips all later
        // keys, leaving them null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("messageDigest")) {
                setMessageDigest(jsonObject.getString("messageDigest"));
            }
            if (jsonObject.has("type")) {
                setType(jsonObject.getString("type"));
            }
            if (jsonObject.has("resultsType")) {
                setResultsType(jsonObject.getInt("resultsType"));
            }
            if (jsonObject.has("localPath")) {
                setLocalPath(jsonObject.getString("localPath"));
            }
            if (jsonObject.has("fileUrl")) {
                setFileUrl(jsonObject.getString("fileUrl"));
            }
            if (jsonObject.has("gifWidth")) {
                setGifWidth(jsonObject.getInt("gifWidth"));
            }
            if (jsonObject.has("gifHeight")) {
                setGifHeight(jsonObject.getInt("gifHeight"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.getString("extra"));
            }

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("messageDigest", getMessageDigest());
            jsonObj.put("type", getType());
            // put receives the Integer as an Object, so a null value removes the key instead of
            // unboxing, and the decoder then leaves the field null.
            jsonObj.put("resultsType", getResultsType());
            jsonObj.put("localPath", getLocalPath());
            // fileUrl and extra are written only when non-empty, so an empty string is dropped and
            // arrives as null after decoding. localPath, by contrast, is sent even when empty.
            if (!TextUtils.isEmpty(getFileUrl())) {
                jsonObj.put("fileUrl", getFileUrl());
            }
            jsonObj.put("gifWidth", getGifWidth());
            jsonObj.put("gifHeight", getGifHeight());
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 is a required charset on every Java platform, so the bytes are returned and
            // the trailing null is not reached in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMessageDigest());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getResultsType());
        ParcelUtils.writeToParcel(dest, getLocalPath());
        ParcelUtils.writeToParcel(dest, getFileUrl());
        ParcelUtils.writeToParcel(dest, getGifWidth());
        ParcelUtils.writeToParcel(dest, getGifHeight());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor above.
     */
    public static final Creator<ZZGifMessage> CREATOR = new Creator<ZZGifMessage>() {

        @Override
        public ZZGifMessage createFromParcel(Parcel source) {
            return new ZZGifMessage(source);
        }

        @Override
        public ZZGifMessage[] newArray(int size) {
            return new ZZGifMessage[size];
        }
    };

    public String getMessageDigest() {
        return messageDigest;
    }

    public void setMessageDigest(String messageDigest) {
        this.messageDigest = messageDigest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Integer getResultsType() {
        return resultsType;
    }

    public void setResultsType(Integer resultsType) {
        this.resultsType = resultsType;
    }

    public Integer getGifWidth() {
        return gifWidth;
    }

    public void setGifWidth(Integer gifWidth) {
        this.gifWidth = gifWidth;
    }

    public Integer getGifHeight() {
        return gifHeight;
    }

    public void setGifHeight(Integer gifHeight) {
        this.gifHeight = gifHeight;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
