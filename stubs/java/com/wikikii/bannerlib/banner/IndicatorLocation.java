/*
 * Stand-in for bannerlib's IndicatorLocation (com.wikikii.bannerlib.banner), written from the app's
 * callers, not from the library's code: where LoopLayout puts its row of dots along the bottom.
 */
package com.wikikii.bannerlib.banner;

public enum IndicatorLocation {
    Center
}
