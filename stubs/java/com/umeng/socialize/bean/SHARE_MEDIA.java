/*
 * Plain stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), written from the app's
 * callers, not from the SDK's code: the platforms the app shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
