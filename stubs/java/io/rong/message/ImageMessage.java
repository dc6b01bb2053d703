/*
 * Stand-in for RongCloud IM's image message, written from the app's callers.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {

    public ImageMessage(byte[] data) {
        super(Json.parse(data));
    }

    private ImageMessage(Uri localPath) {
        super(localPath);
    }

    public static ImageMessage obtain(Uri localPath) {
        return new ImageMessage(localPath);
    }

    @Override
    public byte[] encode() {
        return Json.bytes(put(new org.json.JSONObject()));
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    private ImageMessage(Parcel in) {
        super(in);
    }
}
