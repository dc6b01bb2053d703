/*
 * Stand-in for RongCloud IM's sight message, written from the app's callers: a recorded file and its length in seconds.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MediaMessageContent {
    private int duration;

    public SightMessage(byte[] data) {
        this(Json.parse(data));
    }

    private SightMessage(JSONObject json) {
        super(json);
        duration = json.optInt("duration");
    }

    private SightMessage(Uri localPath, int duration) {
        super(localPath);
        this.duration = duration;
    }

    public static SightMessage obtain(Uri localPath, int duration) {
        return new SightMessage(localPath, duration);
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

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return new SightMessage(in);
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };

    private SightMessage(Parcel in) {
        super(in);
        duration = in.readInt();
    }
}
