/*
 * Stand-in for bannerlib's LoopStyle (com.wikikii.bannerlib.banner), written from the app's callers,
 * not from the library's code. Empty: the pages slide with no extra effect.
 */
package com.wikikii.bannerlib.banner;

public enum LoopStyle {
    Empty
}
