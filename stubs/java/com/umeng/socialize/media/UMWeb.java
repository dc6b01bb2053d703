/*
 * Plain stand-in for Umeng share's UMWeb (com.umeng.socialize.media), written from the app's callers,
 * not from the SDK's code: a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
