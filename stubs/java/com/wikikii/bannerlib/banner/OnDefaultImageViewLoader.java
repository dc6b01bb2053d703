/*
 * Stand-in for bannerlib's OnDefaultImageViewLoader (com.wikikii.bannerlib.banner), written from the
 * app's callers, not from the library's code: LoopLayout asks it to load each page's image.
 */
package com.wikikii.bannerlib.banner;

import android.widget.ImageView;

public interface OnDefaultImageViewLoader {
    void onLoadImageView(ImageView view, Object url);
}
