/*
 * Stand-in for bannerlib's OnBannerItemClickListener (com.wikikii.bannerlib.banner.listener), written
 * from the app's callers, not from the library's code: LoopLayout reports a tapped page by its index
 * in the data given to setLoopData.
 */
package com.wikikii.bannerlib.banner.listener;

import com.wikikii.bannerlib.banner.bean.BannerInfo;

import java.util.ArrayList;

public interface OnBannerItemClickListener {
    void onBannerClick(int index, ArrayList<BannerInfo> banner);
}
