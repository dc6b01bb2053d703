/*
 * Part of the RongCloud IM stand-in (written from the app's callers): the base of the messages that carry a file.
 * The sender's client uploads the local file to the IM server (RongIM.sendMediaMessage) and sends the URL it gets
 * back as mediaUrl; the receiver reads the file from there.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private String extra;

    protected MediaMessageContent(Uri localPath) {
        this.localPath = localPath;
    }

    /** Reads the fields that put(JSONObject) wrote. */
    protected MediaMessageContent(JSONObject json) {
        mediaUrl = Json.uri(json, "mediaUrl");
        extra = Json.string(json, "extra");
    }

    protected MediaMessageContent(Parcel in) {
        localPath = Json.uri(ParcelUtils.readFromParcel(in));
        mediaUrl = Json.uri(ParcelUtils.readFromParcel(in));
        extra = ParcelUtils.readFromParcel(in);
    }

    /** Writes the fields that the receiver needs (the local path stays on this device). */
    protected JSONObject put(JSONObject json) {
        Json.put(json, "mediaUrl", mediaUrl);
        Json.put(json, "extra", extra);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, localPath == null ? null : localPath.toString());
        ParcelUtils.writeToParcel(dest, mediaUrl == null ? null : mediaUrl.toString());
        ParcelUtils.writeToParcel(dest, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The file to show or play: the local one on the sender's device, else the uploaded one. */
    public Uri getUri() {
        return localPath != null ? localPath : mediaUrl;
    }
}
