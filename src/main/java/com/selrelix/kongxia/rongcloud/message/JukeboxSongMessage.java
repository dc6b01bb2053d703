/*
 * Carries a jukebox song entry as chat message content under the "song" tag, counted toward unread
 * and stored. It has two wire forms. encode writes the five string fields as a UTF-8 JSON object,
 * and the byte[] constructor reads that object back. writeToParcel and the Parcel constructor,
 * reached through CREATOR, carry the same fields across process boundaries. Each pair must keep
 * the same keys and the same order, and fields left null are absent from the JSON and decode back
 * to null.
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

/**
 * 点唱台的歌曲消息
 */
@MessageTag(value = "song", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class JukeboxSongMessage extends MessageContent {
    /**
     * Every field is an optional string, and the decoder leaves a field null when its JSON key is
     * missing.
     */
    private String content;
    private String extra;
    private String songUrl;
    private String message;
    private String songStatus;

    /**
     * Reached only through obtain, which then fills in the song URL and status.
     */
    private JukeboxSongMessage() {

    }

    /**
     * Reads content, extra, songUrl, message and songStatus in the exact order writeToParcel
     * writes them; reordering either side would shift values into the wrong fields.
     */
    public JukeboxSongMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setSongUrl(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        setSongStatus(ParcelUtils.readFromParcel(in));
    }

    public JukeboxSongMessage(String songUrl) {
        this.songUrl = songUrl;
    }

    /**
     * Decodes the JSON produced by encode and copies each key only when it is present, so missing
     * keys leave fields null. A JSON error is logged instead of thrown, so the caller may get a
     * partly or wholly empty message.
     */
    public JukeboxSongMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                setContent(jsonObject.getString("content"));
            }
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.getString("extra"));
            }
            if (jsonObject.has("songUrl")) {
                setSongUrl(jsonObject.getString("songUrl"));
            }
            if (jsonObject.has("message")) {
                setMessage(jsonObject.getString("message"));
            }
            if (jsonObject.has("songStatus")) {
                setSongStatus(jsonObject.getString("songStatus"));
            }

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Builds an outgoing song message with content, extra and message left null. For example,
     * obtain("a_12.aac", null) encodes to {"songUrl":"a_12.aac"}.
     */
    public static JukeboxSongMessage obtain(String songUrl, String songStatus) {
        JukeboxSongMessage model = new JukeboxSongMessage();
        model.setSongUrl(songUrl);
        model.setSongStatus(songStatus);
        return model;
    }

    /**
     * JSONObject.put with a null value removes the key instead of storing null, so unset fields
     * are simply absent from the output. Returns null only if UTF-8 encoding is unavailable.
     */
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", getContent());
            jsonObject.put("extra", getExtra());
            jsonObject.put("songUrl", getSongUrl());
            jsonObject.put("message", getMessage());
            jsonObject.put("songStatus", getSongStatus());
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
        // Writes the field directly rather than through its getter; only the position matters, and
        // it must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getSongUrl());
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getSongStatus());
    }

    /**
     * Lets the platform rebuild the message from a parcel through the Parcel constructor.
     */
    public static final Creator<JukeboxSongMessage> CREATOR = new Creator<JukeboxSongMessage>() {
        @Override
        public JukeboxSongMessage createFromParcel(Parcel source) {
            return new JukeboxSongMessage(source);
        }

        @Override
        public JukeboxSongMessage[] newArray(int size) {
            return new JukeboxSongMessage[size];
        }
    };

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongStatus() {
        return songStatus;
    }

    public void setSongStatus(String songStatus) {
        this.songStatus = songStatus;
    }
}
