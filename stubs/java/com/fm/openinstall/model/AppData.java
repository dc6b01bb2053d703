/*
 * Plain stand-in for OpenInstall's AppData (com.fm.openinstall.model), written from the app's callers,
 * not from the SDK's code: the channel and the custom data of an install or wake-up link (empty: none).
 */
package com.fm.openinstall.model;

public class AppData {
    private String channel = "";
    private String data = "";

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel=" + channel + ", data=" + data + "}";
    }
}
