/*
 * Stand-in for RongCloud IM's voice message, written from the app's callers: a recorded file and its length in seconds.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MediaMessageContent {
    private int duration;

    public VoiceMessage(byte[] data) {
        this(Json.parse(data));
    }

    private VoiceMessage(JSONObject json) {
        super(json);
        duration = json.optInt("duration");
    }

    private VoiceMessage(Uri localPath, int duration) {
        super(localPath);
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri localPath, int duration) {
        return new VoiceMessage(localPath, duration);
    }

    @Override
    public byte[] encode() {
        JSONObject json = put(new JSONObject());
        Json.put(json, "duration", duration);
        return Json.bytes(json);
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    private VoiceMessage(Parcel in) {
        super(in);
        duration = in.readInt();
    }
}
