/*
 * Stand-in for bannerlib's BannerInfo (com.wikikii.bannerlib.banner.bean), written from the app's
 * callers, not from the library's code: one page of a LoopLayout, its image and its title.
 */
package com.wikikii.bannerlib.banner.bean;

public class BannerInfo {
    public final Object url;
    public final String title;

    public BannerInfo(Object url, String title) {
        this.url = url;
        this.title = title;
    }
}
